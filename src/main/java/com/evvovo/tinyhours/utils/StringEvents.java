package com.evvovo.tinyhours.utils;

/** EventBus message, e.g. "sync" after the data was synchronised. */
public class StringEvents {

    public String msg;

    public StringEvents(String msg) {
        this.msg = msg;
    }
}
