/*
 * Read by TableInfo at runtime; leaving value empty keeps the derived name, so only a non-empty
 * value renames the table.
 */
package com.beldetec.playertask.lib.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Db 实体, 表名默认为类名转下划线 (TaskNpcPlayer -> task_npc_player)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TableName {

    String value() default "";
}
