/*
 * Formats a download percentage as text.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.service;

/**
 * 更新下载的提示文字
 */
public class TfzUpdateTextHelp {

    /** 下载进度文字，如 35 得 "35%" */
    public static String getDownloadPercent(int percent) {
        return percent + "%";
    }
}
