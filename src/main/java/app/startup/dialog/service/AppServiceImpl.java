/*
 * Forwards each AppServiceApi call to the StartupDialogHelper singleton: a configuration change
 * refreshes its layout parameters, show opens the dialog only on API level 17 or later, and
 * setEnabled passes the flag to its version check.
 */
package app.startup.dialog.service;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

import app.startup.dialog.StartupDialogHelper;
import app.ads.callback.AppServiceApi;

@ServiceImpl
 public  class AppServiceImpl implements AppServiceApi {

    @Override
    public void onConfigChanged() {
        StartupDialogHelper.getInstance().updateLayoutParams();
    }

    @Override
    public void show() {
        if (Build.VERSION.SDK_INT >= 17)
            StartupDialogHelper.getInstance().showDialog();
    }

    @Override
    public void setEnabled(boolean enabled) {
        StartupDialogHelper.getInstance().checkVersion(enabled);
    }

}
