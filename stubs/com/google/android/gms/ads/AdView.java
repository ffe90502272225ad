// Stand-in for the ad library (not served by the registries here), so that the app runs here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner's place in a layout; it shows only the background that the layout gives it. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad service is reached: the banner stays as it is. */
    public void loadAd(AdRequest adRequest) {
    }
}
