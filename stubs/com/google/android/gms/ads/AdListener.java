// Stand-in for the mobile ads SDK's AdListener: the ad service is not rebuilt.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
