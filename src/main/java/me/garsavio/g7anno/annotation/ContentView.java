/*
 * Type annotation naming a layout by id or by resource name. The defaults, 0 and "", mean none was
 * given.
 */
package me.garsavio.g7anno.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ContentView {
    int id() default 0;

    String idStr() default "";
}
