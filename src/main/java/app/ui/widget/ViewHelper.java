/*
 * Small view utilities: dp-to-pixel conversion, and splitting a text into lines that are each
 * added to a LinearLayout as a JustifiedTextView with fixed styling.
 */
package app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.text.JustifiedTextView;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.Logger;

public class ViewHelper {
    /**
     * -16777216 is 0xFF000000, opaque black; -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and the
     * 4px top margin is in raw pixels.
     */
    public static JustifiedTextView createLineTextView(Context context) {
        JustifiedTextView justifiedTextView = new JustifiedTextView(context);
        justifiedTextView.setLineSpacing(dpToPx(context, 10.0f), 1.0f);
        justifiedTextView.setTextColor(-16777216);
        justifiedTextView.setTextSize(16.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(0, 4, 0, 0);
        justifiedTextView.setLayoutParams(layoutParams);
        return justifiedTextView;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest, e.g. 14dp at density 2.625 is 36.75, then
        // 37.25, giving 37.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static void showTextLines(String text, View view) {
        if (view == null) {
            return;
        }
        // The marker checked by contains is not the text passed to replace.
        if (!TextUtils.isEmpty(text) && text.contains(StringDecoder.decode(new byte[0], 182))) {
            text = text.replace(StringDecoder.decode(new byte[0], 173), StringDecryptor.decryptString(new byte[0], 36));
        }
        if (!TextUtils.isEmpty(text) && text.contains(StringDecryptor.decryptString(new byte[0], 150))) {
            // String.split takes a regex, and the separator comes from StringDecoder.decode.
            String[] split = text.split(StringDecoder.decode(new byte[]{75}, 65));
            if (split == null || split.length <= 0) {
                Logger.debug(StringDecoder.decode(new byte[0], 13), StringDecoder.decode(new byte[0], 132));
            } else {
                for (String line : split) {
                    addTextLine(line, view);
                }
                return;
            }
        } else {
            Logger.debug(StringDecoder.decode(new byte[0], 134), StringDecryptor.decryptString(new byte[0], 37));
        }
        // Empty text or text without the separator is added as one line.
        addTextLine(text, view);
    }

    public static void addTextLine(String line, View view) {
        // Any view that is not a LinearLayout is ignored without logging.
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            TextView createLineTextView = createLineTextView(linearLayout.getContext());
            createLineTextView.setText(line);
            linearLayout.addView(createLineTextView);
        }
    }
}
