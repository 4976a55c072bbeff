/*
 * Listener with one method for integer values and one for completion.
 */
package com.cyvotia.app468311;

public interface Callback {
    public abstract void onValue(int value);

    public abstract void onDone();
}
