/*
 * Abstract subclass of IAudioServiceCallback.Stub, so callback implementations extend it instead
 * of the Stub itself.
 */
package com.cyvotia.aidl;

public abstract class AudioServiceCallbackStub extends IAudioServiceCallback.Stub {}
