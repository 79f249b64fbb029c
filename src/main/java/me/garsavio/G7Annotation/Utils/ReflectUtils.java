package me.garsavio.G7Annotation.Utils;

import java.lang.reflect.Field;

public class ReflectUtils {

    /** Sets a field declared by the object's class or one of its superclasses, private or not. */
    public static void setFieldValue(Object target, String fieldName, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
