/*
 * Holds one job's per-day figures: a name, a long day total, a price, a float daily overtime value
 * and two int and double pairs, each reached by its own getter and setter with no logic in
 * between. It implements neither Parcelable nor Serializable, so it cannot travel in a Parcel the
 * way Entrys does.
 */
package com.evvovo.tinyhours.beans.response;

public class EntrysNew {
    private String jobName;
    private long dayTotal;
    private double dayPrice;
    private float  dailyOvertime;
    /**
     * The numbers pair the fields: d_switch1 goes with h1 and d_switch2 with h2, and toString
     * prints them in that order.
     */
    private int d_switch1 ;
    private double h1;
    private int d_switch2 ;
    private double h2;

    /**
     * Appends each field in declaration order as JSON-like text; jobName is quoted without
     * escaping, so a null name prints as "null" inside quotes.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"jobName\":\"")
                .append(jobName).append('\"');
        sb.append(",\"dayTotal\":")
                .append(dayTotal);
        sb.append(",\"dayPrice\":")
                .append(dayPrice);
        sb.append(",\"dailyOvertime\":")
                .append(dailyOvertime);
        sb.append(",\"d_switch1\":")
                .append(d_switch1);
        sb.append(",\"h1\":")
                .append(h1);
        sb.append(",\"d_switch2\":")
                .append(d_switch2);
        sb.append(",\"h2\":")
                .append(h2);
        sb.append('}');
        return sb.toString();
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public long getDayTotal() {
        return dayTotal;
    }

    public void setDayTotal(long dayTotal) {
        this.dayTotal = dayTotal;
    }

    public double getDayPrice() {
        return dayPrice;
    }

    public void setDayPrice(double dayPrice) {
        this.dayPrice = dayPrice;
    }

    public float getDailyOvertime() {
        return dailyOvertime;
    }

    public void setDailyOvertime(float dailyOvertime) {
        this.dailyOvertime = dailyOvertime;
    }

    public int getD_switch1() {
        return d_switch1;
    }

    public void setD_switch1(int d_switch1) {
        this.d_switch1 = d_switch1;
    }

    public double getH1() {
        return h1;
    }

    public void setH1(double h1) {
        this.h1 = h1;
    }

    public int getD_switch2() {
        return d_switch2;
    }

    public void setD_switch2(int d_switch2) {
        this.d_switch2 = d_switch2;
    }

    public double getH2() {
        return h2;
    }

    public void setH2(double h2) {
        this.h2 = h2;
    }
}
