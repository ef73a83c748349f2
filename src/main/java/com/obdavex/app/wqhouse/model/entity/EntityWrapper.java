package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

/**
 * Base of every reply wrapper: {"code": ..., "message": ..., "data": ...}. The subclasses add
 * data; code decides whether the reply reaches onResponse or onErrorResponse(code, message).
 */
public class EntityWrapper implements Serializable {
    public static final String SUCCESS_CODE = "200";

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return SUCCESS_CODE.equals(code);
    }
}
