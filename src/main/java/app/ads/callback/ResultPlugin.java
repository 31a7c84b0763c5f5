/*
 * Plugin that also receives Activity results with a request code, a result code and an Intent.
 */
package app.ads.callback;

import android.app.Activity;
import android.content.Intent;

public interface ResultPlugin extends Plugin {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
