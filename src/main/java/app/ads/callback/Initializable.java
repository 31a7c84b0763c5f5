/*
 * Single-method interface that initialises with an Android Context; lambdas can implement it.
 */
package app.ads.callback;

import android.content.Context;

public interface Initializable {
    void init(Context context);
}
