package ru.pelraro.libverify.m;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class a {
    /**
     * True when called in the app's main process, the one named like the package.
     */
    public static boolean f(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list may be null. In that case, or when no entry has this pid, the result is false.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    // The first entry with this pid decides the answer.
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        return false;
    }
}
