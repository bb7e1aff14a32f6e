// Stand-in for the Wazz SDK's interstitials: there is no network here, so no ad loads by itself;
// only a test sets ready. Showing shows nothing and uses the ad up.
package org.wazzapps.sdk;

import android.content.Context;

public class WazzAdvertising {
    public boolean ready;

    public WazzAdvertising(Context context) {
    }

    public void loadAd() {
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
    }
}
