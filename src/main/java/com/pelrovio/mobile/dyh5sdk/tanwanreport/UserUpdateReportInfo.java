/*
 * Every field has a setter and none has a getter, so values leave only through reflection on the
 * field names, which are the reported parameter names. Fields that are never set stay null.
 */
package com.pelrovio.mobile.dyh5sdk.tanwanreport;

/**
 * 用户信息改写上报；字段名即上报的参数名
 */
public class UserUpdateReportInfo {
    private String id_card;//身份证号
    private String true_name;//真实姓名
    private String phone_number;//手机号

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
}
