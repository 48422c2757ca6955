/*
 * Unchecked, so validation code can abort a command without declaring throws.
 */
package com.beldetec.playertask.lib.exception;

/**
 * 校验失败时中断命令, 由命令分发器静默捕获
 */
public class HandyException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HandyException(String message) {
        super(message);
    }
}
