/*
 * Lists a class's instance fields and makes them accessible so JsonUtility can set private fields
 * by name. discoverType builds a fresh descriptor on each call with no caching. Only fields
 * declared on the class itself are included, so inherited fields are never filled.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.utilss.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 读出模型类的字段，供 JsonUtility 按字段名填值
 */
public class ReflectionUtils {

    /** 模型类和它的字段（Field 保留泛型类型，如 List&lt;LoginInfo&gt;） */
    public static class TypeDescriptor {
        public final Class<?> type;
        public final List<Field> fields = new ArrayList<>();

        /**
         * Package-private, so code elsewhere gets descriptors only through discoverType.
         */
        TypeDescriptor(Class<?> type) {
            this.type = type;
        }
    }

    /** 类的非 static 字段 */
    public static TypeDescriptor discoverType(Class<?> type) {
        TypeDescriptor descriptor = new TypeDescriptor(type);
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                // Without this, setting a private field from JsonUtility would throw
                // IllegalAccessException.
                field.setAccessible(true);
                descriptor.fields.add(field);
            }
        }
        return descriptor;
    }
}
