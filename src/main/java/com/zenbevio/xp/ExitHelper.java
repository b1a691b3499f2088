package com.zenbevio.xp;

import android.content.Context;
import android.os.Handler;

public class ExitHelper {
    /**
     * Posts an ExitTask on the context's main looper, which ends the process when it runs.
     */
    public static void scheduleExit(Context context) {
        new Handler(context.getMainLooper()).post(new ExitTask());
    }
}
