/*
 * Accepts regular files whose names start with the "session_" prefix that Session uses for its
 * default names.
 */
package com.cyvotia.app468311.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return (file.isFile() && file.getName().startsWith("session_"));
    }
}
