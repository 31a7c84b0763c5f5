package app.ads.callback;

/**
 * The startup-dialog service: re-lays its dialog out after a configuration change, shows it,
 * and switches it on or off.
 */
public interface AppServiceApi {
    void onConfigChanged();
    void show();
    void setEnabled(boolean enabled);
}
