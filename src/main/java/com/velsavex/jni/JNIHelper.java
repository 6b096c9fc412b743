/*
 * Connects a Cocos2d-x JavaScript game to an ad SDK, MobclickAgent analytics and a few Android UI
 * helpers. init must run first: it stores the activity and lays a full-screen overlay over the
 * game, holding a bottom-aligned banner container and a centered native ad container. showAd maps
 * a scene name to a banner or a native ad, gated by counts and flags from a JSON parameter string.
 * A failed native ad falls back to an interstitial, and a failed interstitial asks for one more
 * native ad. showVideo picks a rewarded video unit by location and reports completion or failure
 * back to JavaScript on the GL thread through videoCallBack.
 */
package com.velsavex.jni;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.g.s.D;
import com.mob4399.adunion.AdUnionBanner;
import com.mob4399.adunion.AdUnionInterstitial;
import com.mob4399.adunion.AdUnionNative;
import com.mob4399.adunion.AdUnionVideo;
import com.mob4399.adunion.listener.AuNativeAdListener;
import com.mob4399.adunion.listener.OnAuBannerAdListener;
import com.mob4399.adunion.listener.OnAuInterstitialAdListener;
import com.mob4399.adunion.listener.OnAuVideoAdListener;
import com.mob4399.adunion.model.NativeAdSize;
import com.umeng.analytics.MobclickAgent;
import com.velsavex.jlcyxd.m4399.R;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class JNIHelper {
    /**
     * Set only by init; the ad, dialog, toast and callback methods all dereference it, so calling
     * any of them before init throws a NullPointerException.
     */
    private static Cocos2dxActivity mActivity;
    private static String TAG = JNIHelper.class.getCanonicalName();
    private static String TAG1 = JNIHelper.class.getCanonicalName();
    private static AdUnionInterstitial adUnionInterstitial;
    private static RelativeLayout rootContainer = null;
    private static RelativeLayout bannerContainer = null;
    private static RelativeLayout nativeContainer = null;

    public static String appid = "4049";
    public static String splash_id = "4049";
    private static boolean isLog = true;

    private static String bannerId = "4047";
    private static String interstitialId = "4048";

    private static int index = 0;
    /**
     * Incremented by every showAd call of any type and reset to 0 by init; only the "Over" case
     * reads it.
     */
    private static int showAdCount = 0;

    private static void logOut(String str) {
        Log.i(TAG, str);
    }

    /**
     * Calling init a second time adds another overlay and repoints the static containers at the
     * new one, while the first overlay stays in the content view.
     */
    public static void init(final Cocos2dxActivity activity) {
        logOut("init");
        showAdCount = 0;
        mActivity = activity;
        rootContainer = new RelativeLayout(mActivity);
        bannerContainer = new RelativeLayout(mActivity);
        nativeContainer = new RelativeLayout(mActivity);

        RelativeLayout.LayoutParams rootContainerParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // addContentView places the root on top of the existing content, so ads are drawn over the
        // game surface rather than beside it.
        mActivity.addContentView(rootContainer, rootContainerParams);

        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerContainer.setLayoutParams(bannerParams);

        RelativeLayout.LayoutParams nativeParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        nativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nativeContainer.setLayoutParams(nativeParams);
        nativeContainer.setGravity(Gravity.CENTER);
        nativeContainer.setHorizontalGravity(Gravity.CENTER);
        // RelativeLayout draws children in the order added, so the full-size native container sits
        // above the banner container.
        rootContainer.addView(bannerContainer);
        rootContainer.addView(nativeContainer);
    }

    public static void userShowDialog() {
        Dialog dialog = new Dialog(mActivity, R.style.AppDialog);
        dialog.setContentView(R.layout.lib_permission_app_dialog);
        dialog.show();
    }

    /**
     * If no installed app handles the market URI, startActivity throws, and the catch shows a
     * short failure toast instead.
     */
    private static void openApplicationMarket(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mActivity.getApplicationContext(), "打开应用商店失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static void showAd(String adType) {
        showAdCount++;
        // A null or empty parameter string keeps the defaults 1, 1, 1 and 3. With those values,
        // native ads appear only on "Pause" and on "Over" when the count is a multiple of 3.
        String gameParam = D.getGameParam(mActivity);
        int main_cp = 1;
        int map_cp = 1;
        int ss_cp = 1;
        int ad_delay_index = 3;

        if (gameParam != null && !gameParam.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(gameParam);
                main_cp = jsonObject.getInt("main_cp");
                map_cp = jsonObject.getInt("map_cp");
                ss_cp = jsonObject.getInt("ss_cp");
                // getInt throws on a missing or non-integer key, so keys read before it keep their
                // parsed values and the rest keep defaults. For example, {"main_cp":0,"map_cp":0}
                // gives main_cp 0, map_cp 0, ss_cp 1 and ad_delay_index 3.
                ad_delay_index = jsonObject.getInt("ad_delay_index");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An unrecognized adType leaves i at -1, so neither switch case matches and nothing is
        // shown. A null adType makes the string switch throw a NullPointerException.
        int i = -1;
        switch (adType) {
            case "Home":
                i = 0;
                break;
            case "Main":
                i = 1;
                break;
            case "SafeScene":
                i = 2;
                break;
            case "SelectCharacter":
                i = 3;
                break;
            case "SelectMap":
                i = 4;
                break;
            case "GameBack":
                i = 5;
                break;
            case "Game":
                i = 6;
                break;
            case "Over":
                i = 7;
                break;
            case "Pause":
                i = 8;
                break;
        }

        // "Home" and "Game" always load a banner, and "Pause" always requests a native ad. "Main",
        // "SafeScene" and both "SelectCharacter" and "SelectMap" request a native ad only when
        // their flag is 0. "GameBack" does nothing.
        switch (i) {
            case 0:
                //首页banner
                showBanner(bannerId);
                break;
            case 1:
                //主场景
                if (main_cp == 0) {
                    onNativeAdShow();
                }
                break;
            case 2:
                //安全区场景
                if (ss_cp == 0) {
                    onNativeAdShow();
                }
                break;
            case 3:
                //大厅多槽
                if (map_cp == 0) {
                    onNativeAdShow();
                }
                break;
            case 4:
                //地图场景
                if (map_cp == 0) {
                    onNativeAdShow();
                }
                break;
            case 5:
                //开始界面关闭
                break;
            case 6:
                //游戏中场景
                showBanner(bannerId);
                break;
            case 7:
                //死亡界面
                if (showAdCount % ad_delay_index == 0) {
                    onNativeAdShow();
                }
                break;
            case 8:
                //游戏暂停
                onNativeAdShow();
                break;
        }
    }

    /**
     * value must be a JSON object with a string "model" field. If parsing fails or the field is
     * missing, the exception is caught and no event is sent.
     */
    public static void event(String eventid, String value) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(value);
            String model = jsonObject.getString("model");
            // The key is the model's value and the map value is the whole JSON text. For example,
            // {"model":"a"} sends the map a -> {"model":"a"}.
            map.put(model, value);
            MobclickAgent.onEvent(mActivity, eventid, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static AdUnionVideo videoAd;
    // The ad unit that showVideo waits for: its video is shown as soon as it has loaded.
    private static String showWhenLoaded = null;

    public static void initVideo() {
        // The ad unit is the videoId held when initVideo runs; showVideo calls initVideo again when
        // its location picks another unit. showVideo does nothing until initVideo has set videoAd.
        final String unit = videoId;
        // Each call replaces videoAd. The listener calls show() through this static field, so it
        // always shows whichever instance was created last.
        videoAd = new AdUnionVideo(mActivity, unit, new OnAuVideoAdListener() {
            @Override
            public void onVideoAdLoaded() {
                Log.e(TAG, "VideoAd loaded");
                // The request is cleared before show(), so a later load of the same unit without a
                // new showVideo request does not show the video again.
                if (unit.equals(showWhenLoaded)) {
                    showWhenLoaded = null;
                    videoAd.show();
                }
            }

            @Override
            public void onVideoAdShow() {
                Log.e(TAG, "VideoAd show");
            }

            @Override
            public void onVideoAdFailed(String error) {
                Log.e(TAG, "onVideoAdFailed" + error);
                // 3 tells the script the video failed; 1 below means it was watched to the end.
                // Closing the ad sends nothing.
                videoCallBack(3);
            }

            @Override
            public void onVideoAdClicked() {
                Log.e(TAG, "VideoAd clicked");
            }

            @Override
            public void onVideoAdClosed() {
                Log.e(TAG, "VideoAd closed");

            }

            @Override
            public void onVideoAdComplete() {
                videoCallBack(1);
            }
        });
    }

    public static void createBanner() {
        showBanner(bannerId);
    }

    private static String videoId = "4877";

    public static void showVideo(String ad) {
        logOut("showVideo location=" + ad);
        // oldId is captured before the switch, so the UI-thread task can tell whether this
        // location picked a different unit.
        final String oldId = videoId;
        // Unknown locations keep the current unit. The new videoId persists for later calls and is
        // the unit initVideo reads.
        switch (ad) {
            case "signed":
                videoId = "4877";
                break;
            case "winner":
                videoId = "4879";
                break;
            case "skipLevel":
                videoId = "4880";
                break;
            case "trialSkin":
                videoId = "4881";
                break;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoAd != null) {
                    // For example, with videoId "4877", showVideo("winner") sets "4879". The IDs
                    // differ, so the task records "4879" as awaited and rebuilds the ad, and
                    // onVideoAdLoaded shows it once it loads.
                    if (videoId.equals(oldId)) {
                        videoAd.show();
                    } else {
                        showWhenLoaded = videoId;
                        initVideo();
                    }
                }
            }
        });
    }


    public static void videoCallBack(final int value) {
        // The script engine runs on the GL thread, so the call is posted there. A value of 1
        // evaluates cc.NativeCallBack.videoCallBack(1).
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.NativeCallBack.videoCallBack(" + value + ")");
            }
        });
    }

    private static void showNativeBannerAd() {

    }

    public static String nativeId = "4385";
    private static AdUnionNative nativeAd;
    // Set while a failed interstitial asks for a native ad, whose own failure then ends the fallback.
    private static boolean nativeRetry = false;

    public static void onNativeAdShow() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is read and cleared in the same UI-thread task, so only the request
                // made by the failed interstitial skips the fallback, and later requests start
                // fresh.
                final boolean fallback = !nativeRetry;
                nativeRetry = false;
                // Each call builds a new native ad and replaces the static reference; the
                // container is filled only from the load callback.
                nativeAd = new AdUnionNative(mActivity, nativeId, new NativeAdSize(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT), new AuNativeAdListener() {
                    @Override
                    public void onNativeAdLoaded(View nativeAdView) {
                        // Existing children are removed first, so the container holds at most one
                        // native ad view.
                        if (nativeAdView != null) {
                            if (nativeContainer.getChildCount() > 0) {
                                nativeContainer.removeAllViews();
                            }
                            nativeContainer.addView(nativeAdView);
                        }
                        Log.i(TAG, "原生广告加载成功");
                    }

                    @Override
                    public void onNativeAdError(String errmsg) {
                        Log.e(TAG, "原生广告加载失败," + errmsg);
                        // If the native ad fails, an interstitial is tried. A failed interstitial
                        // calls onNativeAdShow once more, and that native ad's failure tries nothing.
                        if (fallback) {
                            showInterstitialAd(interstitialId);
                        }
                    }

                    @Override
                    public void onNativeAdExposure() {
                        Log.e(TAG, "原生广告展示成功");
                    }

                    @Override
                    public void onNativeAdClicked() {
                        Log.e(TAG, "原生广告被点击");
                    }

                    @Override
                    public void onNativeAdClosed() {
                        Log.e(TAG, "原生广告被关闭了");
                    }
                });
            }
        });
    }

    private static void shownativeInterstitialAd(int ad) {

    }

    private static void showNativeIconAd(String ad) {

    }

    private static void showInterstitialAd(final String interstitialPosId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call creates a new interstitial and overwrites the static field. The loaded
                // callback shows whichever instance the field holds when the callback runs.
                adUnionInterstitial = new AdUnionInterstitial(mActivity, interstitialPosId, new OnAuInterstitialAdListener() {

                    @Override
                    public void onInterstitialLoaded() {
                        //广告为预加载广告，必须调用show()方法才可展示到页面。
                        if (adUnionInterstitial != null) {
                            adUnionInterstitial.show();
                        }
                        Log.e(TAG, "Intertitial loaded and show");
                    }

                    @Override
                    public void onInterstitialLoadFailed(String errMsg) {
                        // The flag must be set before onNativeAdShow queues its task, because that
                        // task reads it to decide whether a native failure may try an interstitial
                        // again.
                        nativeRetry = true;
                        onNativeAdShow();
                    }

                    @Override
                    public void onInterstitialClicked() {
                        Log.e(TAG, "Intertitial clicked");
                    }

                    @Override
                    public void onInterstitialClosed() {
                        Log.e(TAG, "Intertitial closed");
                    }

                });
            }
        });
    }

    public static void showToast(final String msg) {
        // Posted to the UI thread so callers on the GL thread can raise toasts.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static boolean isBannerClose = false;

    public static void showBanner(final String bannerPosId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh AdUnionBanner is created for every request; the containers hold no
                // reference to it.
                new AdUnionBanner().loadBanner(mActivity, bannerPosId, new OnAuBannerAdListener() {
                    @Override
                    public void onBannerLoaded(View bannerAdView) {
                        // A View can have only one parent, and addView throws
                        // IllegalStateException if it already has one, so the banner is detached
                        // first.
                        if (bannerAdView.getParent() != null) {
                            ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                        }
                        // The new banner replaces the one before, as native ads do.
                        if (bannerContainer.getChildCount() > 0) {
                            bannerContainer.removeAllViews();
                        }
                        bannerContainer.addView(bannerAdView);
                    }

                    @Override
                    public void onBannerFailed(String errorMsg) {
                        Log.e(TAG, "banner load failed," + errorMsg);
                    }

                    @Override
                    public void onBannerClicked() {
                        Log.i(TAG, "banner click");
                    }

                    @Override
                    public void onBannerClosed() {
                        Log.i(TAG, "banner closed");
                    }
                });
            }
        });
    }

    public static void gameExit() {
        logOut("gameExit");
    }

    public static final float getHeightInPx(Context c) {
        // heightPixels is an int, widened to float; no density scaling is applied.
        return c.getResources().getDisplayMetrics().heightPixels;
    }

    public static final float getWidthInPx(Context c) {
        return c.getResources().getDisplayMetrics().widthPixels;
    }

    public static final int getHeightInDp(Context c) {
        // The raw pixel height is converted with the same rounding as px2dip.
        return px2dip(c, c.getResources().getDisplayMetrics().heightPixels);
    }

    public static final int getWidthInDp(Context c) {
        return px2dip(c, c.getResources().getDisplayMetrics().widthPixels);
    }

    public static int dip2px(Context c, float dpValue) {
        final float scale = c.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to the nearest integer. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context c, float pxValue) {
        final float scale = c.getResources().getDisplayMetrics().density;
        // For example, 1080 px at density 2.75 gives 392.7 + 0.5, which truncates to 393 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(Context c, float pxValue) {
        // scaledDensity also includes the user's font-size setting, so sp results can differ from
        // dp ones. For example, 42 px at scaledDensity 3.0 gives 14 sp.
        final float scale = c.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5F);
    }

    public static int sp2px(Context c, float spValue) {
        final float scale = c.getResources().getDisplayMetrics().scaledDensity;
        // For example, 14 sp at scaledDensity 3.0 gives 42.5, which truncates to 42 px.
        return (int) (spValue * scale + 0.5f);
    }
}
