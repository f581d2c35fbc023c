/*
 * Turns the fields of any object into URL query parameters by reflection, with an annotation to
 * rename or skip fields. bean2Map reads the object's declared fields into a map, and addParams
 * appends each entry to a URL as an encoded key-value pair.
 */
package com.pelrovio.mobile.dyh5sdk.tanwanreport;

import android.text.TextUtils;

import com.pelrovio.mobile.dyh5sdk.sdk.net.service.BaseService;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class TwReportService extends BaseService {

    public final static String TW_REPORT_URL = "http://basedata.stats-host.example/api/datahubp/";

    public final static String TW_CHECK_REPORT_URL = "http://basedata.stats-host.example/api/datahubp/twapi_check";

    /**
     * 用于定义覆盖内部class 的属性名称，只限于Key-Value 模式
     *
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
    public @interface FieldName {
        // A non-empty value replaces the field name as the key; an empty value produces an empty
        // key, which addParams then drops.
        String value() default "";

        // When true, the field is left out of the map entirely.
        boolean Ignore() default false;
    }

    /**
     * Appends "&key=value" for each entry without adding "?", so the URL passed in should already
     * hold a query part; e.g. role_level 1 adds "&role_level=1". Null values become the text
     * "null", and entries follow HashMap order, not field order.
     */
    public static <T> String addParams(String url, T params) {
        if (params == null) return url;
        Map<String, Object> map = bean2Map(params);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getKey() != null && !TextUtils.isEmpty(entry.getKey())) {
                url += "&" + entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue()));
            }
        }
        return url;
    }

    /**
     * Reads only fields declared on the object's own class, not inherited ones, and static fields
     * are included too. Any exception ends the loop and returns the entries gathered so far, and a
     * null argument gives an empty map.
     */
    public static <T> Map<String, Object> bean2Map(T params) {
        Map<String, Object> map = new HashMap<>();
        try {
            Field[] fields = params.getClass().getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                FieldName fn = f.getAnnotation(FieldName.class);
                if (null == fn) {
                    if (!f.getName().equals("$change") && !f.getName().equals("serialVersionUID")) {
                        map.put(f.getName(), f.get(params));
                    }
                } else if (!fn.Ignore()) {
                    map.put(fn.value(), f.get(params));
                }
            }
        } catch (Exception e) {

        }
        return map;
    }

}
