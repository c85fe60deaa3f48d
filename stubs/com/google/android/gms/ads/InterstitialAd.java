// Stand-in for the ads SDK, which is not served here: showing logs a line and the user closes the ad at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * This load completes at once, unlike the SDK, which loads in the background.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        Log.i("InterstitialAd", "loaded " + adUnitId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        Log.i("InterstitialAd", "shown " + adUnitId);
        loaded = false;
        if (listener != null)
            listener.onAdClosed();
    }

    public void zza(boolean value) {
    }
}
