// Stand-in for the Appnext SDK, which is not served here: told when a shown ad closes.
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
