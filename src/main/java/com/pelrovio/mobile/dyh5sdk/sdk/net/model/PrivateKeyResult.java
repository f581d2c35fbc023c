package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

/**
 * do=getprivkey 的回复：pri_k2 为 Base64 编码的 PKCS#8 RSA 私钥
 */
public class PrivateKeyResult {
    private String pri_k2;

    public String getPri_k2() {
        return pri_k2;
    }
}
