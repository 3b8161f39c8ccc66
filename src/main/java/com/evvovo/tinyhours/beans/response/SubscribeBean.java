/*
 * Holds six subscription-related values in private fields: five strings and an adsFree boolean.
 * Each field has a getter and setter pair, and toString writes them all. Every field starts as
 * null or false until its setter is called.
 */
package com.evvovo.tinyhours.beans.response;

public class SubscribeBean {

    private String type;
    private String entry;
    private String job;
    private String template;
    private String exportEntry;
    private boolean adsFree;

    @Override
    public String toString() {
        // Only type is wrapped in quotes. entry, job, template and exportEntry are appended
        // without quotes, and a null field prints as the word null.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"type\":\"").append(type).append('\"');
        sb.append(",\"entry\":").append(entry);
        sb.append(",\"job\":").append(job);
        sb.append(",\"template\":").append(template);
        sb.append(",\"exportEntry\":").append(exportEntry);
        sb.append(",\"adsFree\":").append(adsFree);
        sb.append('}');
        return sb.toString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getExportEntry() {
        return exportEntry;
    }

    public void setExportEntry(String exportEntry) {
        this.exportEntry = exportEntry;
    }

    public boolean isAdsFree() {
        return adsFree;
    }

    public void setAdsFree(boolean adsFree) {
        this.adsFree = adsFree;
    }
}
