/*
 * Maps integer result codes to text through two tables filled once in the static block. One holds
 * string resource ids for failure codes that have translations, and the other holds constant names
 * for every code in the first table plus extra success and general codes.
 */
package com.cyvotia.app468311.cache;

import android.content.Context;

import com.cyvotia.app468311.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Holds all of the possible message associated with result codes.
 */
public final class ResultMessages {

    private static final Map messageIds = new TreeMap();
    private static Map messages = new TreeMap();

    static {
        // Each code here also has a name in messages, so the localized lookup and the plain one
        // cover the same failures.
        messageIds.put(268435457, R.string.RESULT_FAIL_NOT_FOUND);
        messageIds.put(268435472, R.string.RESULT_FAIL_OUT_OF_MEMORY);
        messageIds.put(268435473, R.string.RESULT_FAIL_IO_ERROR);
        messageIds.put(268435712, R.string.RESULT_FAIL_UNKNOWN);
        messageIds.put(268439552, R.string.RESULT_FAIL_TIMEOUT);
        messageIds.put(268439553, R.string.RESULT_FAIL_INVALID_URL);
        messageIds.put(268435713, R.string.RESULT_FAIL_NO_PROVIDER);
        messageIds.put(268439568, R.string.RESULT_FAIL_DATA_TOO_LARGE);
        messageIds.put(268439569, R.string.RESULT_FAIL_INTERNAL_ERROR);
        messageIds.put(268435729, R.string.RESULT_FAIL_BAD_FEED);
        messageIds.put(268439824, R.string.RESULT_FAIL_NO_CONNECTION);
        
        messages.put(268435456, "FAIL");
        messages.put(16777216, "SUCCESS");
        messages.put(17895697, "RESULT_NEW");
        messages.put(16777217, "RESULT_SUCCESS");
        messages.put(16777232, "RESULT_SUCCESS_CACHE");
        messages.put(16777233, "RESULT_SUCCESS_FILE");
        messages.put(268435457, "RESULT_FAIL_NOT_FOUND");
        messages.put(268435472, "RESULT_FAIL_OUT_OF_MEMORY");
        messages.put(268435473, "RESULT_FAIL_IO_ERROR");
        messages.put(268435712, "RESULT_FAIL_UNKNOWN");
        messages.put(268435713, "RESULT_FAIL_NO_PROVIDER");
        messages.put(268439568, "RESULT_FAIL_DATA_TOO_LARGE");
        messages.put(268439552, "RESULT_FAIL_TIMEOUT");
        messages.put(268439553, "RESULT_FAIL_INVALID_URL");
        messages.put(268439569, "RESULT_FAIL_INTERNAL_ERROR");
        messages.put(268435729, "RESULT_FAIL_BAD_FEED");
        messages.put(268439824, "RESULT_FAIL_NO_CONNECTION");
    }


    public static final String getMessage(int resultCode) {
        // Returns null for a code missing from the table.
        return (String) messages.get(resultCode);
    }


    public static final String getLocalizedMessage(Context context, int resultCode) {
        // Prefers the resource string, resolved through the context so the current locale applies;
        // a code without a resource id falls back to its constant name, and an unknown code gives
        // null.
        if (messageIds.get(resultCode) != null) {
            return context.getString((Integer)messageIds.get(resultCode));
        }
        return getMessage(resultCode);
    }
}
