package com.tordatia.schedule.entity;

/**
 * EventBus message; msg names the screen that is to reload.
 */
public class FirstEvent {
    private final String msg;

    public FirstEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
