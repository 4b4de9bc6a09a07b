// Stand-in for the ad SDK's task runner: runs the task in the background, then calls back on
// the main thread.
package com.priravan.adssdk.task;

import android.os.Handler;
import android.os.Looper;

public final class TaskRunner {

    public static void execute(final Runnable task, final TaskCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                });
            }
        });
    }
}
