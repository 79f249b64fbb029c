package me.garsavio.g7json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Maps a field of a JSONableObject to the first of its keys that the JSON object holds. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONDict {
    String[] key();

    /** The value, as text, of a field whose keys are all missing; "" leaves the field as it is. */
    String defValue() default "";
}
