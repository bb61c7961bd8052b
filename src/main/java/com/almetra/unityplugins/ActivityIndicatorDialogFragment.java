/*
 * Builds the fullscreen, non-cancelable loading dialog with a spinning image. newInstance stores
 * the portrait width in the fragment's arguments. onCreateDialog reads that width back when the
 * framework creates the dialog, after it has inflated the layout, started the spinner's animation
 * and copied the activity's system UI flags.
 */
package com.almetra.unityplugins;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

/**
 * The loading spinner that NativeWrapper.activityIndicator shows: fullscreen and not cancelable.
 */
public class ActivityIndicatorDialogFragment extends DialogFragment {
	private static final String ARG_MENU_WIDTH_PORTRAIT = "loadingMenuWidthPortrait";

	/**
	 * Keeping the width in the arguments bundle rather than in a field lets it survive the
	 * fragment being recreated, because the framework restores arguments.
	 */
	public static ActivityIndicatorDialogFragment newInstance(final int loadingMenuWidthPortrait) {
		ActivityIndicatorDialogFragment fragment = new ActivityIndicatorDialogFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_MENU_WIDTH_PORTRAIT, loadingMenuWidthPortrait);
		fragment.setArguments(args);
		fragment.setCancelable(false);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.loading_screen);
		View spinner = dialog.findViewById(R.id.androidLoadingImage);
		if (!getResources().getBoolean(R.bool.is_hardware_on)) {
			Log.d(NativeWrapper.TAG, "spinner draws in a software layer");
			spinner.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		spinner.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.loading_screen_animation));

		Window window = dialog.getWindow();
		// Not focusable: back events reach the activity, and taking no focus keeps its immersive mode.
		window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		// Copying the activity's flags onto the dialog's decor view keeps any bars the activity
		// hides hidden while the dialog shows.
		window.getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Only in portrait: a width of 300 makes the window 300 pixels wide and full height,
			// while landscape keeps the size the theme gives.
			window.setLayout(getArguments().getInt(ARG_MENU_WIDTH_PORTRAIT), WindowManager.LayoutParams.MATCH_PARENT);
		}
		return dialog;
	}
}
