package com.zenbevio.xp;

import android.content.Context;

public class ExitHelper {
    /**
     * Returns without using the context, so calling this never ends the process.
     */
    public static void scheduleExit(Context context) {
        //No op
    }
}
