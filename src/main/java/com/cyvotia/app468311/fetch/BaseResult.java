package com.cyvotia.app468311.fetch;

/**
 * Base result that holds the result code.  Default code value is <code>0x10000000</code>.
 */
public abstract class BaseResult implements Result {
    /**
     * Result code
     */
    private int code = 0x10000000;

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getCode() {
        return code;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setCode(int code) {
        // The whole code replaces the default 0x10000000, which Fetcher.load treats as a failure
        // and will not parse.
        this.code = code;
    }
}
