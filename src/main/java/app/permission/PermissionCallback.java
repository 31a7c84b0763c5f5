/*
 * Receives the outcome of a PermissionHelper consent request.
 */
package app.permission;

public interface PermissionCallback {

	public void onGranted();

	public void onDenied();
}
