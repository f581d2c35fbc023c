package com.pelrovio.mobile.dyh5sdk.sdk.net.utilss.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 读出模型类的字段，供 JsonUtility 按字段名填值
 */
public class ReflectionUtils {

    /** 模型类和它的可写字段（按名字；Field 保留泛型类型，如 List&lt;LoginInfo&gt;） */
    public static class TypeDescriptor {
        public final Class<?> type;
        public final Map<String, Field> fields = new LinkedHashMap<>();

        TypeDescriptor(Class<?> type) {
            this.type = type;
        }
    }

    /** 类及其父类的非 static、非 final 字段 */
    public static TypeDescriptor discoverType(Class<?> type) {
        TypeDescriptor descriptor = new TypeDescriptor(type);
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.isSynthetic()
                        && !descriptor.fields.containsKey(field.getName())) {
                    field.setAccessible(true);
                    descriptor.fields.put(field.getName(), field);
                }
            }
        }
        return descriptor;
    }
}
