/*
 * Abstract subclass of IAudioService.Stub, so service implementations extend it instead of the
 * Stub itself.
 */
package com.cyvotia.aidl;

public abstract class AudioServiceStub extends IAudioService.Stub {}
