/*
 * Carries open's status code, the stream on success, and the length, which is -1 when unknown.
 */
package com.cyvotia.app468311.download;

import java.io.InputStream;

public final class DownloadResult {
    public InputStream stream;
    public long length = -1;
    public int status;
}
