package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

/**
 * 登录密码的形式：no 明文，md5 已加密
 */
public enum EncryptType {
    no, md5
}
