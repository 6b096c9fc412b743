// Stand-in for the 4399 AdUnion SDK: native ad callbacks.
package com.mob4399.adunion.listener;

import android.view.View;

public interface AuNativeAdListener {
    void onNativeAdLoaded(View nativeAdView);

    void onNativeAdError(String errmsg);

    void onNativeAdExposure();

    void onNativeAdClicked();

    void onNativeAdClosed();
}
