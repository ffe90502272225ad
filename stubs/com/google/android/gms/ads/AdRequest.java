// Stand-in for the ad library (not served by the registries here), so that the app runs here.
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing here. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
