/*
 * Parses the text as a JSONObject. fill then creates the model with its no-argument constructor
 * and sets each field that ReflectionUtils lists. value converts each JSON value by the field's
 * generic type and recurses into lists and nested models, running discoverType again for every
 * nested object.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.utilss.json;

import com.pelrovio.mobile.dyh5sdk.sdk.net.utilss.reflection.ReflectionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 按字段名把 JSON 对象填进模型：int/boolean/String 字段和模型的 List 字段。
 * JSON 中没有或为 null 的键保留字段默认值；不是 JSON 对象或值类型不符的回复抛出异常。
 */
public class JsonUtility {

    public static Object createStrongObjectFromJSON(ReflectionUtils.TypeDescriptor type, String json) throws Exception {
        return fill(type, new JSONObject(json));
    }

    private static Object fill(ReflectionUtils.TypeDescriptor type, JSONObject json) throws Exception {
        // The model needs a no-argument constructor; a non-static inner class has none and makes
        // this throw.
        Object object = type.type.getDeclaredConstructor().newInstance();
        for (Field field : type.fields) {
            // isNull is true both for an absent key and for a JSON null, so either way the field
            // keeps its initial value.
            if (!json.isNull(field.getName())) {
                field.set(object, value(field.getGenericType(), json.get(field.getName())));
            }
        }
        return object;
    }

    private static Object value(Type type, Object value) throws Exception {
        if (type instanceof ParameterizedType) {
            // For List<Game>, item is Game; only the first type argument is read, and a value that
            // is not a JSONArray makes the cast throw.
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(value(item, array.get(i)));
            }
            return list;
        }
        Class<?> c = (Class<?>) type;
        String text = value.toString();
        if (c == String.class) {
            return text;
        } else if (c == int.class) {
            // Works through toString, so 7 and "7" both give 7, while 7.5 or "" make parseInt
            // throw.
            return Integer.parseInt(text);
        } else if (c == boolean.class) {
            // true, "TRUE" and "1" give true; false, 0 and "yes" give false.
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        // Every other type, including long or Integer, is treated as a nested model, so a value
        // that is not an object makes the cast throw.
        return fill(ReflectionUtils.discoverType(c), (JSONObject) value);
    }
}
