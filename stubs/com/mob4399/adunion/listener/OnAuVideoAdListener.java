// Stand-in for the 4399 AdUnion SDK: rewarded video callbacks.
package com.mob4399.adunion.listener;

public interface OnAuVideoAdListener {
    void onVideoAdLoaded();

    void onVideoAdShow();

    void onVideoAdFailed(String error);

    void onVideoAdClicked();

    void onVideoAdClosed();

    void onVideoAdComplete();
}
