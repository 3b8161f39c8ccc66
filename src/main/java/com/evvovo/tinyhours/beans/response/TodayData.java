/*
 * Mutable pair of doubles, totalH for hours and totalP for pay; both are zero until set, and no
 * rounding happens here.
 */
package com.evvovo.tinyhours.beans.response;

//today's hours and pay for the overview
public class TodayData {

    private double totalH;
    private double totalP;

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
}
