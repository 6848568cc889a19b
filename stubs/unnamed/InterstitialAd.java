// Stand-in for the Google Mobile Ads SDK, which is not served here: a full-screen ad. No ad server
// can be reached, so every load fails with no fill; a shown ad shows nothing and is dismissed at
// once. Both are told on the main thread after the call returns.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {

    private FullScreenContentCallback fullScreenCallback;

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(
                () -> loadCallback.onAdFailedToLoad(new AdError("No fill.")));
    }

    public void setFullScreenCallback(FullScreenContentCallback fullScreenCallback) {
        this.fullScreenCallback = fullScreenCallback;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdDismissed();
            }
        });
    }
}
