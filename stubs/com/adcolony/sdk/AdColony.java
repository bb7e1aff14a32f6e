// Stand-in for the AdColony SDK: there is no network here, so a request is only kept in requests
// and never filled; a test plays the network's part through the listeners kept there.
package com.adcolony.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AdColony {
    public static final List<AdColonyInterstitialListener> requests = new ArrayList<>();

    public static void configure(Activity activity, String appId, String... zoneIds) {
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        requests.add(listener);
    }
}
