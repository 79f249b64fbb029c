package me.garsavio.g7network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The HTTP method of an operation class; read by WebOperation.getMethod(). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReqAttr {
    G7HttpMethod method() default G7HttpMethod.GET;
}
