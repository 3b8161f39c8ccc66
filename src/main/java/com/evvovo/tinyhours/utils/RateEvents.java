package com.evvovo.tinyhours.utils;

/** EventBus message posted after an export was shared; rate asks for the rating check. */
public class RateEvents {

    public boolean rate;

    public RateEvents(boolean rate) {
        this.rate = rate;
    }
}
