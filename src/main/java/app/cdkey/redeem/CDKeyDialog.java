/*
 * Shows a dialog where the user types a redeem key and passes it to a registered callback.
 * onCreate builds the view from a layout, sizes the window to 90% of the screen width and lets a
 * touch outside cancel the dialog. Tapping the submit image hands a non-empty key to the
 * CDKeyCallback set through setListener, while the close image dismisses the dialog. If no
 * callback has been set, submit only plays its fade.
 */
package app.cdkey.redeem;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import com.yx.jjgtb.vivo.R;

public class CDKeyDialog extends Dialog implements View.OnClickListener{
    public LayoutInflater inflater;
    public ImageView closeButton;
    public EditText cdKeyInput;
    public ImageView submitButton;
    public CDKeyCallback listener;

    public CDKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Calls setContentView, so it must run once the dialog is being created, as onCreate does.
     * Because the layout is inflated with a null parent, the root's XML layout params are not
     * applied, and the transparent window background leaves only the inflated views visible.
     */
    public void initView(){
        Context context = getContext();
        context.getPackageName();
        inflater = (LayoutInflater) context.getSystemService(StringDecryptor.decryptString(new byte[]{}, 57));
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.jq1,null);
        closeButton = viewGroup.findViewById(R.id.vem);
        cdKeyInput = viewGroup.findViewById(R.id.zdr);
        submitButton = viewGroup.findViewById(R.id.d6e);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(viewGroup);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Width is the screen width times f, so 1080 px × 0.9 gives 972 px. The -2 height is
     * WRAP_CONTENT, so the height follows the content.
     */
    public void setWidthRatio(float f){
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        int width = d.widthPixels;
        layoutParams.height = -2;
        layoutParams.width = (int) ((double)width * (double)f);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // Every tapped view fades from transparent to opaque over 300 ms, before the id is
        // checked.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA,0f,1.0f).
                setDuration(300);
        animator.start();
        if(view.getId() == R.id.d6e){
            String cdkey = cdKeyInput.getText().toString();
            // An empty key shows a short toast and stops before the callback. A key of only spaces
            // is not empty and is passed on as typed.
            if(TextUtils.isEmpty(cdkey)){
                Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, 40), Toast.LENGTH_SHORT).show();
                return;
            }
            // With no listener set, a valid key is silently dropped.
            if(listener!=null){
                listener.startUseCDKey(cdkey);
            }
        }else if(view.getId() == R.id.vem){
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setWidthRatio((float) 0.9);
        setCanceledOnTouchOutside(true);
    }
    public void setListener(CDKeyCallback listener){
        this.listener = listener;
    }

    public interface CDKeyCallback{
        void startUseCDKey(String cdKey);
    }
}
