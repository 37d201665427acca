/*
 * Generic print outcome: a status code, a message and an extra payload.
 */
package com.calratix.smartcitypad.app_print;

public class MarketPrintResult<T> {
    public static final int SUCCESS = 1;

    /**
     * 响应状态码
     */
    public int code;
    /**
     * 响应消息
     */
    public String msg;

    /**
     * 额外数据
     */
    public T extra;

    public T getExtra() {
        return extra;
    }

    public void setExtra(T extra) {
        this.extra = extra;
    }

    public MarketPrintResult() {
    }

    public MarketPrintResult(int code, String msg, T extra) {
        this.code = code;
        this.msg = msg;
        this.extra = extra;
    }

    /**
     * Errors always carry code -1.
     */
    public static <T> MarketPrintResult<T> error(String msg, T extra) {
        return new MarketPrintResult<>(-1, msg, extra);
    }

    /**
     * Success carries code SUCCESS (1) and a null message.
     */
    public static <T> MarketPrintResult<T> success(T extra) {
        return new MarketPrintResult<>(SUCCESS, null, extra);
    }
}
