/*
 * Holds two double totals and two boolean flags, all private and reached through getter and setter
 * pairs. Until the setters run, the totals are 0.0 and the flags are false, and toString prints
 * them unquoted.
 */
package com.evvovo.tinyhours.beans.response;

public class SummaryData {

    private double totalH;
    private double totalP;
    private boolean checkLast;
    private boolean checkNext;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"totalH\":").append(totalH);
        sb.append(",\"totalP\":").append(totalP);
        sb.append(",\"checkLast\":").append(checkLast);
        sb.append(",\"checkNext\":").append(checkNext);
        sb.append('}');
        return sb.toString();
    }

    public double getTotalH() {
        return totalH;
    }

    public void setTotalH(double totalH) {
        this.totalH = totalH;
    }

    public double getTotalP() {
        return totalP;
    }

    public void setTotalP(double totalP) {
        this.totalP = totalP;
    }

    public boolean isCheckLast() {
        return checkLast;
    }

    public void setCheckLast(boolean checkLast) {
        this.checkLast = checkLast;
    }

    public boolean isCheckNext() {
        return checkNext;
    }

    public void setCheckNext(boolean checkNext) {
        this.checkNext = checkNext;
    }
}
