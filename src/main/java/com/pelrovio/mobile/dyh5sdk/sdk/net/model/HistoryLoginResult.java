/*
 * data is null when the reply has no data key; otherwise each entry is a LoginInfo.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

import java.util.List;

/**
 * 设备的历史账号
 */
public class HistoryLoginResult {
    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        return data;
    }
}
