// Stand-in for the ad library (an ad service, not rebuilt here): no network and no views,
// each call is logged under the tag "babyview"; the splash ends at once.
package com.babyview;

import android.app.Activity;
import android.util.Log;

public class master implements Imaster {
	public void initConfig(Activity activity,
			String gdtCpId, String gdtCpAppId, int gdtCpWeight,
			String gdtSpAppId, String gdtSpId, String gdtBannerAppId,
			String gdtBannerId, int gdtBannerWeight,
			String gdtNativeAppId, String gdtNativeId, int gdtNativeWeight,
			String bdCpAppId, String bdCpId, int bdCpWeight,
			String bdBannerAppId, String bdBannerId, int bdBannerWeight,
			String jsonBanner, String jsonCp, String jsonKp) {
		Log.d("babyview", "initConfig banner=" + jsonBanner + " cp=" + jsonCp + " sp=" + jsonKp);
	}
	public void showBanner(int gravity) { Log.d("babyview", "showBanner " + gravity); }
	public void closeBanner() { Log.d("babyview", "closeBanner"); }
	public void showCp() { Log.d("babyview", "showCp"); }
	public void closeCp() { Log.d("babyview", "closeCp"); }
	public void showSplash(Activity activity) { Log.d("babyview", "showSplash"); activity.finish(); }
}
