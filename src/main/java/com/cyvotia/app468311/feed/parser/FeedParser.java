/*
 * Turns a feed document into a Feed. parse builds a namespace-aware DOM, chooses the RSS 2.0, RSS
 * 1.0 or Atom branch from the root element, and maps each item or entry into an Entity through
 * rssItem or atomEntry. Shared helpers read trimmed text and attributes, collect media and geo
 * data, and parse dates. add drops entries without a url or with a url already seen. The base url
 * is the channel or alternate link, otherwise the feed url's scheme and host. The class holds no
 * state between calls.
 */
package com.cyvotia.app468311.feed.parser;

import com.cyvotia.app468311.feed.components.Entity;
import com.cyvotia.app468311.feed.components.Feed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * DOM parser for RSS 2.0, RSS 1.0 (RDF) and Atom feeds. Entries come out in document order,
 * one per url.
 */
public class FeedParser extends com.cyvotia.app468311.feed.FeedParser {
	private static final String RSS1 = "http://purl.org/rss/1.0/";
	private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	private static final String ATOM = "http://www.w3.org/2005/Atom";
	private static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";
	private static final String DC = "http://purl.org/dc/elements/1.1/";
	private static final String MEDIA = "http://search.yahoo.com/mrss/";
	private static final String GEO = "http://www.w3.org/2003/01/geo/wgs84_pos#";
	private static final String GEORSS = "http://www.georss.org/georss";

