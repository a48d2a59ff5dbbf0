// Stand-in for the ad service's SDK (not rebuilt here): only the members that the app calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
