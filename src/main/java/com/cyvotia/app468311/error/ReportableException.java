/*
 * Checked exception base class that can wrap an underlying cause.
 */
package com.cyvotia.app468311.error;

public class ReportableException extends Exception {
    public ReportableException() {
        super();
    }

    public ReportableException(Throwable ex) {
        super(ex);
    }
}
