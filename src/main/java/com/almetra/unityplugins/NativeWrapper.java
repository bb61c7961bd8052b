/*
 * Bridges a Unity game and the Android platform: Unity calls the public instance methods with its
 * activity as the Context, and several of them return a plain string or boolean it reads directly.
 * Connectivity results go back through sendToUnity to the game object named by GATE instead. The
 * loading dialog is added or removed on the UI thread under a single fragment tag, so repeated
 * calls toggle one dialog. Several methods cast the Context to Activity, so they need an Activity
 * rather than an application context. The bitmaps list is the only instance state.
 */
package com.almetra.unityplugins;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.print.PrintHelper;
import android.util.Base64;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.callerel.TokenProvider;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeWrapper {
	///this is game-object's name
	public static final String GATE = "RequiredComponents";
	/**
	 * Method names on that game object; each receives a single string argument.
	 */
	public static final String METHOD_PERMISSION = "OnPermissionResult";
	public static final String METHOD_CONNECTIVITY = "OnConnectivityEvent";
	public static final String METHOD_OPEN_URL = "OpenURL";
	public static final String METHOD_MEMORY_WARNING = "OnMemoryWarning";
	
	/**
	 * Logged by the constructor, so logcat shows which features this build bundles.
	 */
	private static final String VERSION =
			"version includes\n" +
			" - check/request recording permission\n" +
			" - check scheme\n" +
			" - deep link\n" +
			" - token provider (x-auth)\n" +
			" - dynamic CONNECTIVITY_ACTION\n" +
			" - show/hide keyboard\n" +
			" - memory usage\n" +
			" - save to device\n" +
			" - don't consume back events while spinner is on\n" +
			" - print returns bool\n" +
			" - dynamic hardware flag\n" +
			" - spinner crash fix\n" +
			" - Google Advertising ID\n" +
			" - splash screen\n" +
			" - non hardware accelerated spinner\n" +
			" - immersive mode spinner\n" +
			" - non cancelable spinner";
	static final String TAG = "#" + NativeWrapper.class.getSimpleName();
	
	public NativeWrapper() {
		Log.d(TAG, VERSION);
	}
	
	
	/**
	 * Unity receives only strings, so callers turn booleans and JSON into text before passing
	 * them.
	 */
	public static void sendToUnity(final String method, final String arg) {
		Log.d(TAG, "sendToUnity() method: " + method + ", arg: " + arg);
		UnityPlayer.UnitySendMessage(GATE, method, arg);
	}
	
	/**
	 * Shows or hides the one loading dialog; a null context does nothing.
	 */
	public void activityIndicator(final Context unityContext, final boolean show, final int loadingMenuWidthPortrait) {
		Log.d(TAG, "activityIndicator() show: " + show + ", menuWidth: " + loadingMenuWidthPortrait);
		if (unityContext != null) {
			// Read here only for logging.
			boolean isHardwareOn = unityContext.getResources().getBoolean(R.bool.is_hardware_on);
			Log.d(TAG, "is_hardware_on: " + isHardwareOn);
			final Activity activity = (Activity) unityContext;

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
					Fragment prevFrag = activity.getFragmentManager().findFragmentByTag("loading_frag");

					// A dialog is added only when no fragment has the tag, and removed only when
					// one does. For example, show, show, hide leaves no dialog, and hide with none
					// shown commits an empty transaction.
					if (show) {
						if (prevFrag == null) {
							DialogFragment newFragment = ActivityIndicatorDialogFragment.newInstance(loadingMenuWidthPortrait);
							ft.add(newFragment, "loading_frag");
						}
					} else {
						if (prevFrag != null) {
							ft.remove(prevFrag);
						}
					}
					// commitAllowingStateLoss lets this run after the activity has saved its
					// state, where commit would throw; the dialog may then be absent after a
					// restore.
					ft.commitAllowingStateLoss();
					// Executed at once, so the next call finds this one's fragment and never stacks a dialog.
					activity.getFragmentManager().executePendingTransactions();
				}
			});
		}
	}
	
	/**
	 * The result reaches Unity as "true" or "false" through OnConnectivityEvent rather than as a
	 * return value.
	 */
	public void isNetworkConnected(final Context context) {
		String status = String.valueOf(NetworkStatusHelper.isConnected(context));
		sendToUnity(METHOD_CONNECTIVITY, status);
	}
	
	public boolean isURLSchemeValid(final Context context, final String uriString) {
		Log.d(TAG,"isURLSchemeValid() uriString: " + uriString);
		// MATCH_DEFAULT_ONLY limits the match to activities that accept the default category, as
		// startActivity would. True means at least one such handler exists, for example an
		// installed browser for an https link.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
		PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> infoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		Log.d(TAG, infoList.toString());
		
		return infoList.size() > 0;
	}
	
	/**
	 * Returns the advertising ID, or an empty string when the lookup throws (for example when
	 * called on the main thread) or yields no info.
	 */
	public String getFBAdvertisingId(final Context context) {
		String userId = "";
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			if (adInfo != null) {
				userId = adInfo.getId();
			}
		} catch (Exception e) {
			Log.d(TAG, "getFBAdvertisingId() " + e.getMessage());
		}
		Log.d(TAG, "getFBAdvertisingId() userId: " + userId);
		
		return userId;
	}
	
	/**
	 * Returns false only when the system cannot print; a finishing activity, null input, an
	 * undecodable image or a failed print job all still return true.
	 */
	public boolean print(final Context context, final String base64Image) {
		Log.d(TAG, "print() String");
		final Activity activity = (Activity)context;
		if (!activity.isFinishing() && base64Image != null) {
			if (PrintHelper.systemSupportsPrint()) {
				byte[] data = Base64.decode(base64Image, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				
				if (bitmap != null) {
					try {
						PrintHelper photoPrinter = new PrintHelper(context);
						photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
						photoPrinter.printBitmap("callerel", bitmap);
					} catch (Exception e) {
						Log.d(TAG, "print() e: " + e.toString());
					}
				}
			} else {
				Log.d(TAG, "print() systemSupportsPrint is false");
				
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Builds a JSON object with free, threshold and total in bytes, plus isLow; a null context
	 * yields "{}".
	 */
	public String getMemoryUsage(final Context context) {
		JSONObject jsonObj = new JSONObject();
		
		if (context == null) {
			return jsonObj.toString();
		}
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);
		
		try {
			jsonObj.put("free", mi.availMem);
			jsonObj.put("threshold", mi.threshold);
			jsonObj.put("isLow", mi.lowMemory);
			// totalMem exists only from API 16, so older devices report total as 0.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				jsonObj.put("total", mi.totalMem);
			} else {
				jsonObj.put("total", 0);
			}
		} catch (JSONException e) {
			Log.d(TAG, "getMemoryUsage() " + e.getMessage());
		}
		Log.d(TAG, jsonObj.toString());
		
		return jsonObj.toString();
	}
	
	
	/**
	 * Holds every bitmap decoded by useMemory, keeping each one reachable for this wrapper's
	 * lifetime.
	 */
	List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	
	/**
	 * Each call decodes the splash drawable once, retains it, then logs the memory figures; the
	 * JSON is not returned.
	 */
	public void useMemory(Context ctx) {
		Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.splash_screen_plugin);
		for (int cnt = 0; cnt < 1; cnt++) {
			bitmaps.add(bitmap);
		}
		getMemoryUsage(ctx);
	}
	
	public void showSoftKeyboard(final Context context) {
		Log.d(TAG, "showSoftKeyboard()");
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT marks the request as not made explicitly by the user, and the focused view
		// is the target for input.
		imm.showSoftInput(((Activity) context).getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
	}
	
	public void hideSoftKeyboard(final Context context) {
		Log.d(TAG, "hideSoftKeyboard()");
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// HIDE_IMPLICIT_ONLY hides the keyboard only if the user did not open it explicitly; the
		// decor view's token identifies the whole window.
		imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	public void setToken(final Context context, final String token) {
		Log.d(TAG, "setToken()");
		// apply writes to disk in the background, while later reads in this process see the new
		// value at once.
		context.getSharedPreferences("token_pref", Context.MODE_PRIVATE).edit().putString("token", token).apply();
	}
	
	/**
	 * Queries each authority's provider URI and gathers the token column of every row, in order.
	 * For example, two providers returning "a" and "b" give "[a, b]", and no rows give "[]".
	 */
	public String getTokens(final Context context, final String[] authorities) {
		Log.d(TAG, "getTokens() authorities: " + Arrays.toString(authorities));
		List<String> tokens = new ArrayList<String>();
		for (String authority: authorities) {
			Cursor cursor = context.getContentResolver().query(TokenProvider.getContentUri(authority), null, null, null, null);
			if (cursor != null) {
				// On an empty cursor, moveToFirst leaves it after the last row, so the loop body
				// never runs.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String token = cursor.getString(cursor.getColumnIndex("token"));
					tokens.add(token);
					Log.d(TAG, "authority: " + authority);
					cursor.moveToNext();
				}
				cursor.close();
			}
		}
		
		return Arrays.toString(tokens.toArray());
	}
	
}
