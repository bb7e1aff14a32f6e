// Stand-in for Google Mobile Ads' InterstitialAd: there is no network here, so no ad loads by
// itself; only a test sets loaded. Showing shows nothing and uses the ad up.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public boolean loaded;
    public AdListener listener;
    public AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
