/*
 * One send operation whose boolean result tells whether sending succeeded; it may throw
 * IOException.
 */
package com.cyvotia.app468311.session;

import java.io.IOException;

public interface SessionSender {

    boolean send() throws IOException;

}
