// Stand-in for the 4399 AdUnion SDK's rewarded video: it loads on creation; show() once loaded plays at once
// (shown, complete, closed) and loads the next; show() before that fails.
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuVideoAdListener;

public class AdUnionVideo {
    private final String posId;
    private final OnAuVideoAdListener listener;
    private boolean loaded;

    public AdUnionVideo(Activity activity, String posId, OnAuVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
        load();
    }

    private void load() {
        AdUnit.post(new Runnable() {
            @Override
            public void run() {
                String error = AdUnit.error(posId);
                if (error != null) {
                    listener.onVideoAdFailed(error);
                } else {
                    loaded = true;
                    listener.onVideoAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            listener.onVideoAdFailed("video not loaded");
            return;
        }
        loaded = false;
        listener.onVideoAdShow();
        listener.onVideoAdComplete();
        listener.onVideoAdClosed();
        load();
    }
}
