/*
 * Builds a ManifestConfig by walking an XML stream with a pull parser and sorting each recognised
 * start tag into the config's primary, secondary or tertiary component and name lists. Two local
 * variables carry state between tags: componentDef holds the element most recently opened and
 * intentFilter the filter most recently opened, so filter, action, category and data tags attach
 * to whatever precedes them in document order. Tag and attribute names are fetched from
 * StringDecoder or StringDecryptor at each use. An exception ends the walk early, but the stream
 * is closed on every exit path.
 */
package com.vivo.unionsdk.config2;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {
    /**
     * Reads component, intent filter and entry declarations from the given XML stream.
     * Returns null for a null stream; parse errors are logged and the entries read so far are returned.
     * The stream is always closed.
     */
    public static ManifestConfig parseComponents(Context context, InputStream inputStream) {
        // A null stream yields null, whereas a stream with no recognised tags yields an empty
        // config.
        if (inputStream == null) {
            return null;
        }
        // Created before parsing so that entries added before a failure are still returned from
        // the catch below.
        ManifestConfig manifestConfig = new ManifestConfig();
        try {
            try {
                XmlPullParser newPullParser = Xml.newPullParser();
                // The second argument is the input encoding handed to the parser.
                newPullParser.setInput(inputStream, StringDecoder.decryptString(new byte[0], 136));
                int eventType = newPullParser.getEventType();
                ComponentDef componentDef = null;
                IntentFilter intentFilter = null;
                // Event type 1 is XmlPullParser.END_DOCUMENT and type 2 is START_TAG; end tags and
                // text are skipped, so componentDef and intentFilter stay set until a later start
                // tag replaces them.
                while (eventType != 1) {
                    String name = newPullParser.getName();
                    if (eventType == 2) {
                        if (StringDecryptor.decryptString(new byte[0], 160).equals(name)) {
                            String attributeValue = newPullParser.getAttributeValue(null, StringDecoder.decryptString(new byte[0], 207));
                            if (!TextUtils.isEmpty(attributeValue)) {
                                // Every occurrence of the placeholder substring in the attribute
                                // is replaced by the host app's package name.
                                attributeValue = attributeValue.replace(StringDecoder.decryptString(new byte[0], 115), context.getPackageName());
                            }
                            ActivityComponent activityComponent = new ActivityComponent(attributeValue);
                            componentDef = activityComponent;
                            // Only the branch where the flag attribute yields true reads a theme;
                            // the other branch stores the activity in the secondary list with no
                            // theme set.
                            if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[0], 3)), true)) {
                                manifestConfig.addSecondaryComponent(activityComponent);
                            } else {
                                manifestConfig.addComponent(activityComponent);
                                String attributeValue2 = newPullParser.getAttributeValue(null, StringDecoder.decryptString(new byte[0], 150));
                                String substring;
                                int themeId;
                                // resolve the resource by the part after the last separator
                                if (!TextUtils.isEmpty(attributeValue2)
                                        && !TextUtils.isEmpty(substring = attributeValue2.substring(attributeValue2.lastIndexOf(StringDecoder.decryptString(new byte[0], 99)) + 1, attributeValue2.length()))) {
                                    // Resources.getIdentifier returns 0 when no resource matches,
                                    // the same value the else branch uses.
                                    themeId = context.getResources().getIdentifier(substring, StringDecryptor.decryptString(new byte[0], 59), StringDecryptor.decryptString(new byte[0], 194));
                                } else {
                                    themeId = 0;
                                }
                                activityComponent.setTheme(themeId);
                            }
                        } else if (StringDecryptor.decryptString(new byte[0], 208).equals(name)) {
                            String attributeValue3 = newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[0], 110));
                            // This activity is stored only when its flag is not true, but it
                            // becomes componentDef either way, so following filter tags attach to
                            // it even when it is not in the config.
                            ActivityComponent activityComponent = new ActivityComponent(attributeValue3);
                            if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[0], 12)), true)) {
                                manifestConfig.addTertiaryComponent(activityComponent);
                            }
                            componentDef = activityComponent;
                        } else if (StringDecryptor.decryptString(new byte[0], 239).equals(name)) {
                            String attributeValue4 = newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[0], 250));
                            // As with the activity above, the component is stored only when its
                            // flag is not true yet still becomes componentDef.
                            ComponentDef component = new ComponentDef(attributeValue4);
                            if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[0], 65)), true)) {
                                manifestConfig.addComponent(component);
                            }
                            componentDef = component;
                        } else if (StringDecoder.decryptString(new byte[0], 95).equals(name)) {
                            // The new filter is attached to componentDef by cast, so this tag
                            // relies on one of the activity tags having come before it.
                            IntentFilter intentFilter2 = new IntentFilter();
                            ((ActivityComponent) componentDef).addIntentFilter(intentFilter2);
                            intentFilter = intentFilter2;
                        } else if (StringDecryptor.decryptString(new byte[0], 126).equals(name)) {
                            String attributeValue5 = newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[0], 203));
                            // Actions, categories and data all go into the filter opened most
                            // recently, so these tags rely on a filter tag having come first.
                            intentFilter.addAction(attributeValue5);
                        } else if (StringDecoder.decryptString(new byte[0], 143).equals(name)) {
                            intentFilter.addCategory(newPullParser.getAttributeValue(null, StringDecoder.decryptString(new byte[0], 139)));
                        } else if (StringDecryptor.decryptString(new byte[0], 55).equals(name)) {
                            String attributeValue5 = newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[0], 186));
                            if (!TextUtils.isEmpty(attributeValue5)) {
                                // As with the component name, the placeholder in the scheme is
                                // replaced by the package name before the scheme is added.
                                intentFilter.addDataScheme(attributeValue5.replace(StringDecoder.decryptString(new byte[0], 224), context.getPackageName()));
                            }
                            String attributeValue6 = newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[0], 139));
                            if (!TextUtils.isEmpty(attributeValue6)) {
                                // Passing null as the port adds an authority that matches any
                                // port.
                                intentFilter.addDataAuthority(attributeValue6, null);
                            }
                            String attributeValue7 = newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[0], 72));
                            if (!TextUtils.isEmpty(attributeValue7)) {
                                // Pattern type 0 is PatternMatcher.PATTERN_LITERAL, so the path
                                // must match exactly.
                                intentFilter.addDataPath(attributeValue7, 0);
                            }
                        } else if (StringDecoder.decryptString(new byte[0], 224).equals(name)) {
                            // Unlike the other component tags, this one is added to the secondary
                            // list with no flag check.
                            ComponentDef component = new ComponentDef(newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[0], 83)));
                            manifestConfig.addSecondaryComponent(component);
                            componentDef = component;
                        } else if (StringDecoder.decryptString(new byte[0], 117).equals(name)) {
                            String attributeValue8 = newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[0], 191));
                            String attributeValue9 = newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[0], 34));
                            // When the name attribute equals a fixed constant, the value read from
                            // the XML is discarded and another fixed constant is stored in its
                            // place.
                            if (StringDecryptor.decryptString(new byte[0], 240).equals(attributeValue8)) {
                                attributeValue9 = StringDecryptor.decryptString(new byte[0], 45);
                            }
                            MetaDataInfo metaDataInfo = new MetaDataInfo(attributeValue8, attributeValue9);
                            componentDef = metaDataInfo;
                            // Meta-data entries are added to the primary list with no flag check.
                            manifestConfig.addComponent(metaDataInfo);
                        } else if (StringDecryptor.decryptString(new byte[0], 25).equals(name)) {
                            // The name is recorded only when the flag attribute does not yield
                            // true; otherwise the tag is ignored and componentDef is left
                            // unchanged.
                            if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecoder.decryptString(new byte[0], 204)), true)) {
                                manifestConfig.addName(newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[0], 43)));
                            }
                        } else if (StringDecryptor.decryptString(new byte[0], 242).equals(name)) {
                            if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[0], 244)), true)) {
                                manifestConfig.addSecondaryName(newPullParser.getAttributeValue(null, StringDecoder.decryptString(new byte[0], 132)));
                            }
                        } else if (StringDecryptor.decryptString(new byte[0], 92).equals(name) && !Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecoder.decryptString(new byte[0], 31)), true)) {
                            manifestConfig.addTertiaryName(newPullParser.getAttributeValue(null, StringDecoder.decryptString(new byte[0], 200)));
                        }
                    }
                    eventType = newPullParser.next();
                }
                // A failure to close is swallowed so it cannot discard a fully parsed config.
                try {
                    inputStream.close();
                } catch (IOException unused) {
                }
            } catch (Exception e) {
                // Any exception thrown while parsing, whether from the parser, a cast or a filter
                // call, lands here; it is logged and the partially filled config is returned
                // instead of being lost.
                LOG.d(StringDecryptor.decryptString(new byte[0], 59), StringDecryptor.decryptString(new byte[0], 140), e);
                try {
                    inputStream.close();
                } catch (IOException unused2) {
                }
                return manifestConfig;
            }
            return manifestConfig;
        } catch (Throwable th) {
            try {
                inputStream.close();
            } catch (IOException unused3) {
            }
            throw th;
        }
    }
}
