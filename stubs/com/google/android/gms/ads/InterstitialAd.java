// Stand-in for the ad library (not served by the registries here), so that the app runs here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;

/**
 * A full-screen ad: loadAd makes one ready at once, and show uses it up and then closes it on the
 * main thread, as a person closing it would.
 */
public class InterstitialAd {
    private final Handler mainHandler;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    /** No ad service is reached, so the unit id is not used. */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The close is posted, so it reaches the listener that is set when it runs. */
    public void show() {
        loaded = false;
        // This closes without a user; the library waits for one.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
