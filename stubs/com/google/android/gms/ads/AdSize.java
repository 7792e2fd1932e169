// Stand-in for the banner ad SDK's AdSize: the banner size alone.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Carries no width or height, unlike the library's BANNER, which is 320 by 50.
	 */
	public static final AdSize BANNER = new AdSize();
}
