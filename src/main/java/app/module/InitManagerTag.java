/*
 * Empty class that only implements the InitManager.InitMarker interface.
 */
package app.module;

public class InitManagerTag implements InitManager.InitMarker {
}
