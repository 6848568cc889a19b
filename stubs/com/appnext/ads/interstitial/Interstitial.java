// Stand-in for the Appnext SDK, which is not served here: a full-screen ad. No ad server can be
// reached, so no ad ever loads; a shown ad shows nothing and closes at once, told on the main
// thread after showAd returns.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClosed;

public class Interstitial {

    private OnAdClosed onAdClosed;

    /**
     * Both arguments are dropped here, while Appnext's class keeps them to request ads for that
     * placement.
     */
    public Interstitial(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
        this.onAdClosed = onAdClosed;
    }

    public void showAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onAdClosed != null) {
                onAdClosed.onAdClosed();
            }
        });
    }
}
