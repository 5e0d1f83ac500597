/*
 * Mutable record of a string key, a string value and an enabled flag, read and written through
 * plain accessors with no checks.
 */
package com.yy.sdk.report.entity;

public class ReportEntry {
    private String key;
    private String value;
    /**
     * Stays false until setEnabled is called.
     */
    private boolean enabled;

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
