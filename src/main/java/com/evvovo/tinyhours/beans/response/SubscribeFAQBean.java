/*
 * Holds a question and answer pair in two private strings with accessors. toString puts both
 * inside quotes without escaping them, so any quote within the text passes through unchanged.
 */
package com.evvovo.tinyhours.beans.response;

public class SubscribeFAQBean {
    private String faqQ;
    private String faqA;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"faqQ\":\"").append(faqQ).append('\"');
        sb.append(",\"faqA\":\"").append(faqA).append('\"');
        sb.append('}');
        return sb.toString();
    }

    public String getFaqQ() {
        return faqQ;
    }

    public void setFaqQ(String faqQ) {
        this.faqQ = faqQ;
    }

    public String getFaqA() {
        return faqA;
    }

    public void setFaqA(String faqA) {
        this.faqA = faqA;
    }
}
