// Stand-in for the ad SDK's task callback: told when a task has run.
package com.priravan.adssdk.task;

public interface TaskCallback {
    void onComplete();
}
