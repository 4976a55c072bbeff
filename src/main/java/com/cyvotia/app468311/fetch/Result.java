package com.cyvotia.app468311.fetch;

/**
 * Holds the results of our cache loader request
 */
public interface Result {
    /**
     * Sets the result code, this contains bitwise stuff like success/failure, info about the failure, etc.
     *
     * @param code int result code
     */
    void setCode(int code);

    /**
     * Returns the result code, this contains bitwise stuff like success/failure, info about the failure, etc.
     *
     * @return int result code
     */
    int getCode();
}
