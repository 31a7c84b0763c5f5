/*
 * Callbacks for string-keyed load, ready, remove and float value-change events.
 */
package app.ui.listener;

public interface ResourceListener {
	public void onLoad(String string);
	public void onReady();
	public void onRemove(String string);
	public void onValueChange(String key, float value);

}
