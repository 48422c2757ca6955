/*
 * TableInfo reads this instead of the snake-case name, both when mapping a field and when
 * resolving getter references.
 */
package com.beldetec.playertask.lib.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 列名与字段名转下划线不同时指定列名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TableField {

    String value();
}
