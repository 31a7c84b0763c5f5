/*
 * Reads one row from a content provider into engine variables. parse walks the element's children
 * and collects (variable name, column) pairs from Variable tags. On the closing tag it runs query
 * once, which writes the row count and the first row's matching columns through
 * engine.setVariable. The columns list is filled only during parse, so query binds nothing when
 * called before it.
 */
package app.formula.xml;

import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.ui.animation.AnimationEngine;

/**
 * A ContentProviderBinder element: queries the content provider at "uri" once and puts the
 * first row's columns into variables (child Variable elements: name, column). The number of rows
 * goes into "name.count" when the binder has a name. A failing query leaves the variables unset.
 */
public class ContentProviderBinder {
    public AnimationEngine engine;
    public String name;
    public String uri;
    /**
     * Each entry is {variable name, column name} as read from the attributes, so either part may
     * be null.
     */
    public ArrayList<String[]> columns = new ArrayList<>();

    public ContentProviderBinder(AnimationEngine engine) {
        this.engine = engine;
    }

    /**
     * Returns true only when the end tag named endTag is reached; END_DOCUMENT or any parser
     * exception returns false without querying. Tags other than Variable are passed over.
     */
    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            name = parser.getAttributeValue(null, "name");
            uri = parser.getAttributeValue(null, "uri");
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.START_TAG && parser.getName().equals("Variable")) {
                    columns.add(new String[]{parser.getAttributeValue(null, "name"),
                            parser.getAttributeValue(null, "column")});
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
                    // The query runs here, so a binder that parses to completion already has its
                    // variables set when parse returns.
                    query();
                    return true;
                } else if (event == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void query() {
        if (uri == null) return;
        Cursor cursor = null;
        try {
            cursor = engine.context.getContentResolver().query(Uri.parse(uri), null, null, null, null);
            if (cursor == null) return;
            // The count is stored as text and is set even for an empty result, e.g. name
            // "contacts" with three rows sets "contacts.count" to "3", and with none to "0".
            if (name != null) engine.setVariable(name + ".count", "" + cursor.getCount());
            if (cursor.moveToFirst()) {
                for (String[] column : columns) {
                    // getColumnIndex gives -1 for a column the cursor lacks, and those variables
                    // are left untouched.
                    int index = cursor.getColumnIndex(column[1]);
                    if (index >= 0) engine.setVariable(column[0], cursor.getString(index));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so that an exception thrown while binding still releases the
            // cursor.
            if (cursor != null) cursor.close();
        }
    }
}
