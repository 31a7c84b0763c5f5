/*
 * Abstract base for one social login provider. Subclasses must implement type, support, init and
 * login state, login, logout, share, user info fetching, permission requests and activity results,
 * reporting outcomes through ResultCallback. Optional features such as customer chat, mini
 * programs, invites, opening the app and lifecycle hooks default to doing nothing. The optional
 * getters return false or null.
 */
package com.torletor.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

import ad.sdk.core.AdSdkManager;
import app.lifecycle2.ResultCallback;
import app.lifecycle2.ResultData;

public abstract class SocialLoginAdapter {


    public  abstract  int getType();

    public abstract void login(ResultCallback callback); // 登陆

    public  abstract  boolean isSupport(); // 是否支持登陆

    public abstract boolean isInited();

    public abstract boolean isLogined();

    /**
     * The default ignores both arguments and never invokes the callback, so a caller waiting on it
     * gets no result.
     */
    public void login(int i, ResultCallback callback)
    {
    }

    public abstract void logout(); // 注销登陆

    public abstract void share(HashMap<String,String> info, ResultCallback callback);// 分享

    public abstract void updateUserInfo(ResultCallback callback);// 获取用户信息
    public abstract ResultData getLoginResult();
    public abstract ResultData getUserInfo();

    //需要系统权限
    public  abstract  void askPeopleForSomething(int tid, String[] permissions, String firstTitle, String content, ResultCallback callback);


    public void openWxCustomer(String userName, String path, ResultCallback callback)
    {

    }
    public void launchMiniProgram(String userName, String path)
    {

    }
    public void setUserInfo(HashMap<String,String> info)
    {

    }

    /**
     * Returns a boxed Boolean; the default is false.
     */
    public Boolean inviteEnable()
    {
        return false;
    }

    /**
     * The default is null, so callers must handle a missing app id.
     */
    public  String getAppid()
    {
        return  null;

    }

    /**
     * The default is null rather than an empty map.
     */
    public HashMap<String,String> getBaseInfo()
    {
        return  null;
    }
    public void invite(HashMap<String,String> info)
    {

    }
    public void invite(HashMap<String,String> info,ResultCallback callback)
    {

    }
    public void openApplication()
    {

    }
    public void onCreate(Activity activity) {

    }
    public void onDestroy(Activity activity) {


    }
    public void onNewIntent(Activity activity, Intent intent) {

    }
    public void onRestart(Activity activity) {

    }
    public void onResume(Activity activity) {

    }
    public void onPause(Activity activity) {

    }
    public void onStop(Activity activity) {

    }
    public void onStart(Activity activity) {

    }
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * An overload of updateUserInfo that also carries an int tag.
     */
    public abstract void updateUserInfo(ResultCallback callback, int tag);


    /**
     * The default does no setup and runs the callback at once on the calling thread. A null
     * callback throws a NullPointerException.
     */
    public void init(Context mcontext, Runnable callback)
    {
        callback.run();
    }
    public void showText(final String text)
    {
       // The toast is made without switching threads, so the caller must be on a thread that can
       // show a Toast, normally the main thread.
       Toast.makeText(AdSdkManager.getSharedInstance().getContext(), text, Toast.LENGTH_SHORT).show();

    }
}
