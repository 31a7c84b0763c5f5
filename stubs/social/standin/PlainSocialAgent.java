/*
 * Reports support and initialization as always true and login as always false, unlike a real
 * platform agent whose answers follow the installed app and sign-in state; logout and
 * onActivityResult do nothing.
 */
package social.standin;

import android.app.Activity;
import android.content.Intent;

import com.torletor.login.SocialLoginAdapter;

import java.util.HashMap;

import app.lifecycle2.ResultCallback;
import app.lifecycle2.ResultData;

/**
 * Stand-in for a social platform's sign-in/share SDK (the WeChat-type agent, type 1). The platforms are
 * outside services, so this agent never signs anyone in: login answers "not logged in", share answers
 * "not shared", a permission request is refused. Every answer carries status code 1 and an empty JSON body.
 */
public class PlainSocialAgent extends SocialLoginAdapter {

    public static final int TYPE = 1;
    public static final int NOT_DONE = 1;

    private static ResultData notDone() {
        return new ResultData(NOT_DONE, "{}", new HashMap<String, String>());
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public void login(ResultCallback callback) {
        callback.onResult(notDone());
    }

    @Override
    public void login(int i, ResultCallback callback) {
        callback.onResult(notDone());
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public boolean isInited() {
        return true;
    }

    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public void logout() {
    }

    @Override
    public void share(HashMap<String, String> info, ResultCallback callback) {
        callback.onResult(notDone());
    }

    @Override
    public void updateUserInfo(ResultCallback callback) {
        callback.onResult(notDone());
    }

    @Override
    public void updateUserInfo(ResultCallback callback, int tag) {
        callback.onResult(notDone());
    }

    @Override
    public ResultData getLoginResult() {
        return notDone();
    }

    @Override
    public ResultData getUserInfo() {
        return notDone();
    }

    @Override
    public void askPeopleForSomething(int tid, String[] permissions, String firstTitle, String content, ResultCallback callback) {
        callback.onResult(notDone());
    }

    @Override
    public void openWxCustomer(String userName, String path, ResultCallback callback) {
        callback.onResult(notDone());
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
