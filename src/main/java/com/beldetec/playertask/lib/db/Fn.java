package com.beldetec.playertask.lib.db;

import java.io.Serializable;
import java.util.function.Function;

/**
 * getter 方法引用, 用来取列名
 */
@FunctionalInterface
public interface Fn<T, R> extends Function<T, R>, Serializable {
}
