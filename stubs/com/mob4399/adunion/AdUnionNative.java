// Stand-in for the 4399 AdUnion SDK's native ad: it loads on creation; a loaded ad is a green placeholder
// holding its ad unit id, sized by its NativeAdSize.
package com.mob4399.adunion;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mob4399.adunion.listener.AuNativeAdListener;
import com.mob4399.adunion.model.NativeAdSize;

public class AdUnionNative {
    public AdUnionNative(final Activity activity, final String posId, final NativeAdSize size,
                         final AuNativeAdListener listener) {
        AdUnit.post(new Runnable() {
            @Override
            public void run() {
                String error = AdUnit.error(posId);
                if (error != null) {
                    listener.onNativeAdError(error);
                } else {
                    View view = AdUnit.placeholder(activity, posId, 0xFF2E7D32);
                    view.setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
                    listener.onNativeAdLoaded(view);
                }
            }
        });
    }
}
