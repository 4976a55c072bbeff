/*
 * Defines the contract for turning a feed URL and its input stream into a Feed, letting SAX and
 * parser-configuration errors propagate.
 */
package com.cyvotia.app468311.feed;

import com.cyvotia.app468311.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser {
    public abstract Feed parse(String feedUrl, InputStream inputStream) throws SAXException, ParserConfigurationException;
}
