/*
 * Prints what the given calls leave behind in the real AppActivity: the ad overlay's view tree,
 * the showing dialog's tree if there is one, and the latest toast, with log output mixed in.
 */
package com.velsavex.jni;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavex.jlcyxd.m4399.AppActivity;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app and does the engine's part: each call in the system property "calls" (calls split by ";",
 * a method name and its string arguments by "|") invokes that JNIHelper method, as the game's scripts do.
 * Run with: mvn -B -q test -Dtest=AppExample -Dcalls='userShowDialog;showAd|Home'
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to stdout, so scripts the bridge logs and JNIHelper's own
        // log lines appear between the printed results.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the work that start-up posted to the main looper, such as ad load answers, before
        // the first call.
        shadowOf(Looper.getMainLooper()).idle();
        for (String call : System.getProperty("calls", "").split(";")) {
            // An unset property gives "", whose split is one empty string, which is skipped here.
            if (call.isEmpty()) {
                continue;
            }
            String[] parts = call.split("\\|");
            // "showAd|Home" gives parts ["showAd", "Home"] and args ["Home"], while
            // "userShowDialog" gives no args.
            Object[] args = Arrays.copyOfRange(parts, 1, parts.length);
            // Matching is by name and argument count only, so every such overload is invoked,
            // invoke fails on parameters that aren't String, and an unknown name does nothing.
            for (Method method : JNIHelper.class.getMethods()) {
                if (method.getName().equals(parts[0]) && method.getParameterCount() == args.length) {
                    System.out.println("> " + call);
                    method.invoke(null, args);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("== ad overlay");
        print(content.getChildAt(content.getChildCount() - 1), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        System.out.println("== last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the tree depth-first, indenting two more spaces per level; a TextView also shows its
     * quoted text.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName()
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
