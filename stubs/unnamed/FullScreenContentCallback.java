// Stand-in for the Google Mobile Ads SDK, which is not served here: events of a shown
// interstitial.
package unnamed;

public abstract class FullScreenContentCallback {

    public void onAdDismissed() {
    }
}
