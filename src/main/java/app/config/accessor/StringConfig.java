/*
 * Loads an XML asset once into a DOM root element and answers lookups of direct children by tag
 * name, either under the root or under a named section. The shared instance is built on first use
 * with the ad SDK's context. If the context, the asset or the parse is missing, the root stays
 * null and every lookup returns an empty string.
 */
package app.config.accessor;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import ad.sdk.core.AdSdkManager;
import app.ads.task.util.AssetConfigLoader;

/**
 * The names the app is configured with (asset folders, class and method names), read from the asset
 * {@value #ASSET}: each element under the root is a name by its key, or a section of such names.
 * A key that is not there gives "".
 */
public final class StringConfig {

    public static final String ASSET = "string_config.xml";

    private static StringConfig shared;

    private final Element root;

    private StringConfig(Element root) {
        this.root = root;
    }

    /**
     * The first call fixes the result: a failed load is not retried later.
     */
    public static synchronized StringConfig shared() {
        if (shared == null) {
            shared = new StringConfig(load(AdSdkManager.getSharedInstance().getContext()));
        }
        return shared;
    }

    private static Element load(Context context) {
        String xml = context == null ? null : AssetConfigLoader.readContent(context, ASSET);
        if (xml == null) {
            return null;
        }
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement();
        } catch (Exception e) {
            // Any parse error leaves the config empty rather than throwing.
            return null;
        }
    }

    public String getValue(String key) {
        Element element = child(root, key);
        // Text is trimmed, so whitespace around a value in the XML does not matter.
        return element != null ? element.getTextContent().trim() : "";
    }

    public String getSectionValue(String section, String key) {
        // A missing section gives a null parent, which child turns into null, so the result is "".
        Element element = child(child(root, section), key);
        return element != null ? element.getTextContent().trim() : "";
    }

    /**
     * Returns the first direct child element with this name; text and comment nodes are skipped,
     * and deeper descendants are not searched.
     */
    private static Element child(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name)) {
                return (Element) node;
            }
        }
        return null;
    }
}
