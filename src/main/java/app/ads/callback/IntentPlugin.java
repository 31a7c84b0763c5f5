/*
 * Plugin that also takes Activity result codes with an Intent, and new Intents.
 */
package app.ads.callback;

import android.app.Activity;
import android.content.Intent;

public interface IntentPlugin extends Plugin {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void onNewIntent(Intent intent);
}
