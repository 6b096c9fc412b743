// Stand-in for the Cocos2d-x engine's script bridge: no script engine runs here, so the script is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        // Only logs the script, unlike Cocos2d-x, where evalString runs it in the script engine.
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
