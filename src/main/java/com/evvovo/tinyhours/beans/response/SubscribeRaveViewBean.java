/*
 * Holds the two texts of one review card: its star value, kept as a string rather than a number,
 * and its message.
 */
package com.evvovo.tinyhours.beans.response;

//a review card on the subscribe screen
public class SubscribeRaveViewBean {

    private String star;
    private String msg;

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
