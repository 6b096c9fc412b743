// Stand-in for the 4399 AdUnion SDK: interstitial callbacks.
package com.mob4399.adunion.listener;

public interface OnAuInterstitialAdListener {
    void onInterstitialLoaded();

    void onInterstitialLoadFailed(String errMsg);

    void onInterstitialClicked();

    void onInterstitialClosed();
}
