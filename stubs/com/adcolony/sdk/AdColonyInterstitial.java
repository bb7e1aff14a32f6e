// Stand-in for AdColony's filled interstitial: showing shows nothing and uses the ad up, so it
// counts as expired afterwards.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    public boolean expired;

    public boolean isExpired() {
        return expired;
    }

    public void show() {
        expired = true;
    }
}
