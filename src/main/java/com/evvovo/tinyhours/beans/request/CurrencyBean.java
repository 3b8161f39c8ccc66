/*
 * Pairs a currency string with a selection flag that starts false; getClick and setClick read and
 * write that flag.
 */
package com.evvovo.tinyhours.beans.request;

public class CurrencyBean {
    private String currency;
    private boolean isClick=false;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean getClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }
}
