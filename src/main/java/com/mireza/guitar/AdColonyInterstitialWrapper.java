/*
 * Keeps one AdColony interstitial ready to show for an activity. onCreate configures the SDK and
 * makes the first request. The listener stores each filled ad, retries three seconds after an
 * unfilled request, and asks for a fresh ad as soon as one opens or starts expiring. onResume
 * re-requests when no valid ad is held, isLoaded reports whether the held ad can still be shown,
 * and show plays it.
 */
package com.mireza.guitar;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

public class AdColonyInterstitialWrapper {
    private final String TAG = "AdColony";
    private final String ADCOLONY_APP_ID = "YOUR_ADCOLONY_APP_ID";
    private final String ADCOLONY_ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    private Activity mActivity = null;
    private AdColonyInterstitial adColonyInterstitial;
    private AdColonyInterstitialListener adColonyInterstitialListener;
    private boolean mFirstTime = true;

    public AdColonyInterstitialWrapper() {
    }

    public void onCreate(Activity activity) {
        mActivity = activity;
        mFirstTime = true;
        AdColony.configure(mActivity, ADCOLONY_APP_ID, ADCOLONY_ZONE_ID);
        adColonyInterstitialListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // A fill cancels any retry still queued from an earlier unfilled request, so no
                // extra request goes out.
                adcolonyReRequestHdl.removeCallbacks(adcolonyReRequestRunnable);
                adColonyInterstitial = ad;
                Log.d(TAG, "onRequestFilled");

            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                Log.d(TAG, "AdColony interstitial failed to load");
                // Removing before posting keeps at most one retry pending, even when several
                // unfilled callbacks arrive in a row.
                adcolonyReRequestHdl.removeCallbacks(adcolonyReRequestRunnable);
                adcolonyReRequestHdl.postDelayed(adcolonyReRequestRunnable, 3000);
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                Log.d(TAG, "onOpened");
                adcolonyReRequestHdl.removeCallbacks(adcolonyReRequestRunnable);
                // Requesting while the current ad plays lets the next ad load before the next show
                // is wanted.
                AdColony.requestInterstitial(ADCOLONY_ZONE_ID, adColonyInterstitialListener);
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {

                AdColony.requestInterstitial(ADCOLONY_ZONE_ID, this);
                adcolonyReRequestHdl.removeCallbacks(adcolonyReRequestRunnable);
                Log.d(TAG, "onExpiring");
            }

        };
        AdColony.requestInterstitial(ADCOLONY_ZONE_ID, adColonyInterstitialListener);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the wrapper, so
     * retries run there. As a field initializer it exists before any listener callback can use it.
     */
    private Handler adcolonyReRequestHdl = new Handler();
    private Runnable adcolonyReRequestRunnable = new Runnable() {
        @Override
        public void run() {
            AdColony.requestInterstitial(ADCOLONY_ZONE_ID, adColonyInterstitialListener);
        }
    };

    public void onResume() {
        if (adColonyInterstitial == null || adColonyInterstitial.isExpired()) {
            AdColony.requestInterstitial(ADCOLONY_ZONE_ID, adColonyInterstitialListener);
        }
    }

    public boolean isLoaded() {
        return adColonyInterstitial != null && adColonyInterstitial.isExpired() == false;
    }

    /**
     * Callers check isLoaded first, as MainActivity does, because adColonyInterstitial is null
     * until a request fills.
     */
    public void show() {
        mFirstTime = false;
        adColonyInterstitial.show();
    }
}
