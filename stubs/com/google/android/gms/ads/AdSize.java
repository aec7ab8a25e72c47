// Stand-in for the mobile ads SDK: no ad service is reached.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * BANNER has no size here; in the SDK it is 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize();
}
