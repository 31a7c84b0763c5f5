/*
 * Turns a flat XML document into a string map and answers lookups with a caller-given default.
 */
package app.settings.remote;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/** Key/value settings parsed from XML text: each element under the root is a key, its text the value. */
public class XmlStringMap {

    private final HashMap<String, String> values = new HashMap<>();

    /** The settings in {@code xml}, or null when it is not well-formed XML. */
    public static XmlStringMap fromXml(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references are left unexpanded rather than replaced by their text.
            factory.setExpandEntityReferences(false);
            Element root = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement();
            XmlStringMap map = new XmlStringMap();
            NodeList children = root.getChildNodes();
            // Only direct element children of the root count; text and comment nodes between them
            // are skipped. For <r><a> 1 </a><b/></r> the map holds a="1" and b="".
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    // A repeated element name overwrites the earlier value, and getTextContent
                    // also joins the text of nested elements.
                    map.values.put(child.getNodeName(), child.getTextContent().trim());
                }
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    public String getValue(String key, String defaultValue) {
        String value = values.get(key);
        // An element that is present with empty text returns "" rather than the default.
        return value != null ? value : defaultValue;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