	/** RFC 822 dates (RSS 2.0 pubDate); "z" also accepts numeric zones when parsing. */
	private static final String[] RFC822 = {"EEE, d MMM yyyy HH:mm:ss z", "EEE, d MMM yyyy HH:mm z",
			"d MMM yyyy HH:mm:ss z", "d MMM yyyy HH:mm z"};
	/** W3C/ISO 8601 dates (dc:date, Atom), after the zone is rewritten as +hhmm. */
	private static final String[] ISO8601 = {"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mmZ",
			"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

	public FeedParser() {
	}

	@Override
	public Feed parse(String feedUrl, InputStream inputStream) throws SAXException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, getLocalName and getNamespaceURI return null, and every
		// root, channel and item test below would fail.
		factory.setNamespaceAware(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// Never fetch a DTD or external entity.
		builder.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Element root;
		try {
			root = builder.parse(inputStream).getDocumentElement();
		} catch (IOException e) {
			// I/O failures reach callers wrapped in the declared SAXException.
			throw new SAXException(e);
		}

		Feed feed = new Feed();
		feed.setUrl(feedUrl);
		List<Entity> entries = new ArrayList<Entity>();
		Set<String> seen = new HashSet<String>();
		String name = root.getLocalName();
		String baseUrl;
		// Looked up before the root type is known, for the RSS 2.0 test. The RDF branch replaces
		// it with the RSS1-namespaced channel.
		Element channel = child(root, null, "channel");
		// RSS 2.0 needs an un-namespaced rss root with a channel child. An rss root without a
		// channel falls through to the error.
		if ("rss".equals(name) && root.getNamespaceURI() == null && channel != null) {
			feed.setTitle(text(channel, null, "title"));
			baseUrl = text(channel, null, "link");
			for (Element item : children(channel, null, "item")) {
				add(entries, seen, rssItem(item, null));
			}
		} else if ("RDF".equals(name) && RDF.equals(root.getNamespaceURI())) {
			channel = child(root, RSS1, "channel");
			feed.setTitle(text(channel, RSS1, "title"));
			baseUrl = text(channel, RSS1, "link");
			// In RSS 1.0, items are siblings of channel under the RDF root, not its children.
			for (Element item : children(root, RSS1, "item")) {
				add(entries, seen, rssItem(item, RSS1));
			}
		} else if ("feed".equals(name) && ATOM.equals(root.getNamespaceURI())) {
			feed.setTitle(text(root, ATOM, "title"));
			// Atom has no channel link, so the feed's own alternate link serves as the base url.
			baseUrl = atomLink(root, "alternate");
			for (Element entry : children(root, ATOM, "entry")) {
				add(entries, seen, atomEntry(entry));
			}
		} else {
			throw new SAXException("Not an RSS or Atom feed: <" + root.getNodeName() + ">");
		}
		// With no link found, the base url falls back to hostOf, which is null for a malformed
		// feed url.
		feed.setBaseUrl(baseUrl != null ? baseUrl : hostOf(feedUrl));
		feed.setEntries(entries);
		return feed;
	}

	/** Reads an RSS 2.0 item (ns null) or an RSS 1.0 item (ns RSS1). */
	private static Entity rssItem(Element item, String ns) {
		Entity e = new Entity();
		String link = text(item, ns, "link");
		Element guid = child(item, ns, "guid");
		String description = text(item, ns, "description");
		e.setLink(link);
		e.setTitle(text(item, ns, "title"));
		e.setSummary(stripTags(description));
		// Content prefers content:encoded, then the raw description, then an empty string. The
		// summary is the description with tags stripped.
		e.setContent(first(text(item, CONTENT, "encoded"), description, ""));
		// dc:creator wins over author, and pubDate wins over dc:date.
		e.setAuthorName(first(text(item, DC, "creator"), text(item, ns, "author")));
		e.setPubdate(parseDate(first(text(item, ns, "pubDate"), text(item, DC, "date"))));
		for (Element enclosure : children(item, ns, "enclosure")) {
			addMedia(e, attr(enclosure, "url"), enclosure.getAttribute("type"));
		}
		readMediaAndGeo(item, e);
		// isPermaLink defaults to true in RSS 2.0.
		boolean permalink = guid != null && !"false".equalsIgnoreCase(guid.getAttribute("isPermaLink").trim());
		// A permalink guid with blank text also falls through to link, since text returns null for
		// it. An item with none of the three is later dropped by add.
		e.setUrl(first(permalink ? text(item, ns, "guid") : null, link, mediaUrl(e)));
		return e;
	}

	private static Entity atomEntry(Element entry) {
		Entity e = new Entity();
		String link = atomLink(entry, "alternate");
		String summary = text(entry, ATOM, "summary");
		e.setLink(link);
		e.setTitle(text(entry, ATOM, "title"));
		e.setSummary(stripTags(summary));
		e.setContent(first(text(entry, ATOM, "content"), summary, ""));
		// A missing author element gives null, because child returns null and children treats a
		// null parent as having no children.
		e.setAuthorName(text(child(entry, ATOM, "author"), ATOM, "name"));
		e.setPubdate(parseDate(first(text(entry, ATOM, "published"), text(entry, ATOM, "updated"))));
		for (Element l : children(entry, ATOM, "link")) {
			// Only rel=enclosure links carry media; atomLink has already read the alternate link.
			if ("enclosure".equals(l.getAttribute("rel"))) {
				addMedia(e, attr(l, "href"), l.getAttribute("type"));
			}
		}
		readMediaAndGeo(entry, e);
		// Entry url order: the alternate link, then atom:id, then the first media url.
		e.setUrl(first(link, text(entry, ATOM, "id"), mediaUrl(e)));
		return e;
	}

	/** Keeps the entry if it has a url not seen before. */
	private static void add(List<Entity> entries, Set<String> seen, Entity e) {
		// Set.add returns false for a url already seen, so the first of several entries sharing a
		// url is kept.
		if (e.getUrl() != null && seen.add(e.getUrl())) {
			e.setStatus(0);
			entries.add(e);
		}
	}

	/** Media RSS content and thumbnails (also inside media:group and media:content), then geo. */
	private static void readMediaAndGeo(Element item, Entity e) {
		List<Element> holders = new ArrayList<Element>();
		holders.add(item);
		holders.addAll(children(item, MEDIA, "group"));
		// holders grows during the loop, and the index loop visits the new elements too. The item
		// is searched first, then its groups, then each media:content in the order found, for
		// nested content and thumbnails.
		for (int i = 0; i < holders.size(); i++) {
			Element holder = holders.get(i);
			for (Element content : children(holder, MEDIA, "content")) {
				String medium = content.getAttribute("medium");
				// Media RSS's medium attribute takes priority over the MIME type.
				addMedia(e, attr(content, "url"), medium.length() > 0 ? medium : content.getAttribute("type"));
				holders.add(content);
			}
			// The first thumbnail in visiting order wins.
			if (e.getThumbnailUrl() == null) {
				e.setThumbnailUrl(attr(child(holder, MEDIA, "thumbnail"), "url"));
			}
		}

		Element point = child(item, GEO, "Point");
		// Coordinates may sit inside a geo:Point or directly on the item.
		Element geo = point != null ? point : item;
		String lat = text(geo, GEO, "lat");
		String lon = text(geo, GEO, "long");
		String georss = text(item, GEORSS, "point");
		// georss:point is used only when geo lat or long is missing and it splits into exactly two
		// whitespace-separated parts, latitude first.
		if ((lat == null || lon == null) && georss != null) {
			String[] parts = georss.split("\\s+");
			if (parts.length == 2) {
				lat = parts[0];
				lon = parts[1];
			}
		}
		if (lat != null && lon != null) {
			e.setGeoPointLat(lat);
			e.setGeoPointLong(lon);
		}
	}

	/** Files a media url by its MIME type or Media RSS medium; the first one of each kind wins. */
	private static void addMedia(Entity e, String url, String type) {
		if (url == null) {
			return;
		}
		// A missing type attribute arrives as an empty string, which matches no kind, so the url
		// is dropped. Example: type " Audio/MPEG" becomes "audio/mpeg" and fills the audio slot if
		// it is still empty.
		type = type.trim().toLowerCase(Locale.US);
		if (type.startsWith("audio") && e.getPlayableAudioUrl() == null) {
			e.setPlayableAudioUrl(url);
		} else if (type.startsWith("video") && e.getPlayableVideoUrl() == null) {
			e.setPlayableVideoUrl(url);
		} else if (type.startsWith("image") && e.getImageUrl() == null) {
			e.setImageUrl(url);
		}
	}

	private static String mediaUrl(Entity e) {
		// Order of preference when an entry has no link: image, then video, then audio, then
		// thumbnail.
		return first(e.getImageUrl(), e.getPlayableVideoUrl(), e.getPlayableAudioUrl(), e.getThumbnailUrl());
	}

	/** The href of the first Atom link with the given rel (a missing rel means "alternate"). */
	private static String atomLink(Element parent, String rel) {
		for (Element l : children(parent, ATOM, "link")) {
			String r = l.getAttribute("rel");
			// A link without an href is skipped even when its rel matches.
			if (rel.equals(r.length() > 0 ? r : "alternate") && attr(l, "href") != null) {
				return attr(l, "href");
			}
		}
		return null;
	}

	/** Scheme and host of the feed url, or null if it is not a url. */
	private static String hostOf(String feedUrl) {
		try {
			URL u = new URL(feedUrl);
			// getAuthority keeps any port and user info. Any exception, such as from a malformed
			// or null url, gives null.
			return u.getProtocol() + "://" + u.getAuthority() + "/";
		} catch (Exception e) {
			return null;
		}
	}

	private static Date parseDate(String s) {
		if (s == null) {
			return null;
		}
		String[] patterns = RFC822;
		// Values starting with four digits and a dash are treated as ISO 8601; anything else tries
		// the RFC 822 patterns.
		if (s.matches("\\d{4}-.*")) {
			// Drops fractional seconds, turns a trailing Z into +0000 and removes the colon from
			// the zone. So yyyy-MM-ddTHH:mm:ss.SSS+hh:mm becomes yyyy-MM-ddTHH:mm:ss+hhmm, the
			// form that pattern letter Z parses.
			s = s.replaceFirst("\\.\\d+", "").replaceFirst("[Zz]$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
			patterns = ISO8601;
		}
		// parse(String) accepts a match on a prefix of the text, so the fuller patterns must come
		// first. Putting yyyy-MM-dd first would drop the time from every timestamp.
		for (String pattern : patterns) {
			// A new SimpleDateFormat is built per attempt, since its instances are not thread-safe
			// and none is shared here.
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setLenient(true);
			try {
				return format.parse(s);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		// A date no pattern parses gives null rather than an error.
		return null;
	}

	/** Drops tags and decodes the common entities of an HTML snippet. */
	private static String stripTags(String html) {
		if (html == null) {
			return null;
		}
		// Comments and tags become spaces. &amp; is decoded last, so "&amp;lt;" ends as the text
		// "&lt;" and not as "<". Runs of whitespace then collapse to single spaces.
		return html.replaceAll("(?s)<!--.*?-->|<[^>]*>", " ").replace("&nbsp;", " ").replace("&lt;", "<")
				.replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")
				.replaceAll("\\s+", " ").trim();
	}

	private static String first(String... values) {
		// Empty strings count as values here. Callers pass results of text and attr, which are
		// already null when blank.
		for (String v : values) {
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** Trimmed attribute value, or null when missing or blank. */
	private static String attr(Element el, String name) {
		// getAttribute returns an empty string for a missing attribute, so missing and blank
		// values both become null.
		String v = el == null ? "" : el.getAttribute(name).trim();
		return v.length() > 0 ? v : null;
	}

	/** Trimmed text of the first matching child, or null when missing or blank. */
	private static String text(Element parent, String ns, String name) {
		Element el = child(parent, ns, name);
		// getTextContent joins all descendant text, so text inside markup nested in the element is
		// included.
		String v = el == null ? "" : el.getTextContent().trim();
		return v.length() > 0 ? v : null;
	}

	private static Element child(Element parent, String ns, String name) {
		List<Element> found = children(parent, ns, name);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Direct child elements with the given namespace (null for none) and local name. */
	private static List<Element> children(Element parent, String ns, String name) {
		List<Element> found = new ArrayList<Element>();
		if (parent == null) {
			return found;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Matches only direct children. A null ns matches only elements with no namespace, so
			// an RSS 2.0 lookup ignores namespaced elements with the same name.
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getLocalName())
					&& (ns == null ? n.getNamespaceURI() == null : ns.equals(n.getNamespaceURI()))) {
				found.add((Element) n);
			}
		}
		return found;
	}
}
