// Stand-in for the Appnext SDK, which is not served here: a banner request.
package com.appnext.banners;

public class BannerAdRequest {
}
