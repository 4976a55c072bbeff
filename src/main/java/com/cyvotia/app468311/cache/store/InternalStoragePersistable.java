/*
 * A FilePersistable kept in the app's private internal files directory under a fixed name. It
 * opens that file with Context.openFileOutput in MODE_PRIVATE, which replaces existing content,
 * and with openFileInput. deleteFile builds the same path under getFilesDir and removes the file
 * if present, ignoring the result of delete.
 */
package com.cyvotia.app468311.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {

    private String fileName;

    public InternalStoragePersistable(String fileName) {
        this.fileName = fileName;
    }

    @Override
    protected final OutputStream openOutputStream(Context context) throws FileNotFoundException {
        OutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        return outputStream;
    }

    @Override
    protected final InputStream openInputStream(Context context) throws FileNotFoundException {
        // A missing file throws FileNotFoundException, which readFromFile propagates instead of
        // returning false.
        InputStream inputStream = context.openFileInput(fileName);
        return inputStream;
    }

    public final void deleteFile(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + fileName);
        if (file.exists()) {
            file.delete();
        }
    }
}
