/*
 * Robolectric tests that call JNIHelper's static methods on a created AppActivity and drain the
 * main looper so that the AdUnion classes' posted answers arrive. They then check the overlay's
 * banner and native containers, dialogs, toasts, logged scripts and the Umeng events caught by
 * ShadowMobclickAgent. JNIHelper's static fields outlive a test, so start and clear reset
 * game.param and nativeId, and tests that change other static fields restore them in finally.
 */
package com.velsavex.jni;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob4399.adunion.AdUnionVideo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.velsavex.jlcyxd.m4399.AppActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JNIHelperTest.ShadowMobclickAgent.class)
public class JNIHelperTest {
    /** Test-only: records the events that JNIHelper hands Umeng. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        static final List<Object[]> events = new ArrayList<>();

        /**
         * Robolectric uses this body for the onEvent overload with the same parameters, so the
         * event is only recorded.
         */
        @Implementation
        protected static void onEvent(Context context, String eventId, Map<String, String> map) {
            events.add(new Object[]{context, eventId, map});
        }
    }

    private AppActivity activity;
    private RelativeLayout root;
    private ViewGroup banner;
    private ViewGroup nativeAds;

    @Before
    public void start() {
        // Cleared before the activity is built so that a value left behind can't change which
        // scenes show ads.
        System.clearProperty("game.param");
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The overlay is content's last child, and its children 0 and 1 are taken as the banner
        // and native containers.
        root = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
        banner = (ViewGroup) root.getChildAt(0);
        nativeAds = (ViewGroup) root.getChildAt(1);
    }

    @After
    public void clear() {
        System.clearProperty("game.param");
        JNIHelper.nativeId = "4385";
    }

    /**
     * Runs all main-looper tasks, including the ones they post, which is when ad loads answer.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ViewGroup container, int i) {
        return ((TextView) container.getChildAt(i)).getText().toString();
    }

    /** Whether showAd(type) puts a new native ad in the native container. */
    private boolean showsNative(String type) {
        nativeAds.removeAllViews();
        JNIHelper.showAd(type);
        idle();
        return nativeAds.getChildCount() == 1;
    }

    private static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        // The bridge logs each script under this tag, so the log messages are the scripts in the
        // order they were evaluated.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    @Test
    public void startLaysTheAdOverlayOverTheGame() {
        assertTrue(UMConfigure.getInitStatus());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, root.getLayoutParams().height);
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(2, root.getChildCount());
        assertEquals(0, banner.getChildCount() + nativeAds.getChildCount());
    }

    @Test
    public void userShowDialogShowsThePermissionLayout() {
        JNIHelper.userShowDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        assertTrue(text(content, 0).contains("网络权限"));
    }

    @Test
    public void showToastShowsTheMessage() {
        JNIHelper.showToast("hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createBannerAddsTheBanner() {
        JNIHelper.createBanner();
        idle();
        // A banner shows its ad unit id as text, so this checks which id JNIHelper loaded.
        assertEquals("4047", text(banner, 0));
    }

    @Test
    public void homeAndGameAddBanners() {
        JNIHelper.showAd("Home");
        JNIHelper.showAd("Game");
        idle();
        assertEquals(1, banner.getChildCount());
        assertEquals("4047", text(banner, 0));
    }

    @Test
    public void nativeScenesFollowTheirDefaults() {
        // With game.param unset, only Pause shows a native ad; Unknown checks that an unlisted
        // type shows none.
        for (String type : new String[]{"Main", "SafeScene", "SelectCharacter", "SelectMap", "GameBack", "Unknown"}) {
            assertTrue(type, !showsNative(type));
        }
        assertTrue(showsNative("Pause"));
        assertEquals("4385", text(nativeAds, 0));
    }

    @Test
    public void nativeScenesShowWhenTheirKeyIsZero() {
        // With all three keys at 0, the four scenes that stayed empty by default each show a
        // native ad.
        System.setProperty("game.param", "{\"main_cp\":0,\"map_cp\":0,\"ss_cp\":0,\"ad_delay_index\":3}");
        for (String type : new String[]{"Main", "SafeScene", "SelectCharacter", "SelectMap"}) {
            assertTrue(type, showsNative(type));
        }
    }

    @Test
    public void overShowsOnEveryNthShowAdCall() {
        // Counting every showAd call with Home included, Over is call 1 (no ad), then call 3
        // (shown, as ad_delay_index is 3), then call 4 (no ad).
        System.setProperty("game.param", "{\"main_cp\":1,\"map_cp\":1,\"ss_cp\":1,\"ad_delay_index\":3}");
        assertTrue(!showsNative("Over"));
        JNIHelper.showAd("Home");
        assertTrue(showsNative("Over"));
        assertTrue(!showsNative("Over"));
    }

    @Test
    public void badGameParamKeepsTheDefaultsNotRead() {
        // Unparsable JSON leaves the defaults in force: Main shows nothing, and Over shows on its
        // second call.
        System.setProperty("game.param", "not json");
        assertTrue(!showsNative("Main"));
        assertTrue(!showsNative("Over"));
        assertTrue(showsNative("Over"));
        // map_cp is missing, so ss_cp after it is never read.
        System.setProperty("game.param", "{\"main_cp\":0,\"ss_cp\":0}");
        // main_cp comes before the missing key, so its 0 still takes effect.
        assertTrue(showsNative("Main"));
        assertTrue(!showsNative("SafeScene"));
    }

    @Test
    public void failedNativeAdFallsBackToInterstitialAndBack() throws Exception {
        // An empty id can't load, so the native request fails and the test expects the
        // interstitial 4048 in a dialog instead.
        JNIHelper.nativeId = "";
        JNIHelper.onNativeAdShow();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("4048", text((ViewGroup) dialog.findViewById(android.R.id.content), 0));

        // interstitialId is private, so reflection blanks it to make the fallback fail as well;
        // finally puts it back for later tests.
        Field interstitialId = JNIHelper.class.getDeclaredField("interstitialId");
        interstitialId.setAccessible(true);
        interstitialId.set(null, "");
        try {
            JNIHelper.onNativeAdShow();
            // Runs only the native failure, and nativeId is then restored, so that once the
            // interstitial fails, the native ad asked for again loads 4385.
            shadowOf(Looper.getMainLooper()).runOneTask();
            JNIHelper.nativeId = "4385";
            idle();
            assertEquals("4385", text(nativeAds, 0));

            // Both fail: the native ad is asked for once more, and then the requests stop.
            JNIHelper.nativeId = "";
            // Counts JNIHelper's log lines so far; exactly two more are expected after the chain
            // ends.
            int failures = ShadowLog.getLogsForTag(JNIHelper.class.getCanonicalName()).size();
            JNIHelper.onNativeAdShow();
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Runs one task at a time with a cap of 20, so requests that never stopped fail the
            // isIdle check instead of hanging idle().
            for (int i = 0; i < 20 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            assertTrue(looper.isIdle());
            assertEquals(failures + 2, ShadowLog.getLogsForTag(JNIHelper.class.getCanonicalName()).size());
        } finally {
            interstitialId.set(null, "4048");
        }
    }

    @Test
    public void eventSendsTheJsonUnderItsModel() {
        ShadowMobclickAgent.events.clear();
        String json = "{\"model\":\"lv1\",\"score\":3}";
        JNIHelper.event("level", json);
        // Text that isn't JSON, or JSON without model, sends no event.
        JNIHelper.event("level", "not json");
        JNIHelper.event("level", "{\"score\":3}");
        assertEquals(1, ShadowMobclickAgent.events.size());
        Object[] event = ShadowMobclickAgent.events.get(0);
        assertEquals(activity, event[0]);
        assertEquals("level", event[1]);
        // The map holds the model's value as key and the whole JSON text as value: {"lv1": json}.
        assertEquals(Collections.singletonMap("lv1", json), event[2]);
    }

    @Test
    public void showVideoCallsTheScriptBack() throws Exception {
        // With no ad, the first showVideo has nothing to show; the second runs before the load
        // answer, and the third runs after it.
        JNIHelper.videoAd = null;
        JNIHelper.showVideo("signed");
        JNIHelper.initVideo();
        JNIHelper.showVideo("signed");
        idle();
        JNIHelper.showVideo("winner");
        idle();
        Field posId = AdUnionVideo.class.getDeclaredField("posId");
        posId.setAccessible(true);
        assertEquals("4879", posId.get(JNIHelper.videoAd));
        // Three showVideo calls give two scripts, 3 and then 1; the last call, with the ad loaded,
        // plays at once.
        assertEquals(List.of("cc.NativeCallBack.videoCallBack(3)", "cc.NativeCallBack.videoCallBack(1)"), scripts());
    }

    @Test
    public void gameExitLogs() {
        JNIHelper.gameExit();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(JNIHelper.class.getCanonicalName());
        assertEquals("gameExit", logs.get(logs.size() - 1).msg);
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp-xxhdpi")
    public void screenSizesAndUnitsRoundToWholeUnits() {
        assertEquals(1800f, JNIHelper.getHeightInPx(activity), 0f);
        assertEquals(1200f, JNIHelper.getWidthInPx(activity), 0f);
        assertEquals(600, JNIHelper.getHeightInDp(activity));
        assertEquals(400, JNIHelper.getWidthInDp(activity));
        assertEquals(30, JNIHelper.dip2px(activity, 10));
        assertEquals(32, JNIHelper.sp2px(activity, 10.5f));
        assertEquals(33, JNIHelper.px2dip(activity, 100));
        assertEquals(34, JNIHelper.px2sp(activity, 101));
    }
}
