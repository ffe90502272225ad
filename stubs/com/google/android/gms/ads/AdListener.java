// Stand-in for the ad library (not served by the registries here), so that the app runs here.
package com.google.android.gms.ads;

/** Receives an ad's events; the app overrides what it needs. */
public class AdListener {
    /** Called once a shown ad has been closed. */
    public void onAdClosed() {
    }
}
