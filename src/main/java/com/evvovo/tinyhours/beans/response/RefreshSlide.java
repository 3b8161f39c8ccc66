/*
 * Carries one needRefresh flag, set by the only constructor and printed as {"needRefresh":...}.
 */
package com.evvovo.tinyhours.beans.response;

public class RefreshSlide {
    public boolean needRefresh;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"needRefresh\":").append(needRefresh);
        sb.append('}');
        return sb.toString();
    }

    public RefreshSlide(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
