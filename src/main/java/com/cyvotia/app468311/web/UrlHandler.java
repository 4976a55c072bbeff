/*
 * Single callback that receives a URL string to act on.
 */
package com.cyvotia.app468311.web;

public interface UrlHandler {
    void handleUrl(String url);
}
