// Stand-in for the Google Mobile Ads SDK, which is not served here: the result of an
// interstitial load.
package unnamed;

public abstract class InterstitialLoadCallback {

    public abstract void onAdLoaded(InterstitialAd interstitialAd);

    public abstract void onAdFailedToLoad(AdError adError);
}
