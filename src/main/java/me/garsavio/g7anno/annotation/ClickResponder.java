/*
 * Method annotation that takes view ids as integers, as resource names, or both. Each list
 * defaults to empty.
 */
package me.garsavio.g7anno.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ClickResponder {
    int[] id() default {};

    String[] idStr() default {};
}
