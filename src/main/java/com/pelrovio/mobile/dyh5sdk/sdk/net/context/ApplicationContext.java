/*
 * Keeps one lazily created, process-wide instance whose public UDID and privateKey fields are
 * shared by the network code. privateKey stays null until constructPrivateKey succeeds.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.context;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 网络层共用的设备标识和服务器下发的 RSA 私钥（BaseService.encryptUDID 用它加密 UDID）
 */
public class ApplicationContext {
    private static ApplicationContext mInstance;

    public String UDID;
    public Key privateKey;

    public static synchronized ApplicationContext shareContext() {
        if (mInstance == null) {
            mInstance = new ApplicationContext();
        }
        return mInstance;
    }

    /**
     * 由服务器下发的私钥文本（Base64 编码的 PKCS#8）构造 RSA 私钥
     */
    public void constructPrivateKey(String key) throws Exception {
        // If Base64 decoding or key parsing throws, the assignment never happens and the previous
        // key is kept.
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }
}
