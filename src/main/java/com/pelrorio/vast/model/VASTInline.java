package com.pelrorio.vast.model;

import com.pelrorio.vast.VASTExtension;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One in-line ad of a VAST response: its id, the media files and skip offset of its linear
 * creative, the static images of its companions, and its extensions by type.
 */
public class VASTInline {
    public final String id;
    public final VASTSkipOffset skipOffset;
    public final List<VASTMedia> medias;
    public final List<VASTFile> companions;
    public final Map<String, VASTExtension> extensions;

    public VASTInline(final String id,
                      final VASTSkipOffset skipOffset,
                      final List<VASTMedia> medias,
                      final List<VASTFile> companions,
                      final Map<String, VASTExtension> extensions) {
        this.id = id;
        this.skipOffset = skipOffset;
        this.medias = medias;
        this.companions = companions;
        this.extensions = extensions;
    }

    /**
     * Parses a VAST document into its in-line ads, in document order. Wrapper ads are left out, and
     * a body that is null or not well-formed XML gives an empty list. The list is mutable, so
     * callers may take ads off it as they play them.
     */
    public static List<VASTInline> g(final String body) {
        List<VASTInline> inlines = new ArrayList<>();
        if (body == null) {
            return inlines;
        }
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Errors are thrown, not printed.
            builder.setErrorHandler(new DefaultHandler());
            // External entities and DTDs read as empty, so the body alone is parsed.
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            document = builder.parse(new InputSource(new StringReader(body)));
        } catch (Exception e) {
            return inlines;
        }
        for (Element ad : children(document.getDocumentElement(), "Ad")) {
            Element inline = child(ad, "InLine");
            if (inline != null) {
                inlines.add(parseInline(ad.getAttribute("id"), inline));
            }
        }
        return inlines;
    }

    private static VASTInline parseInline(final String id, final Element inline) {
        VASTSkipOffset skipOffset = null;
        List<VASTMedia> medias = new ArrayList<>();
        List<VASTFile> companions = new ArrayList<>();
        Map<String, VASTExtension> extensions = new LinkedHashMap<>();

        for (Element creative : children(child(inline, "Creatives"), "Creative")) {
            Element linear = child(creative, "Linear");
            if (linear != null) {
                // The first linear creative with a skip offset sets it.
                if (skipOffset == null && linear.hasAttribute("skipoffset")) {
                    skipOffset = VASTSkipOffset.parse(linear.getAttribute("skipoffset"));
                }
                for (Element mediaFile : children(child(linear, "MediaFiles"), "MediaFile")) {
                    String url = text(mediaFile);
                    if (!url.isEmpty()) {
                        medias.add(new VASTMedia(url, attribute(mediaFile, "type")));
                    }
                }
            }
            for (Element companion : children(child(creative, "CompanionAds"), "Companion")) {
                Element resource = child(companion, "StaticResource");
                if (resource != null && !text(resource).isEmpty()) {
                    companions.add(new VASTFile(text(resource), attribute(resource, "creativeType")));
                }
            }
        }
        for (Element extension : children(child(inline, "Extensions"), "Extension")) {
            String type = extension.getAttribute("type");
            // A later extension of the same type replaces an earlier one.
            extensions.put(type, new VASTExtension(type, text(extension)));
        }
        return new VASTInline(id.isEmpty() ? null : id, skipOffset, medias, companions, extensions);
    }

    /** Direct child elements of parent with the given name; none when parent is null. */
    private static List<Element> children(final Element parent, final String name) {
        if (parent == null) {
            return Collections.emptyList();
        }
        List<Element> result = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
                result.add((Element) node);
            }
        }
        return result;
    }

    private static Element child(final Element parent, final String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Text content, CDATA included, without surrounding whitespace. */
    private static String text(final Element element) {
        String text = element.getTextContent();
        return text == null ? "" : text.trim();
    }

    private static String attribute(final Element element, final String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }
}
