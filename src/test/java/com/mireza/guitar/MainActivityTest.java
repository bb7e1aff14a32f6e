/*
 * Checks the main activity's start-up and its ad handling with Robolectric, with each ad network's
 * state read or set through public fields. Private activity fields are reached by reflection.
 * AdColony.requests records each listener passed to requestInterstitial, so a test plays the
 * network's part by calling the latest one. Looper time is advanced by hand to check delayed
 * retries.
 */
package com.mireza.guitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mireza.guitar.fragments.StartFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.wazzapps.sdk.WazzAdvertising;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        // The list is static, so entries from an earlier test would otherwise remain and break the
        // request counts.
        AdColony.requests.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Reads a private MainActivity field by name, so renaming that field breaks these tests at run
     * time.
     */
    private Object field(String name) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    /**
     * The latest listener is the one the activity or wrapper is waiting on.
     */
    private AdColonyInterstitialListener lastRequest() {
        return AdColony.requests.get(AdColony.requests.size() - 1);
    }

    @Test
    public void startsFullScreenWithStartScreenAndBanner() throws Exception {
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment) instanceof StartFragment);
        AdView adView = (AdView) activity.findViewById(R.id.adView);
        // Expects the banner to sit below the fragment container and not over it.
        assertTrue(adView.getTop() >= activity.findViewById(R.id.fragment).getBottom());
        assertFalse(AdColony.requests.isEmpty());
        assertNotNull(((InterstitialAd) field("mInterstitialAd")).request);
    }

    @Test
    public void bannerLoadsATestRequest() {
        AdView adView = (AdView) activity.findViewById(R.id.adView);
        assertEquals("YOUR_TEST_DEVICE_ID", adView.request.testDevices.get(0));
    }

    @Test
    public void showAdShowsOnEveryOtherCallInNetworkOrder() throws Exception {
        WazzAdvertising wazz = (WazzAdvertising) field("wazzAdvertising");
        InterstitialAd admob = (InterstitialAd) field("mInterstitialAd");
        AdColonyInterstitial adColony = new AdColonyInterstitial();
        wazz.ready = true;
        admob.loaded = true;
        // All three networks are made ready, with AdColony's ad delivered through the pending
        // request.
        lastRequest().onRequestFilled(adColony);

        // The test expects calls 1, 3 and 5 to show an ad, in the order Wazz, AdColony, AdMob, and
        // the even calls to show nothing.
        activity.showAd();
        assertFalse(wazz.ready);
        activity.showAd();
        assertFalse(adColony.isExpired());
        activity.showAd();
        assertTrue(adColony.isExpired());
        assertTrue(admob.loaded);
        activity.showAd();
        activity.showAd();
        assertFalse(admob.loaded);

        // Clearing the request shows that closing an AdMob ad loads a fresh one.
        admob.request = null;
        admob.listener.onAdClosed();
        assertNotNull(admob.request);
    }

    @Test
    public void adColonyKeepsTheFilledAdAndAsksAgain() {
        // onCreate makes one request, and onResume with no ad yet asks again.
        AdColonyInterstitialWrapper wrapper = new AdColonyInterstitialWrapper();
        wrapper.onCreate(activity);
        AdColonyInterstitialListener listener = lastRequest();
        int asked = AdColony.requests.size();
        wrapper.onResume();
        assertEquals(++asked, AdColony.requests.size());

        AdColonyInterstitial first = new AdColonyInterstitial();
        AdColonyInterstitial second = new AdColonyInterstitial();
        listener.onRequestFilled(first);
        // With two fills, the wrapper is expected to keep the second: show() expires it and leaves
        // the first untouched.
        listener.onRequestFilled(second);
        assertTrue(wrapper.isLoaded());
        wrapper.onResume();
        // An ad in hand means onResume makes no new request.
        assertEquals(asked, AdColony.requests.size());
        wrapper.show();
        assertTrue(second.isExpired());
        assertFalse(first.isExpired());

        // Opening, expiring, and resuming after the ad was shown each make one new request.
        listener.onOpened(second);
        assertEquals(++asked, AdColony.requests.size());
        listener.onExpiring(second);
        assertEquals(++asked, AdColony.requests.size());
        wrapper.onResume();
        assertEquals(++asked, AdColony.requests.size());

        // Two failures in a row schedule a single retry: nothing at 2999 ms, one request at 3000
        // ms.
        listener.onRequestNotFilled(null);
        listener.onRequestNotFilled(null);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(asked, AdColony.requests.size());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(++asked, AdColony.requests.size());
        listener.onRequestNotFilled(null);
        // A fill after a failure cancels the pending retry, so 5 s later there is still no new
        // request.
        listener.onRequestFilled(first);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(asked, AdColony.requests.size());
    }
}
