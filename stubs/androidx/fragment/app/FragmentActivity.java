package androidx.fragment.app;

import android.app.Activity;

/** Stand-in for androidx FragmentActivity (an AAR, not served as a jar): the plain Activity it extends. */
public class FragmentActivity extends Activity {
}
