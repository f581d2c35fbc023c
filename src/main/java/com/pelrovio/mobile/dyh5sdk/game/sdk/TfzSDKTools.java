/*
 * Static helper that loads a properties file from the app assets into a plain String map.
 */
package com.pelrovio.mobile.dyh5sdk.game.sdk;

import android.content.Context;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * SDK 工具方法
 */
public class TfzSDKTools {

    /**
     * 读取 assets 中的 properties 配置；文件不存在或读取失败时返回空 Map
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetFileName) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // Read through a UTF-8 reader rather than Properties' default Latin-1 stream decoding,
            // so non-ASCII values load intact.
            InputStreamReader in = new InputStreamReader(context.getAssets().open(assetFileName), "UTF-8");
            Properties props = new Properties();
            props.load(in);
            in.close();
            // Copying happens only after load succeeds, so a failed read returns an empty map
            // rather than a partial one.
            for (String key : props.stringPropertyNames()) {
                map.put(key, props.getProperty(key));
            }
        } catch (Exception e) {
            // 没有该文件
        }
        return map;
    }
}
