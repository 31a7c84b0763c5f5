/*
 * Builds a dialog that cannot be cancelled and has one button: a click stores a true boolean
 * preference, reports an event and dismisses the dialog. The constructor inflates the layout, so
 * the dialog is ready as soon as it is created, and the int argument is the theme passed to
 * Dialog.
 */
package app.startup.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.talmetec.events.EventReporter;
import com.yx.jjgtb.vivo.R;

import app.ads.task.util.PreferenceStore;
import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class ConfirmDialog extends Dialog {
    public ConfirmDialog(@NonNull Context context, int i) {
        super(context, i);
        initView();
    }

    public void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.oan, null);
        contentView.findViewById(R.id.jr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceStore.putBoolean(StringDecryptor.decryptString(new byte[]{}, 164), StringDecoder.decodeString(new byte[]{}, 70), true);
                EventReporter.trackEventWithDeviceInfo(StringDecryptor.decryptString(new byte[]{}, 153));
                ConfirmDialog.this.dismiss();
            }
        });
        // Back presses and touches outside are both ignored, so the button is the user's way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
    }
}
