package com.cyvotia.app468311.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Skip-fully input stream.
 */
public final class FullySkippingInputStream extends FilterInputStream {
    /**
     * Constructor.
     *
     * @param inputStream Source input stream
     */
    public FullySkippingInputStream(final InputStream inputStream) {
        super(inputStream);
    }

    /**
     * Skip the requested number of bytes (or until the end of the stream is reached).
     *
     * @param numBytesToSkip Number of bytes to skip
     * @return Number of bytes that were actually skipped
     * @throws java.io.IOException Error skipping bytes
     */
    @Override
    public final long skip(final long numBytesToSkip) throws IOException {
        // A zero or negative request skips nothing and returns 0.
        long numBytesSkipped = 0L;

        // The wrapped stream may skip fewer bytes than asked, so keep going; after a zero return
        // one byte is read, and only its end of stream ends the skip.
        while (numBytesSkipped < numBytesToSkip) {
            long skipped = this.in.skip(numBytesToSkip - numBytesSkipped);
            if (skipped == 0L) {
                if (this.in.read() < 0) {
                    break;
                }
                skipped = 1L;
            }
            numBytesSkipped += skipped;
        }

        return (numBytesSkipped);
    }
}
