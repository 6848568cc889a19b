// Stand-in for the Google Mobile Ads SDK, which is not served here: a banner view. No ad server
// can be reached, so every load fails with no fill, told on the main thread after loadAd returns.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError("No fill."));
            }
        });
    }

    /**
     * Empty here; in the Google SDK these pause, resume and release the ad's content.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
