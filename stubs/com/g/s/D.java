// Stand-in for the publisher's online-parameter SDK: the game parameter JSON that the server would hand out
// is the system property game.param (null when unset).
package com.g.s;

import android.content.Context;

public class D {
    public static String getGameParam(Context context) {
        return System.getProperty("game.param");
    }
}
