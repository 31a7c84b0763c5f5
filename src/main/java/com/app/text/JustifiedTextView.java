/*
 * A TextView that switches on inter-word justification in both constructors, so lines spread to
 * both edges on Android 10 and later and stay ragged on older systems.
 */
package com.app.text;

import android.content.Context;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose lines are justified to both edges (inter-word) where the platform supports it.
 */
public class JustifiedTextView extends TextView {
    public JustifiedTextView(Context context) {
        this(context, null);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setJustificationMode and LineBreaker only exist from API 29 (Q), so this check keeps
        // older devices from failing on the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
