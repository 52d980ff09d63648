package com.ln.xsz;

import static com.ln.xsz.UnityPlayerActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.babyview.master;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {
	UnityPlayerActivity game;

	@Before public void launch() {
		UnityPlayerActivity.lib = null;
		UnityPlayerActivity.bInitRes = 0;
		game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		shadowOf(game).getNextStartedActivity(); // onCreate's own restart
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test public void installsAndInitsTheLibraryWithTheConfigs() {
		UnityPlayerActivity.jniSetJsonStrAndInitAdmaster("{\"b\":1}", "{\"c\":1}", "{}");
		idle();
		assertTrue(new File(game.getFilesDir(), "ad.jar").exists());
		assertTrue(UnityPlayerActivity.lib instanceof master);
		assertEquals(List.of("initConfig banner={\"b\":1} cp={\"c\":1} sp="), logs("babyview"));
	}

	@Test public void noAdJarNoLibrary() {
		UnityPlayerActivity.bInitRes = 1;
		UnityPlayerActivity.jniSetJsonStrAndInitAdmaster("", "", "");
		idle();
		assertNull(UnityPlayerActivity.lib);
		assertTrue(logs("--run--").contains("install resources failed"));
	}

	@Test public void bannerAndInterstitialReachTheLibraryOnceLoaded() {
		showAndRemoveAds();
		UnityPlayerActivity.jniShowSplashAd();
		idle();
		assertEquals(List.of(), logs("babyview"));
		assertNull(shadowOf(game).getNextStartedActivity());

		UnityPlayerActivity.jniSetJsonStrAndInitAdmaster("", "", "");
		showAndRemoveAds();
		assertEquals(List.of("initConfig banner= cp= sp=", "showBanner 49", "closeBanner", "showCp", "closeCp"), logs("babyview"));
	}

	private static void showAndRemoveAds() {
		UnityPlayerActivity.OpenAd("url", "key1", "key2");
		UnityPlayerActivity.removeAd();
		UnityPlayerActivity.showWanpuPopAd(1);
		UnityPlayerActivity.removeAdCp();
		idle();
	}

	@Test public void splashIsTheLibrarysToShow() {
		UnityPlayerActivity.jniSetJsonStrAndInitAdmaster("", "", "");
		UnityPlayerActivity.jniShowSplashAd();
		idle();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		assertTrue(logs("babyview").contains("showSplash"));
		assertTrue(splash.isFinishing());
	}
}
