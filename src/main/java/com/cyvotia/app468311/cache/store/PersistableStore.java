/*
 * Saves every entry of a ResourceCache into one GZIP-compressed text file in a directory chosen by
 * subclasses, and restores it. Each line holds the entry's class name, '|', then comma-separated
 * key:value pairs, with every piece ByteCodec-encoded. Loading creates each class by reflection
 * through its no-argument constructor, gives it the decoded map via setState and puts it into the
 * cache under getKey. saveEntries moves the old file aside first so a failed write can put it
 * back. loadEntries deletes the file when reading fails.
 */
package com.cyvotia.app468311.cache.store;

import android.content.Context;

import com.cyvotia.app468311.cache.CacheValue;
import com.cyvotia.app468311.cache.ResourceCache;
import com.cyvotia.app468311.module.TrackerModule;
import com.cyvotia.app468311.util.ByteCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class PersistableStore {
    /**
     * Both load and save wrap their streams in GZIP whenever this is true, so the flag must match
     * how the file was written.
     */
    private boolean compressed = true;

    /**
     * String.split takes a regex and '|' is a regex metacharacter, which is why every split below
     * prefixes the separator with a backslash.
     */
    private final String typeSeparator = "|";
    private final String keyValueSeparator = ":";
    private final String pairSeparator = ",";
    private String fileName;

    public PersistableStore(String fileName) {
        this.fileName = fileName;
    }

    public abstract File getDirectory(Context context);

    /**
     * The cache is cleared first. A missing or zero-length file therefore leaves it empty, and on
     * a failure the entries read before it stay in the cache.
     */
    public final void loadEntries(Context context, ResourceCache cache) throws IOException, ClassNotFoundException, IllegalAccessException,
            InstantiationException {

        cache.clear();

        String path = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;
        File storeFile = new File(path);

        // only read from the file if it exists
        if (storeFile.exists() && storeFile.length() > 0) {

            InputStream inputStream = null;
            boolean corrupted = false;
            try {
                MapSerializable mapEntry;

                inputStream = new FileInputStream(storeFile);
                if (compressed == true) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                InputStreamReader isr = new InputStreamReader(inputStream);
                BufferedReader br = new BufferedReader(isr);

                String line = br.readLine();

                // One map is reused and cleared for every line, so setState must copy the values
                // it needs rather than keep the map.
                Map props = new HashMap();

                // each line: class name | key:value pairs separated by ','
                while (line != null && line.trim().length() > 0) {

                    props.clear();

                    String types[] = line.split("\\" + typeSeparator);
                    // The class needs an accessible no-argument constructor. A class that is
                    // missing, cannot be instantiated, or is not MapSerializable and CacheValue
                    // throws, and the catch below treats that as corruption.
                    mapEntry = (MapSerializable) Class.forName(new String(ByteCodec.decodeBytes(types[0]))).newInstance();

                    // A line with nothing after '|' (an empty state) has no types[1] and no pairs.
                    String[] pairs = (types.length > 1) ? types[1].split("\\" + pairSeparator) : new String[0];
                    if (pairs.length > 0) {
                        for (int i = 0; i < pairs.length; i++) {
                            // For example, pairs k1:v1 and k2: give k1 mapped to decoded v1 and k2
                            // mapped to null. A pair with more ':' uses only its first two parts.
                            String[] parts = pairs[i].split("\\" + keyValueSeparator);
                            // Nothing after ':' is a null value.
                            props.put(new String(ByteCodec.decodeBytes(parts[0])), (parts.length > 1) ? new String(ByteCodec.decodeBytes(parts[1])) : null);
                        }
                        mapEntry.setState(props);
                    }

                    CacheValue cacheValue = (CacheValue) mapEntry;
                    cache.put(cacheValue.getKey(), cacheValue);
                    line = br.readLine();

                }
            } catch (Exception e) {
                // Any exception marks the file as corrupt. The finally block then closes the
                // stream, deletes the file and lets the exception propagate to the caller.
                corrupted = true;
                throw e;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (corrupted) {
                    TrackerModule.getTracker().error("Possible cache file corruption, purging cache");
                    storeFile.delete();
                }
            }
        }
    }

    /**
     * Synchronized on the store, so two saves through the same instance cannot interleave on the
     * file.
     */
    public final synchronized void saveEntries(Context context, ResourceCache cache) throws IOException {
        OutputStream outputStream = null;
        File tempFile = null;
        File storeFile = null;
        Set keys = cache.getKeys();
        MapSerializable nextInstance;
        Comparable nextKey;

        String path = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;
        // The old store is kept under this name while the new one is written, so an IOException
        // can restore it.
        String tempFilePath = path + "_tmp";

        try {
            storeFile = new File(path);
            // The old store is moved to the _tmp name, after deleting a leftover _tmp file.
            if (storeFile.exists()) {
                tempFile = new File(tempFilePath);
                boolean result;
                if(tempFile.exists()) {
                    result = tempFile.delete();
                    if (result == false) {
                        // A leftover temp file that cannot be removed aborts the save before the
                        // store file is touched.
                        throw new IOException("Could not delete temp file [" + tempFilePath + "]");
                    }
                }
                result = storeFile.renameTo(tempFile);
                if (result == false) {
                    throw new IOException("Could not rename store file [" + path + "] to temp file [" + tempFilePath + "]");
                }
            }

            // Creates the store file anew; its old content was moved aside above.
            outputStream = new FileOutputStream(storeFile);
            outputStream = (compressed == true) ? (new GZIPOutputStream(outputStream)) : outputStream;

            StringBuilder builder = new StringBuilder();

            Map props;
            Set propsKeys;
            for (Iterator keysIterator = keys.iterator(); keysIterator.hasNext();) {

                nextKey = (Comparable) keysIterator.next();
                nextInstance = (MapSerializable) cache.get(nextKey);

                if (nextInstance != null) {

                    if (nextInstance instanceof MapSerializable) {

                        props = nextInstance.getState();
                        propsKeys = props.keySet();

                        // The runtime class name is written so loadEntries can recreate the same
                        // class through Class.forName.
                        builder.append(ByteCodec.encodeString(nextInstance.getClass().getName().getBytes()));
                        builder.append(typeSeparator);

                        int i = 0;
                        for (Iterator propkeysIterator = propsKeys.iterator(); propkeysIterator.hasNext(); i++) {

                            String mapKey = (String) propkeysIterator.next();

                            // Commas go only between pairs, so a state with no keys produces a
                            // line ending in '|'.
                            if (i > 0) {
                                builder.append(pairSeparator);
                            }

                            String mapValue = (String) props.get(mapKey);

                            builder.append(ByteCodec.encodeString(mapKey.getBytes()));
                            builder.append(keyValueSeparator);
                            // A null value leaves the text after ':' empty, which loadEntries reads
                            // back as null.
                            if (mapValue != null) {
                                builder.append(ByteCodec.encodeString(mapValue.getBytes()));
                            }

                        }

                        outputStream.write(builder.toString().getBytes());
                        // The platform line separator is used, and BufferedReader.readLine in
                        // loadEntries accepts \n, \r or \r\n.
                        outputStream.write(System.getProperty("line.separator").getBytes());
                    }

                }

                // The builder is emptied after every key, including keys whose value was null, so
                // lines never carry over.
                builder.delete(0, builder.length());
            }

            outputStream.flush();
            // Closed here, so that a failure to write the rest lands in the catch below.
            outputStream.close();

        } catch (IOException e) {
            // restore the previous store file in place of the new one that was not written
            if(tempFile != null && storeFile != null && tempFile.exists()) {
                // The partial new file is deleted and the moved-aside copy is renamed back before
                // the IOException is rethrown.
                storeFile.delete();
                tempFile.renameTo(storeFile);
            }
            throw e;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
            // After a successful save this removes the old copy. After a restore, the copy is
            // already gone from the temp name.
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        }
    }
}
