package me.garsavio.G7Annotation.Navigator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Registers an activity under a URL that NV can open; read by NV.explorePackage. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface URLRegister {
    String url();
}
