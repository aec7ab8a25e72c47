// Stand-in for the mobile ads SDK: no ad service is reached.
package com.google.android.gms.ads;

/**
 * The SDK's AdListener also has onAdClosed and others; this stub lacks them.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
