// Stand-in for Unity Ads: there is no network here, so no video is ever available; only a test
// sets ready. Showing shows nothing, uses the video up and calls nobody back.
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {
    public static boolean ready;
    public static String zone;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
    }

    public static boolean canShow() {
        return ready;
    }

    public static void setZone(String zoneId) {
        zone = zoneId;
    }

    public static void show() {
        ready = false;
    }
}
