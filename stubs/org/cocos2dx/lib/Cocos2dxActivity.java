// Stand-in for the Cocos2d-x engine's activity: no GL thread runs here, so a GL task runs at once.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        // Runs the task at once on the calling thread, unlike Cocos2d-x, which queues it on the GL
        // thread.
        runnable.run();
    }
}
