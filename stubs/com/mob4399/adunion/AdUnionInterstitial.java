// Stand-in for the 4399 AdUnion SDK's interstitial: it loads on creation; show() puts a purple placeholder
// holding its ad unit id in a Dialog, whose closing calls onInterstitialClosed.
package com.mob4399.adunion;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.mob4399.adunion.listener.OnAuInterstitialAdListener;

public class AdUnionInterstitial {
    private final Activity activity;
    private final String posId;
    private final OnAuInterstitialAdListener listener;

    public AdUnionInterstitial(Activity activity, final String posId, final OnAuInterstitialAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        AdUnit.post(new Runnable() {
            @Override
            public void run() {
                String error = AdUnit.error(posId);
                if (error != null) {
                    listener.onInterstitialLoadFailed(error);
                } else {
                    listener.onInterstitialLoaded();
                }
            }
        });
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(AdUnit.placeholder(activity, posId, 0xFF6A1B9A));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onInterstitialClosed();
            }
        });
        dialog.show();
    }
}
