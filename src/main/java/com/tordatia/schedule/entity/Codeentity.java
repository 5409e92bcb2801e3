package com.tordatia.schedule.entity;

/**
 * The backend's plain answer: code 1 means done, otherwise msg says why not.
 */
public class Codeentity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
