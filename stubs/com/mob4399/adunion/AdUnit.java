// Stand-in for the 4399 AdUnion SDK: what its ad classes share. A load answers later on the main thread;
// an ad unit id that is empty or not all digits fails, any other loads a plain placeholder view.
package com.mob4399.adunion;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

class AdUnit {
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The failure message for an id that can't load, or null for one that loads. */
    static String error(String posId) {
        return posId != null && posId.matches("[0-9]+") ? null : "invalid ad unit id: " + posId;
    }

    /** One solid colour with the ad unit id as white text. */
    static TextView placeholder(Context context, String posId, int color) {
        TextView view = new TextView(context);
        view.setText(posId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        return view;
    }
}
