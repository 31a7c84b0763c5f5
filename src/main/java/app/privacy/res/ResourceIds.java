/*
 * Thin wrappers over Resources.getIdentifier, each fixing the resource type and always searching
 * the context's own package. getIdentifier looks the name up at run time, so callers that need an
 * id often should keep it rather than ask again. A result of 0 means not found and must be checked
 * before the id is passed to a resource API.
 */
package app.privacy.res;

import android.content.Context;

/** Resource ids looked up by name in the app's own package; 0 when there is no such resource. */
public class ResourceIds {

    /**
     * name is the plain entry name, e.g. "app_name" with type "string", not "R.string.app_name".
     */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** A view id. */
    public static int getAnyResourceId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return getResourceId(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getResourceId(context, name, "color");
    }
}
