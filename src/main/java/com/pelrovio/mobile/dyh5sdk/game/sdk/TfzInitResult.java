package com.pelrovio.mobile.dyh5sdk.game.sdk;

/**
 * 渠道插件的初始化结果
 */
public class TfzInitResult {
}
