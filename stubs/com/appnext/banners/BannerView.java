// Stand-in for the Appnext SDK, which is not served here: a banner view. No ad server can be
// reached, so a load shows nothing.
package com.appnext.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BannerView extends View {

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(BannerAdRequest bannerAdRequest) {
    }
}
