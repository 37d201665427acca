/*
 * JSON envelope for API replies: status code, message, total count and typed payload.
 */
package com.galdara.cosmetology.http;

public class Result<T> {

    /**
     * 状态，1 表示操作成功
     */
    public int code;
    //返回的描述，失败的时候返回失败的原因
    public String msg;
    public int total;
    public T data;
}
