// Stand-in for the 4399 AdUnion SDK: banner callbacks.
package com.mob4399.adunion.listener;

import android.view.View;

public interface OnAuBannerAdListener {
    void onBannerLoaded(View bannerAdView);

    void onBannerFailed(String errorMsg);

    void onBannerClicked();

    void onBannerClosed();
}
