package com.jalrerel;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.ads.task.util.PreferenceStore;
import ad.core.AdActionType;
import ad.core.AdData;
import app.ads.core.manager.AdManager;
import ad.core.AdReportData;
import app.ads.core.manager.AdShowManager;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.qq.e.base.IInApp;
import com.yx.jjgtb.vivo.R;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Shows the ad described by the intent extra and finishes once that ad is closed.
 */
public class TransitionActivity extends Activity implements IInApp {

    public boolean firstResume = true;
    private AdManager.AdStatusListener statusListener;

    /** Clears the window background, then calls hidden Activity methods through reflection. */
    public final void makeActivityTranslucent(Activity activity) {
        try {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            activity.getWindow().getDecorView().setBackground(null);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        String getterName = StringDecryptor.decryptString(new byte[]{}, 247);
        Object options;
        Class<?> nestedClass;
        try {
            Method getterMethod = Activity.class.getDeclaredMethod(getterName);
            getterMethod.setAccessible(true);
            options = getterMethod.invoke(activity);
            Class<?>[] declaredClasses = Activity.class.getDeclaredClasses();
            nestedClass = null;
            for (Class<?> declaredClass : declaredClasses) {
                if (declaredClass.getSimpleName()
                        .contains(StringDecryptor.decryptString(new byte[]{}, 186))) {
                    nestedClass = declaredClass;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        String targetMethodName = StringDecoder.decode(new byte[]{}, 179);
        try {
            Method targetMethod = Activity.class.getDeclaredMethod(targetMethodName, nestedClass, ActivityOptions.class);
            targetMethod.setAccessible(true);
            targetMethod.invoke(activity, null, options);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.j3c);

        Intent intent = getIntent();
        if (intent != null) {
            String jsonPackage = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 218));
            HashMap<String, String> jsonMap = PreferenceStore.parseStringMap(jsonPackage);
            if (jsonMap == null) {
                finish();
                return;
            }
            int id = Integer.parseInt(jsonMap.get(StringDecryptor.decryptString(new byte[]{}, 141)));
            AdShowManager.getManager().showAdByName(jsonPackage);

            AdManager.getInstance().addStatusListener(statusListener = new AdManager.AdStatusListener() {
                @Override
                public void onNativeLoaded(AdData adData) {
                }

                @Override
                public void onStatusChanged(AdData adData, int status) {
                    if (status == AdData.STATUS_CLOSED && adData.getId() == id) {
                        finish();
                    }
                }

                @Override
                public void onClicked(AdData adData) {

                }

                @Override
                public void onOpenResult(AdData adData, AdActionType type, AdReportData reportData) {
                    if (type == AdActionType.CLOSE) {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        AdManager.getInstance().removeStatusListener(statusListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            makeActivityTranslucent(this);
        } else {
            firstResume = false;
        }
    }

}
