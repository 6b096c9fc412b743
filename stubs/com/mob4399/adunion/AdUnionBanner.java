// Stand-in for the 4399 AdUnion SDK's banner: a loaded banner is a blue placeholder holding its ad unit id.
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuBannerAdListener;

public class AdUnionBanner {
    public void loadBanner(final Activity activity, final String posId, final OnAuBannerAdListener listener) {
        AdUnit.post(new Runnable() {
            @Override
            public void run() {
                String error = AdUnit.error(posId);
                if (error != null) {
                    listener.onBannerFailed(error);
                } else {
                    listener.onBannerLoaded(AdUnit.placeholder(activity, posId, 0xFF1565C0));
                }
            }
        });
    }
}
