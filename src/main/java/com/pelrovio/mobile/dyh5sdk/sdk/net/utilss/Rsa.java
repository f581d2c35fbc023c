/*
 * Creates a signature for a string from a key given as text.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.utilss;

import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单的 RSA 签名（SHA1WithRSA）
 */
public class Rsa {
    /**
     * @param privateKey Base64 编码的 PKCS#8 私钥
     * @return Base64 编码的签名，私钥无效时为 null
     */
    public static String sign(String content, String privateKey) {
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            // The key text is decoded and parsed again on every call, and a malformed key throws
            // here.
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(android.util.Base64.decode(privateKey, android.util.Base64.DEFAULT))));
            // The content is always signed as UTF-8 bytes, whatever charset the request later
            // uses.
            signature.update(content.getBytes("UTF-8"));
            // Encoded with the NO_WRAP helper, so the signature is one line.
            return Base64.encode(signature.sign());
        } catch (Exception e) {
            // Every failure, from bad key text to a missing algorithm, is logged and turned into
            // null, so callers must check the result.
            Log.e("Rsa", "sign failed: " + e.toString());
            return null;
        }
    }
}
