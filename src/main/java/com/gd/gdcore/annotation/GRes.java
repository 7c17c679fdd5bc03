/*
 * Declares a field annotation, kept at runtime, that pairs a resource id with a ResType so code
 * can read both by reflection.
 */
package com.gd.gdcore.annotation;

import com.gd.gdcore.utils.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 资源的注解
 */
//该注解只用于字段
@Target(ElementType.FIELD)
//在运行时有效 (即运行时保留)
@Retention(RetentionPolicy.RUNTIME)
public @interface GRes {
    int id();

    ResType type();
}
