package com.calratix.common.entity;

import java.io.Serializable;

/**
 * The envelope every backend answer shares: {"code":"1","msg":"…",…}. code 1 is success, 8 means
 * log in again (see ResCode). Subclasses add their own data.
 */
public class BaseMode implements Serializable {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
