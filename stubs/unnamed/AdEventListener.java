// Stand-in for the Google Mobile Ads SDK, which is not served here: banner events.
package unnamed;

public abstract class AdEventListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(AdError adError) {
    }

    public void onAdClicked() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
