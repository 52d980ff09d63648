package com.ln.xsz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The start: Android launches the game, then this plays the game's Unity scripts, which call
// UnityPlayerActivity's static methods through JNI. Run: mvn -q test -Dtest=GameStart
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test public void play() {
		ShadowLog.stream = System.out;
		UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		UnityPlayerActivity.setAdShowTimeRange("18:00", "8:00", "3");
		run("setAdShowTimeRange");
		UnityPlayerActivity.jniSetJsonStrAndInitAdmaster("{\"banner\":1}", "{\"cp\":1}", "");
		run("jniSetJsonStrAndInitAdmaster");
		UnityPlayerActivity.OpenAd("", "", "");
		run("OpenAd");
		UnityPlayerActivity.showWanpuPopAd(1);
		run("showWanpuPopAd");
		UnityPlayerActivity.removeAdCp();
		run("removeAdCp");
		UnityPlayerActivity.removeAd();
		run("removeAd");
		UnityPlayerActivity.jniShowSplashAd();
		run("jniShowSplashAd");
		Robolectric.buildActivity(SplashActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		System.out.println("getVersionCode: " + UnityPlayerActivity.getVersionCode());
	}

	private static void run(String call) {
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(call + " done");
	}
}
