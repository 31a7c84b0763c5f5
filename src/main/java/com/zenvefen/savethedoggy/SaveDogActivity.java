/*
 * A Unity player activity that keeps a static reference to its most recently created instance, so
 * static code can check connectivity through it. onCreate quits any existing player before the
 * superclass creates one, and onResume reports window focus to the player.
 */
package com.zenvefen.savethedoggy;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class SaveDogActivity extends UnityPlayerActivity {
    private static SaveDogActivity mInstance = null;

    public static boolean isNetworkConnected() {
        // The do/while(false) body runs once. If no activity has been created yet, the check is
        // skipped and the method reports connected.
        do if (mInstance != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mInstance
                    .getSystemService("connectivity");
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo == null || !mNetworkInfo.isConnectedOrConnecting()) {
                return false;
            }
        }
        while (false);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
        super.onCreate(savedInstanceState);
        mInstance = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        mUnityPlayer.windowFocusChanged(true);
    }
}
