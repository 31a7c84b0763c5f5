/*
 * Callback for a property's name and new value.
 */
package app.formula.xml;

public interface PropertyListener {
	void onProperty(String property, String value);
}
