/*
 * Mutable pair of two strings, filled by the two-argument constructor or the setters and returned
 * unchanged by the getters.
 */
package com.yy.sdk.report.entity;

public class ReportPair {
    private String first;

    private String second;

    public ReportPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    /**
     * Leaves both fields null until the setters run.
     */
    public ReportPair() {}
}
