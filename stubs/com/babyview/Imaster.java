// The ad library's interface (from ad.jar), which the app compiles against.
package com.babyview;

import android.app.Activity;

public interface Imaster {
	void initConfig(Activity activity,
			String gdtCpId, String gdtCpAppId, int gdtCpWeight,
			String gdtSpAppId, String gdtSpId, String gdtBannerAppId,
			String gdtBannerId, int gdtBannerWeight,
			String gdtNativeAppId, String gdtNativeId, int gdtNativeWeight,
			String bdCpAppId, String bdCpId, int bdCpWeight,
			String bdBannerAppId, String bdBannerId, int bdBannerWeight,
			String jsonBanner, String jsonCp, String jsonKp);
	void showBanner(int gravity);
	void closeBanner();
	void showCp();
	void closeCp();
	void showSplash(Activity activity);
}
