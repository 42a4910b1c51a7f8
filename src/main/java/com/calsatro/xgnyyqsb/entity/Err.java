package com.calsatro.xgnyyqsb.entity;

/**
 * The error reply of the old API: its message.
 */
public class Err {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
