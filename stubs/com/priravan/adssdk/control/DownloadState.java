// Stand-in for the ad SDK's download states.
package com.priravan.adssdk.control;

public enum DownloadState {
    downloading, sucess
}
