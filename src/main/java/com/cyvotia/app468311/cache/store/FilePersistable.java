/*
 * Persists a MapSerializable's state as lines of key:value, each side encoded with ByteCodec,
 * through streams that subclasses open. readFromFile rebuilds the map from the lines and passes it
 * to setState. writeToFile takes getState and writes one line per pair whose value is non-null.
 * Both methods close their stream in finally, even when reading or writing throws.
 */
package com.cyvotia.app468311.cache.store;

import android.content.Context;

import com.cyvotia.app468311.util.ByteCodec;
import com.cyvotia.app468311.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable {

    /**
     * Returns false only when openInputStream yields null. IOExceptions from reading or closing
     * propagate. Each line is split on ':' and only the first two parts are used, so a line
     * without ':' throws ArrayIndexOutOfBoundsException.
     */
    public boolean readFromFile(Context context) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = openInputStream(context);

            if (inputStream != null) {
                Map props = new HashMap();

                String[] lines = StreamUtils.readLines(inputStream, "UTF-8");

                for (int i = 0, len = lines.length; i < len; i++) {
                    String[] line = lines[i].split(":");

                    props.put(ByteCodec.decodeString(line[0]), ByteCodec.decodeString(line[1]));
                }

                setState(props);
            } else {
                return false;
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }

        return true;
    }

    /**
     * Entries with a null value are left out, so setState later sees no key for them. The method
     * returns false after a completed write.
     */
    public boolean writeToFile(Context context) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = openOutputStream(context);

            Map props = getState();
            Set keys = props.keySet();
            String nextKey;
            String nextValue;
            for (Iterator it = keys.iterator(); it.hasNext();) {
                nextKey = (String) it.next();
                nextValue = (String) props.get(nextKey);

                if (nextValue != null) {
                    outputStream.write(ByteCodec.encodeBytes(nextKey.getBytes()));
                    outputStream.write(":".getBytes());
                    outputStream.write(ByteCodec.encodeBytes(nextValue.getBytes()));
                    outputStream.write("\n".getBytes());
                }
            }
            outputStream.flush();
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }

        return false;
    }

    protected abstract OutputStream openOutputStream(Context context) throws FileNotFoundException;

    protected abstract InputStream openInputStream(Context context) throws FileNotFoundException;
}
