package me.garsavio.G7Annotation.Utils;

import android.content.pm.ComponentInfo;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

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

    /** The classes of the components (null: none) that carry the annotation, with it. */
    public static <A extends Annotation> Map<Class<?>, A> findAnnotated(ComponentInfo[] components, Class<A> type) {
        Map<Class<?>, A> found = new LinkedHashMap<>();
        for (ComponentInfo info : components == null ? new ComponentInfo[0] : components) {
            try {
                Class<?> cls = Class.forName(info.name);
                A annotation = cls.getAnnotation(type);
                if (annotation != null) {
                    found.put(cls, annotation);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return found;
    }
}
