/*
 * Robolectric tests that drive NativeWrapper's public calls against a live activity and check what
 * each returns or sends to Unity. UnitySendMessage prints messages to Unity on standard output, so
 * unityReceives captures that output and the tests search it. System services are set up through
 * Robolectric shadows before each call. Tests that show or hide the loading dialog idle the main
 * looper before checking, so posted fragment work has run.
 */
package com.almetra.unityplugins;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NativeWrapperTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity, already set up
	 * through its lifecycle, and its own wrapper.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final NativeWrapper wrapper = new NativeWrapper();

	/**
	 * Swaps System.out for a buffer only while call runs and restores it in finally, so a call
	 * that throws still leaves output going to the console; returns everything printed meanwhile.
	 */
	private String unityReceives(Runnable call) {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Auto-flush makes each println reach the buffer at once.
		System.setOut(new PrintStream(captured, true));
		try {
			call.run();
		} finally {
			System.setOut(out);
		}
		return captured.toString();
	}

	@Test
	public void sendToUnityReachesTheGateObject() {
		String received = unityReceives(() -> NativeWrapper.sendToUnity("OpenURL", "scheme://x"));
		// The captured text doubles as the failure message, so a mismatch shows what was actually
		// sent.
		assertTrue(received, received.contains("UnitySendMessage RequiredComponents.OpenURL(scheme://x)"));
	}

	/**
	 * Counts only dialogs still showing, because the shadow's list can also hold dialogs shown
	 * earlier in the test.
	 */
	private int dialogsShowing() {
		int showing = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			showing += dialog.isShowing() ? 1 : 0;
		}
		return showing;
	}

	@Test
	public void loadingDialogNeverStacksAndHides() {
		// Two show calls in a row must leave one fragment and one visible dialog, not a stack.
		wrapper.activityIndicator(activity, true, 300);
		wrapper.activityIndicator(activity, true, 300);
		shadowOf(getMainLooper()).idle();
		assertEquals(1, activity.getFragmentManager().getFragments().size());
		assertEquals(1, dialogsShowing());

		wrapper.activityIndicator(activity, false, 300);
		shadowOf(getMainLooper()).idle();
		assertNull(activity.getFragmentManager().findFragmentByTag("loading_frag"));
		assertEquals(0, dialogsShowing());

		// Hiding again when nothing shows must not throw and must leave no fragment behind.
		wrapper.activityIndicator(activity, false, 300);
		shadowOf(getMainLooper()).idle();
		assertEquals(0, activity.getFragmentManager().getFragments().size());
	}

	@Test
	public void connectivityIsSentToUnity() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Covers three cases: a connected Wi-Fi network reports true, a disconnected one reports
		// false, and no active network at all also reports false.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(unityReceives(() -> wrapper.isNetworkConnected(activity)).contains("OnConnectivityEvent(true)"));

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertTrue(unityReceives(() -> wrapper.isNetworkConnected(activity)).contains("OnConnectivityEvent(false)"));

		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(unityReceives(() -> wrapper.isNetworkConnected(activity)).contains("OnConnectivityEvent(false)"));
	}

	@Test
	public void urlSchemeIsValidOnlyWhenAnActivityViewsIt() {
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "com.example.viewer";
		viewer.activityInfo.name = "ViewerActivity";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("viewer://open")), viewer);
		assertTrue(wrapper.isURLSchemeValid(activity, "viewer://open"));
		assertFalse(wrapper.isURLSchemeValid(activity, "nobody://open"));
	}

	@Test
	public void advertisingIdIsReadAndStays() {
		String id = wrapper.getFBAdvertisingId(activity);
		// Expects a non-empty ID that stays the same on a second call.
		assertFalse(id.isEmpty());
		assertEquals(id, wrapper.getFBAdvertisingId(activity));
	}

	@Test
	public void printAcceptsABase64Image() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Base64.DEFAULT ends the encoded text with a line break, so print must accept Base64 with
		// a trailing newline.
		assertTrue(wrapper.print(activity, Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)));
	}

	@Test
	public void memoryUsageReportsTheSystemValues() throws Exception {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mi.availMem = 1000;
		mi.threshold = 200;
		mi.lowMemory = true;
		mi.totalMem = 4000;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);

		// The JSON maps availMem to free, lowMemory to isLow, threshold to threshold and totalMem
		// to total; a null context yields the empty object.
		JSONObject usage = new JSONObject(wrapper.getMemoryUsage(activity));
		assertEquals(1000, usage.getLong("free"));
		assertEquals(200, usage.getLong("threshold"));
		assertTrue(usage.getBoolean("isLow"));
		assertEquals(4000, usage.getLong("total"));
		assertEquals("{}", wrapper.getMemoryUsage(null));
	}

	@Test
	public void useMemoryKeepsTheSplashImage() {
		wrapper.useMemory(activity);
		// The test can reach bitmaps because it shares NativeWrapper's package; one call must keep
		// exactly one image 128 pixels wide.
		assertEquals(1, wrapper.bitmaps.size());
		assertEquals(128, wrapper.bitmaps.get(0).getWidth());
	}

	@Test
	public void softKeyboardShowsThenHides() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding before anything was shown must leave the keyboard hidden, and showing it twice
		// must keep it visible rather than toggle it off.
		wrapper.hideSoftKeyboard(activity);
		assertFalse(shadowOf(imm).isSoftInputVisible());
		wrapper.showSoftKeyboard(activity);
		wrapper.showSoftKeyboard(activity);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		wrapper.hideSoftKeyboard(activity);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void tokenIsSharedThroughTheProvider() {
		String authority = "com.almetra.unityplugins.TokenProvider";
		// Before setToken the result is an empty list.
		assertEquals("[]", wrapper.getTokens(activity, new String[] {authority}));

		wrapper.setToken(activity, "x-auth-1");
		assertEquals("x-auth-1", activity.getSharedPreferences("token_pref", Context.MODE_PRIVATE).getString("token", null));
		// The expected list has one entry for each authority that answers, duplicates included,
		// and none for the unknown one.
		assertEquals("[x-auth-1, x-auth-1]",
				wrapper.getTokens(activity, new String[] {authority, "com.example.none", authority}));
	}
}
