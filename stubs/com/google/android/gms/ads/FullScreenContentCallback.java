// Stand-in for the Google Mobile Ads SDK, which is not served here: events of a shown
// interstitial.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
