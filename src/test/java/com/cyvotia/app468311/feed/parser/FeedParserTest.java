/*
 * Unit tests for FeedParser that run without Robolectric. parse() hands a UTF-8 string and a feed
 * url to FeedParser, and the tests read back the Feed fields and its Entity list. They cover RSS
 * 2.0 with content, dc, media and geo extensions; RSS 1.0, where items sit beside the channel;
 * Atom, with alternate links and ids; and rejection of a document that is not a feed. utc() builds
 * expected Dates from ISO-8601 instants, so timestamps with zone offsets are compared as absolute
 * times.
 */
package com.cyvotia.app468311.feed.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvotia.app468311.feed.components.Entity;
import com.cyvotia.app468311.feed.components.Feed;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.xml.sax.SAXException;

/** feed.parser.FeedParser: field mapping per format, de-duplication by url, non-feed XML. */
public class FeedParserTest {

	private static Feed parse(String url, String xml) throws Exception {
		// The url argument becomes the feed url and, for Atom, the source of the base url.
		return new FeedParser().parse(url, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private static Date utc(String iso) {
		// Instant.parse needs a UTC string ending in Z.
		return Date.from(java.time.Instant.parse(iso));
	}

	@Test
	public void rss2MapsItemFieldsAndKeepsOneEntryPerUrl() throws Exception {
		Feed feed = parse("http://h/rss", "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\""
				+ " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:media=\"http://search.yahoo.com/mrss/\""
				+ " xmlns:geo=\"http://www.w3.org/2003/01/geo/wgs84_pos#\"><channel><title>T</title><link>http://h/site/</link>"
				+ "<item><title>One</title><link>http://h/1</link><guid>http://h/g1</guid>"
				+ "<description>&lt;b&gt;Bold&lt;/b&gt; text</description><content:encoded>&lt;p&gt;Body&lt;/p&gt;</content:encoded>"
				+ "<dc:creator>Ana</dc:creator><pubDate>Tue, 15 Dec 2026 09:30:00 +0000</pubDate>"
				+ "<enclosure url=\"http://h/a.mp3\" type=\"audio/mpeg\"/><media:group><media:content url=\"http://h/v.mp4\" medium=\"video\"/></media:group>"
				+ "<media:thumbnail url=\"http://h/t.png\"/><geo:lat>51.5</geo:lat><geo:long>-0.1</geo:long></item>"
				+ "<item><title>Two</title><link>http://h/2</link><guid isPermaLink=\"false\">x-2</guid><author>b@h (Ben)</author>"
				+ "<pubDate>not a date</pubDate></item>"
				+ "<item><title>Two again</title><link>http://h/2</link></item></channel></rss>");

		assertEquals("http://h/rss", feed.getUrl());
		assertEquals("T", feed.getTitle());
		assertEquals("http://h/site/", feed.getBaseUrl());
		List<Entity> entries = feed.getEntries();
		// There are three items but only two entries because the third shares its link with the
		// second. The earlier item is kept, as the title "Two" shows.
		assertEquals(2, entries.size());
		Entity one = entries.get(0);
		// A guid without isPermaLink is used as the entry url, while the link is kept separately
		// in getLink.
		assertEquals("http://h/g1", one.getUrl());
		assertEquals("http://h/1", one.getLink());
		// The summary comes from description with its tags stripped. content:encoded keeps its
		// markup, unescaped.
		assertEquals("Bold text", one.getSummary());
		assertEquals("<p>Body</p>", one.getContent());
		assertEquals("Ana", one.getAuthorName());
		assertEquals(utc("2026-12-15T09:30:00Z"), one.getPubdate());
		// The enclosure gives the audio url, and the media:content marked medium video gives the
		// video url.
		assertEquals("http://h/a.mp3", one.getPlayableAudioUrl());
		assertEquals("http://h/v.mp4", one.getPlayableVideoUrl());
		assertEquals("http://h/t.png", one.getThumbnailUrl());
		assertEquals("51.5", one.getGeoPointLat());
		assertEquals("-0.1", one.getGeoPointLong());
		Entity two = entries.get(1);
		assertEquals("a guid that is no permalink gives way to the link", "http://h/2", two.getUrl());
		assertEquals("Two", two.getTitle());
		assertEquals("b@h (Ben)", two.getAuthorName());
		// A missing content becomes an empty string, and an unparseable pubDate becomes a null
		// date.
		assertEquals("", two.getContent());
		assertNull(two.getPubdate());
	}

	@Test
	public void rss1ReadsItemsBesideTheChannel() throws Exception {
		Feed feed = parse("http://h/rdf", "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\""
				+ " xmlns=\"http://purl.org/rss/1.0/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
				+ "<channel rdf:about=\"http://h/\"><title>R</title><link>http://h/r/</link></channel>"
				+ "<item rdf:about=\"http://h/i1\"><title>I1</title><link>http://h/i1</link><description>D1</description>"
				+ "<dc:creator>Cy</dc:creator><dc:date>2026-12-10T08:00:00+01:00</dc:date></item></rdf:RDF>");

		assertEquals("R", feed.getTitle());
		assertEquals("http://h/r/", feed.getBaseUrl());
		Entity item = feed.getEntries().get(0);
		assertEquals(1, feed.getEntries().size());
		assertEquals("http://h/i1", item.getUrl());
		// In RSS 1.0, the description becomes the entry content.
		assertEquals("D1", item.getContent());
		assertEquals("Cy", item.getAuthorName());
		// The +01:00 offset is converted, so the expected instant is one hour earlier in UTC.
		assertEquals(utc("2026-12-10T07:00:00Z"), item.getPubdate());
	}

	@Test
	public void atomUsesAlternateLinksOrIdsAndTheFeedHostAsBase() throws Exception {
		Feed feed = parse("http://h:8000/feeds/a.atom", "<feed xmlns=\"http://www.w3.org/2005/Atom\""
				+ " xmlns:georss=\"http://www.georss.org/georss\"><title>A</title>"
				+ "<entry><title>E1</title><link rel=\"alternate\" href=\"http://h/e1\"/><id>urn:e1</id>"
				+ "<updated>2026-12-11T00:00:00Z</updated><published>2026-12-10T12:00:00Z</published>"
				+ "<author><name>Dee</name></author><summary>S1</summary><content type=\"html\">&lt;i&gt;C1&lt;/i&gt;</content>"
				+ "<link rel=\"enclosure\" href=\"http://h/e1.jpg\" type=\"image/jpeg\"/><georss:point>23.4 25.6</georss:point></entry>"
				+ "<entry><title>E2</title><id>urn:e2</id><updated>2026-12-09T00:00:00Z</updated></entry></feed>");

		assertEquals("A", feed.getTitle());
		// The Atom feed has no link of its own, so the base url is the scheme, host and port of
		// the feed url followed by a slash.
		assertEquals("http://h:8000/", feed.getBaseUrl());
		Entity e1 = feed.getEntries().get(0);
		// The alternate link's href is taken as the url instead of the id.
		assertEquals("http://h/e1", e1.getUrl());
		assertEquals("Dee", e1.getAuthorName());
		assertEquals("S1", e1.getSummary());
		assertEquals("<i>C1</i>", e1.getContent());
		// published is chosen over updated when both are present. E2 has only updated, so it falls
		// back to that.
		assertEquals(utc("2026-12-10T12:00:00Z"), e1.getPubdate());
		// A link with rel enclosure and an image type becomes the image url.
		assertEquals("http://h/e1.jpg", e1.getImageUrl());
		// georss:point is split on the space into latitude and then longitude.
		assertEquals("23.4", e1.getGeoPointLat());
		assertEquals("25.6", e1.getGeoPointLong());
		Entity e2 = feed.getEntries().get(1);
		assertEquals("urn:e2", e2.getUrl());
		assertEquals(utc("2026-12-09T00:00:00Z"), e2.getPubdate());
	}

	@Test(expected = SAXException.class)
	public void nonFeedXmlIsRejected() throws Exception {
		// Item elements alone are not enough: the root is not a feed, so parsing throws
		// SAXException.
		parse("http://h/x", "<html><body><item><title>no feed</title></item></body></html>");
	}
}
