/*
 * A single activity that swaps three fragments in one container, owns the SoundPool the fragments
 * play through, and manages several ad networks. onCreate builds the fragments, starts the ad SDKs
 * and shows the start screen. Fragments then call setFragment to navigate and showAd to offer an
 * interstitial. Unity Ads callbacks arrive here and are forwarded to the select fragment.
 */
package com.mireza.guitar;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.mireza.guitar.fragments.RecordFragment;
import com.mireza.guitar.fragments.SelectFragment;
import com.mireza.guitar.fragments.StartFragment;

import org.wazzapps.sdk.WazzAdvertising;
import org.wazzapps.sdk.WazzApplication;

public class MainActivity extends Activity implements IUnityAdsListener{

    private StartFragment startFragment;
    private RecordFragment recordFragment;
    private SelectFragment selectFragment;
    private WazzAdvertising wazzAdvertising;
    private AdColonyInterstitialWrapper mAdColony;

    private InterstitialAd mInterstitialAd;

    private SoundPool soundPool;

    private int countGames = 0;


    /**
     * Only even-numbered calls try an ad, because the counter is checked before it is incremented:
     * calls 0, 2 and 4 may show one, while calls 1 and 3 never do. Networks are tried in a fixed
     * order (Wazz, then AdColony, then the AdMob interstitial), and at most one is shown. If none
     * is ready, the turn is still used up.
     */
    public void showAd(){
        if(countGames%2==0){
            if(wazzAdvertising.isAdReady()){
                wazzAdvertising.showAd();
            }else if(mAdColony!=null && mAdColony.isLoaded()){
                mAdColony.show();
            }else if(mInterstitialAd!=null && mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }
        }
        countGames++;
    }

    /**
     * With an unknown TAG no fragment is replaced, but the back-stack handling and the commit
     * still run.
     */
    public void setFragment(String TAG,boolean addToBackStack){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        switch (TAG) {
            case RecordFragment.ID:
                transaction.replace(R.id.fragment, recordFragment);

                break;
            case StartFragment.ID:
                transaction.replace(R.id.fragment, startFragment);
                break;
            case SelectFragment.ID:
                transaction.replace(R.id.fragment, selectFragment);
                break;
            default:
                break;
        }
        // When history is not wanted, the top back-stack entry is popped instead of adding a new
        // one. executePendingTransactions then runs the pop and the replace at once, so the new
        // fragment is attached when this method returns.
        if(!addToBackStack) {
            FragmentManager fm = getFragmentManager();
            fm.popBackStack();
        }else {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        getFragmentManager().executePendingTransactions();
    }

    public SoundPool getSoundPool() {
        return soundPool;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Up to six streams can play at once, one per guitar string, on the music volume stream.
        soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 1);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){
                // Loading the next AdMob interstitial once one closes keeps one ready for the
                // following showAd turn.
                requestNewInterstitial();
            }
        });

        startFragment = new StartFragment();
        recordFragment = new RecordFragment();
        selectFragment = new SelectFragment();

        UnityAds.init(this, "YOUR_UNITY_GAME_ID", this);

        // The layout must be set before setFragment, because the transaction targets the
        // R.id.fragment container inside it. It must also come before the banner is looked up by
        // findViewById.
        setContentView(R.layout.activity_main);
        setFragment(StartFragment.ID, false);

        WazzApplication.init(this, "YOUR_WAZZ_APP_ID");
        wazzAdvertising = new WazzAdvertising(this);
        wazzAdvertising.loadAd();

        mAdColony = new AdColonyInterstitialWrapper();
        mAdColony.onCreate(this);

        requestNewInterstitial();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mAdView.loadAd(adRequest);

    }


    @Override
    public void onResume() {
        super.onResume();

        if(mAdColony != null)
            mAdColony.onResume();
    }

    @Override
    public void onHide() {
        // Each Unity Ads callback goes to the select fragment, and any exception it throws is
        // swallowed so an ad event cannot stop the activity.
        try {
            selectFragment.onHide();
        }catch (Exception e){}
    }

    @Override
    public void onShow() {
        try {
            selectFragment.onShow();
        }catch (Exception e){}
    }

    @Override
    public void onVideoStarted() {
        try {
            selectFragment.onVideoStarted();
        }catch (Exception e){}
    }

    @Override
    public void onVideoCompleted(String placementId, boolean skipped) {
        try {
            selectFragment.onVideoCompleted(placementId, skipped);
        }catch (Exception e){}
    }

    @Override
    public void onFetchCompleted() {
        try {
            selectFragment.onFetchCompleted();
        }catch (Exception e){}
    }

    @Override
    public void onFetchFailed() {
        try {
            selectFragment.onFetchFailed();
        }catch (Exception e){}
    }

    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

}
