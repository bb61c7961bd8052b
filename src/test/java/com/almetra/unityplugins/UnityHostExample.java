/*
 * Runs every public plug-in call once in sequence on a Robolectric activity and prints each
 * answer, asserting nothing. Calls whose answer goes to Unity instead, such as sendToUnity and
 * isNetworkConnected, show up as the lines UnitySendMessage prints. The loading dialog is shown
 * twice and hidden once. The main looper is idled after each step, so the fragment lookup and the
 * visibility readings see finished transactions.
 */
package com.almetra.unityplugins;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays Unity's part on a Robolectric device: creates the plug-in as Unity does, calls each public
 * method once and prints each answer. Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NativeWrapper plugin = new NativeWrapper();

		NativeWrapper.sendToUnity(NativeWrapper.METHOD_OPEN_URL, "https://example.org");

		plugin.activityIndicator(activity, true, 600);
		plugin.activityIndicator(activity, true, 600);
		// Idling runs fragment work posted to the main thread before the lookup.
		shadowOf(getMainLooper()).idle();
		DialogFragment loading = (DialogFragment) activity.getFragmentManager().findFragmentByTag("loading_frag");
		Dialog dialog = loading.getDialog();
		// The text view is looked up in the dialog's own view tree, not the activity's.
		TextView text = dialog.findViewById(R.id.androidLoadingText);
		System.out.println("activityIndicator(show) -> dialogs: " + activity.getFragmentManager().getFragments().size()
				+ ", showing: " + dialog.isShowing() + ", text: " + text.getText());
		plugin.activityIndicator(activity, false, 600);
		shadowOf(getMainLooper()).idle();
		// dialog still refers to the dialog from before hiding, so isShowing reports whether that
		// dialog was dismissed.
		System.out.println("activityIndicator(hide) -> showing: " + dialog.isShowing()
				+ ", dialogs: " + activity.getFragmentManager().getFragments().size());

		// Prints nothing itself; its answer reaches Unity and so appears as a printed
		// UnitySendMessage line, as NativeWrapperTest checks.
		plugin.isNetworkConnected(activity);
		System.out.println("isURLSchemeValid(https://example.org) -> " + plugin.isURLSchemeValid(activity, "https://example.org"));
		System.out.println("getFBAdvertisingId -> " + plugin.getFBAdvertisingId(activity));

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		System.out.println("print -> " + plugin.print(activity, Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)));

		System.out.println("getMemoryUsage -> " + plugin.getMemoryUsage(activity));
		plugin.useMemory(activity);
		System.out.println("useMemory -> kept bitmaps: " + plugin.bitmaps.size());

		InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
		plugin.showSoftKeyboard(activity);
		System.out.println("showSoftKeyboard -> visible: " + shadowOf(keyboard).isSoftInputVisible());
		plugin.hideSoftKeyboard(activity);
		System.out.println("hideSoftKeyboard -> visible: " + shadowOf(keyboard).isSoftInputVisible());

		// getTokens reads back, through the provider authority, what setToken just stored.
		plugin.setToken(activity, "x-auth-token");
		System.out.println("getTokens -> " + plugin.getTokens(activity, new String[] {"com.almetra.unityplugins.TokenProvider"}));
	}
}
