/*
 * Walks XML pull events until the closing tag named endTag, giving each ContentProviderBinder
 * child to a new ContentProviderBinder and each SensorBinder child to a new VariableBinder. All
 * binders share this parser and the engine, and each is passed its own tag name as the end tag to
 * stop at.
 */
package app.formula.xml;

import app.ui.animation.AnimationEngine;

import org.xmlpull.v1.XmlPullParser;

public class BinderParser {
	public AnimationEngine engine;

	public BinderParser(AnimationEngine engine) {
		this.engine = engine;
	}

	/**
	 * Returns true only when the matching end tag is reached; reaching the end of the document, or
	 * any exception (its stack trace is printed), gives false.
	 */
	public boolean parseBinders(XmlPullParser parser, String endTag) {

		try {
			int eventType;
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_TAG:

					if (parser.getName().equals("ContentProviderBinder")) {
						ContentProviderBinder cpb = new ContentProviderBinder(
								engine);
						cpb.parse(parser, "ContentProviderBinder");

					} else if (parser.getName().equals("SensorBinder")) {

						VariableBinder sensorBinder = new VariableBinder(engine);

						sensorBinder.parseVariables(parser, "SensorBinder");

					}

					break;

				case XmlPullParser.END_TAG:

					if (parser.getName().equals(endTag)) {
						return true;
					}

					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
