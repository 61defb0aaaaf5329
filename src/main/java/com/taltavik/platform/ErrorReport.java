package com.taltavik.platform;

/**
 * One queued error report. Two reports are equal when their tags and exception texts match, so
 * PlatformService.reportError keeps out a repeat.
 */
public class ErrorReport {
    public String tag;
    public Exception exception;

    public ErrorReport(String tag, Exception exception) {
        this.tag = tag;
        this.exception = exception;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ErrorReport)) {
            return false;
        }
        ErrorReport other = (ErrorReport) o;
        return String.valueOf(tag).equals(String.valueOf(other.tag))
                && String.valueOf(exception).equals(String.valueOf(other.exception));
    }

    @Override
    public int hashCode() {
        return String.valueOf(tag).hashCode() * 31 + String.valueOf(exception).hashCode();
    }
}
