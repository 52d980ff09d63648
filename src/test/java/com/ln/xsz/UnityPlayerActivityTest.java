package com.ln.xsz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.AnalyticsConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	static List<String> logs(String tag) {
		List<String> msgs = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			msgs.add(item.msg);
		return msgs;
	}

	@Test public void launchShowsThePlayerAndStartsUmengOnTheChannel() {
		UnityPlayerActivity a = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		assertSame(a.mUnityPlayer, ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(a.mUnityPlayer.isFocused());
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(a.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(Constants.skey_umeng_appid, AnalyticsConfig.getAppkey(a));
		assertEquals("ch_XiaoMi", AnalyticsConfig.getChannel(a));
	}

	@Test public void lifeCycleAndInputReachThePlayer() {
		ActivityController<UnityPlayerActivity> c = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		UnityPlayerActivity a = c.get();
		a.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
		a.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
		a.onLowMemory();
		a.onConfigurationChanged(new Configuration());
		a.onWindowFocusChanged(true);
		assertTrue(a.dispatchKeyEvent(new KeyEvent(0, "x", 0, 0)));
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(a.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		assertTrue(a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		assertTrue(a.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0)));
		c.pause().resume().destroy();
		assertEquals(List.of("resume", "lowMemory", "lowMemory", "configurationChanged", "windowFocusChanged true",
				"injectEvent", "injectEvent", "injectEvent", "injectEvent", "injectEvent", "pause", "resume", "quit"),
				logs("UnityPlayer"));
	}

	@Test public void versionCodes() {
		UnityPlayerActivity a = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		assertEquals(1, UnityPlayerActivity.getVersionCode());
		PackageInfo other = new PackageInfo();
		other.packageName = "com.other.game";
		other.versionCode = 7;
		shadowOf(a.getPackageManager()).installPackage(other);
		assertEquals(7, UnityPlayerActivity.getVersionCodeFromPackage("com.other.game"));
		assertEquals(-1, UnityPlayerActivity.getVersionCodeFromPackage("com.not.installed"));
	}

	@Test public void adTimeRangeHoldsNowOrNot() throws Exception {
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		TimeZone zone = TimeZone.getDefault();
		// a zone where it is about noon now
		TimeZone.setDefault(new SimpleTimeZone((int) (43200000 - new Date().getTime() % 86400000), "noon"));
		try {
			assertShowAd(true, "9:00", "15:00");
			assertShowAd(false, "13:00", "14:00");
			assertShowAd(true, "11:00", "10:00");
			assertShowAd(false, "18:00", "8:00");
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	private static void assertShowAd(boolean expected, String start, String end) throws Exception {
		UnityPlayerActivity.setAdShowTimeRange(start, end, "3");
		Field bshowad = UnityPlayerActivity.class.getDeclaredField("bshowad");
		bshowad.setAccessible(true);
		assertEquals(start + "-" + end, expected, bshowad.getBoolean(null));
	}

	@Test public void noHeldAdView() {
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		assertEquals(0, UnityPlayerActivity.checkIsAdLoaded());
		UnityPlayerActivity.Close();
	}
}
