/*
 * Checked exception signalling a load failure, optionally wrapping its cause.
 */
package com.cyvotia.app468311.error;

public final class LoadException extends ReportableException {
    public LoadException() {
        super();
    }
    
    public LoadException(Throwable t) {
        super(t);
    }
}
