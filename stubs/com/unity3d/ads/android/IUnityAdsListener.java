// Stand-in for Unity Ads' listener interface, as the app implements it.
package com.unity3d.ads.android;

public interface IUnityAdsListener {
    void onHide();

    void onShow();

    void onVideoStarted();

    void onVideoCompleted(String zoneId, boolean skipped);

    void onFetchCompleted();

    void onFetchFailed();
}
