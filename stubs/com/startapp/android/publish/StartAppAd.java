// Stand-in for the StartApp ad SDK: initialises nothing and shows no splash or ad.
package com.startapp.android.publish;

import android.app.Activity;
import android.os.Bundle;

public class StartAppAd {

	public StartAppAd(Activity activity) {
	}

	public static void init(Activity activity, String developerId, String appId) {
	}

	/**
	 * Shows nothing here, unlike StartApp's showSplash, which displays a splash screen.
	 */
	public static void showSplash(Activity activity, Bundle savedInstanceState) {
	}

	public void onBackPressed() {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
