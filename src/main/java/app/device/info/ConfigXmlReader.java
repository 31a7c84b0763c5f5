/*
 * Loads a fee table from an asset file or a raw resource, keeps its text, and parses its Item
 * elements into immutable FeeItem records held in a list. Load reads the whole stream as UTF-8 and
 * hands it to parse. Both clear earlier items first, so a reader always reflects only the last
 * table. The lookups scan the list in order, by fee id, by name, or by name and price level.
 */
package app.device.info;

import android.content.Context;
import android.content.res.Resources;

import com.yx.jjgtb.vivo.R;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The fee table of a pay channel: an XML file of {@code <Item id code price name label description/>} entries
 * (price in cents). The channel names the asset file; a channel that names none gets the fee table shipped
 * as res/raw/fee_info.xml.
 */
public class ConfigXmlReader {
    public static final String ITEM_TAG = "Item";

    /**
     * One immutable fee entry; an attribute missing from the XML arrives as an empty string, as
     * DOM getAttribute returns it.
     */
    public static class FeeItem {
        private final String id;
        private final String code;
        private final int price;
        private final String name;
        private final String label;
        private final String description;

        public FeeItem(String id, String code, int price, String name, String label, String description) {
            this.id = id;
            this.code = code;
            this.price = price;
            this.name = name;
            this.label = label;
            this.description = description;
        }

        public String getID() {
            return id;
        }

        public String getCode() {
            return code;
        }

        /** The price in cents. */
        public int getPrice() {
            return price;
        }

        /** The price level (cents) the item is sold at. */
        public int getLevel() {
            // The level is the price itself, so findByNameAndLevel matches on the price in cents.
            return price;
        }

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }

        public String getDescription() {
            return description;
        }
    }

    private final List<FeeItem> items = new ArrayList<>();
    private String rawXml = "";

    /** Reads the fee table from the asset {@code fileName} (or the shipped table when no name is given). */
    public boolean load(Context context, String fileName) {
        // Both fields are reset first, so a failed load leaves no stale items or text.
        items.clear();
        rawXml = "";
        if (context == null) {
            return false;
        }
        try {
            InputStream in;
            // A null or empty name picks the shipped raw table.
            if (fileName != null && fileName.length() > 0) {
                in = context.getAssets().open(fileName);
            } else {
                in = context.getResources().openRawResource(R.raw.fee_info);
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Copies the stream in 4 KB chunks until read returns -1.
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // Decoded as UTF-8 whatever encoding the XML declares.
                rawXml = out.toString(StandardCharsets.UTF_8.name());
            } finally {
                // Closed in finally, so a read error does not leave the stream open.
                in.close();
            }
            return parse(rawXml);
        } catch (IOException | Resources.NotFoundException e) {
            // A missing asset or resource and any read failure return false with the items empty.
            return false;
        }
    }

    /** Parses the fee table text; a malformed table leaves the reader empty. */
    public boolean parse(String xml) {
        items.clear();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references are not expanded while parsing.
            factory.setExpandEntityReferences(false);
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            // Items are found at any depth, in document order.
            NodeList nodes = document.getElementsByTagName(ITEM_TAG);
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                int price;
                try {
                    // A missing or non-numeric price becomes 0, e.g. price=" 600 " gives 600 but
                    // price="6.00" gives 0.
                    price = Integer.parseInt(e.getAttribute("price").trim());
                } catch (NumberFormatException ex) {
                    price = 0;
                }
                items.add(new FeeItem(e.getAttribute("id"), e.getAttribute("code"), price, e.getAttribute("name"),
                        e.getAttribute("label"), e.getAttribute("description")));
            }
            return true;
        } catch (Exception e) {
            // Items added before the failure are dropped, so a partly read table never stays.
            items.clear();
            return false;
        }
    }

    public String getRawXml() {
        return rawXml;
    }

    public int getCount() {
        return items.size();
    }

    public List<FeeItem> getItems() {
        // Returns the live list, so a later load or parse changes what a caller holds.
        return items;
    }

    /** The item with this fee id, or null. */
    public FeeItem getFeeItem(String feeId) {
        // The first match wins; a null feeId never matches, since equals with null is false.
        for (FeeItem item : items) {
            if (item.getID().equals(feeId)) {
                return item;
            }
        }
        return null;
    }

    /** Every item of this name, or null when there is none. */
    public List<FeeItem> findAllByName(String name) {
        List<FeeItem> found = new ArrayList<>();
        for (FeeItem item : items) {
            if (item.getName().equals(name)) {
                found.add(item);
            }
        }
        // Returns null rather than an empty list when nothing matches.
        return found.isEmpty() ? null : found;
    }

    /** The item of this name sold at this level, or null. */
    public FeeItem findByNameAndLevel(String name, int level) {
        for (FeeItem item : items) {
            if (item.getName().equals(name) && item.getLevel() == level) {
                return item;
            }
        }
        return null;
    }
}
