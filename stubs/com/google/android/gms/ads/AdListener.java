// Stand-in for AdMob (com.google.android.gms.ads, not served): the members this app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
