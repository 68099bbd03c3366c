package com.mirivo.home.vo;

import java.io.Serializable;

/**
 * Common part of every backend answer: code ("101" ok, "204" no more data, "305" wrong password,
 * "308" phone taken) and msg, the text to show when it failed.
 */
public class BaseModel implements Serializable {
    private String code;
    private String msg;

    public BaseModel() {
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
