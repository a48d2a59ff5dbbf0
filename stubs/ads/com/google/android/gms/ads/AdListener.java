// Stand-in for the ad service's SDK (not rebuilt here): only the members that the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
