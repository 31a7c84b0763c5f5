/*
 * Reads one SensorBinder element. Each Variable child stores its name attribute in the slot given
 * by its index attribute. At the closing tag, the sensor type and the slot array go to the
 * engine's host.
 */
package app.formula.xml;

import app.ui.animation.AnimationEngine;

import org.xmlpull.v1.XmlPullParser;

public class VariableBinder {
	public AnimationEngine engine;
	public String[] variables;

	public VariableBinder(AnimationEngine engine) {
		this.engine = engine;
		variables = new String[4];
	}

	public boolean parseVariables(XmlPullParser parser, String endTag) {

		// Read before advancing, while the parser still sits on the SensorBinder start tag.
		String sensorType = parser.getAttributeValue(null, "type");

		try {
			int eventType;
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_TAG:

					if (parser.getName().equals("Variable")) {
						String sensorIndex = parser.getAttributeValue(null,
								"index");
						String propertyName = parser.getAttributeValue(null,
								"name");
						// The index must be 0 to 3. A missing, non-numeric or out-of-range index
						// throws; it is caught below, and the host is never notified.
						int index = Integer.parseInt(sensorIndex);
						variables[index] = propertyName;
					}

					break;

				case XmlPullParser.END_TAG:

					if (parser.getName().equals(endTag)) {
						engine.host.onSetVariables(sensorType, variables);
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
