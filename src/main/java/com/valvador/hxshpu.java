/*
 * Connects native code and SocialManager in both directions. Calls into SocialManager are thin
 * static wrappers, each fetching SocialManager.getInstance() and passing its arguments unchanged.
 * The six result methods run the other way. Each one calls its native counterpart when
 * nativeLoaded is true. Otherwise it appends a {name, type, values} record to the shared results
 * list, with -1 as the type for share and ask.
 */
package com.valvador;

import com.torletor.agent.SocialManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bridge between native code and the social agent manager.
 */
public final class hxshpu {

    /** True once the game's native library is loaded; until then the results are kept in {@link #results}. */
    public static boolean nativeLoaded;
    /** Results for the native side kept while its library is not loaded: {name, type, values}. */
    public static final List<Object[]> results = new ArrayList<Object[]>();

    /**
     * Locks on the list itself, so any code that reads or clears results has to synchronize on the
     * same object. The record keeps a reference to the values map, not a copy, so later changes to
     * that map show up in the stored record.
     */
    private static void keep(String name, int type, HashMap<String, String> values) {
        synchronized (results) {
            results.add(new Object[]{name, type, values});
        }
    }

    public static void loginResult(int type, HashMap<String, String> values) {
        // The name "login" ties the kept record to XcDtJhuFLnnntDO. Each of the six result methods
        // uses its own name.
        if (nativeLoaded) XcDtJhuFLnnntDO(type, values); else keep("login", type, values);
    }

    public static void loginWithTypeResult(int type, HashMap<String, String> values) {
        if (nativeLoaded) YqmH(type, values); else keep("loginWithType", type, values);
    }

    public static void userInfoResult(int type, HashMap<String, String> values) {
        if (nativeLoaded) zByfbxkH(type, values); else keep("userInfo", type, values);
    }

    public static void userInfoRetryResult(int type, HashMap<String, String> values) {
        if (nativeLoaded) RVZZBHo(type, values); else keep("userInfoRetry", type, values);
    }

    public static void shareResult(HashMap<String, String> values) {
        // share and ask carry no type, so -1 fills the type slot and every record keeps the same
        // three-element shape.
        if (nativeLoaded) zZFzMO(values); else keep("share", -1, values);
    }

    public static void askResult(HashMap<String, String> values) {
        if (nativeLoaded) dlOmXthMYzBOJSnU(values); else keep("ask", -1, values);
    }

    public static HashMap<String, String> AUTU(int type) {
        // Like every wrapper below, looks up the singleton on each call and returns
        // SocialManager's answer unchanged.
        return SocialManager.getInstance().getLoginResult(type);
    }

    public static boolean BfewrNdzlv(int type) {
        return SocialManager.getInstance().isInited(type);
    }

    public static native void FCGpkHAKEJLXiYfC(HashMap<String, String> values);

    public static void IbUpBV(int type, HashMap<String, String> userInfo) {
        SocialManager.getInstance().setUserInfo(type, userInfo);
    }

    public static void JzSHeJkVvnsOii(int type, int platform) {
        // This login overload also passes a platform int, while KlRqHEnXbufZhtbtJO below passes
        // only the type.
        SocialManager.getInstance().login(type, platform);
    }

    public static void KlRqHEnXbufZhtbtJO(int type) {
        SocialManager.getInstance().login(type);
    }

    public static void LXZzJwSlnBntP(HashMap<String, String> params) {
        SocialManager.getInstance().invite(params);
    }

    public static boolean MqFywFSk(int type) {
        return SocialManager.getInstance().isSupportSocialAgent(type);
    }

    public static void OkByGCNNC(int type, String id, String path) {
        SocialManager.getInstance().launchMiniProgram(type, id, path);
    }

    /**
     * Native receiver for userInfoRetryResult, reached from here only while nativeLoaded is true.
     */
    public static native void RVZZBHo(int type, HashMap<String, String> values);

    public static void TTVeuRuEXZUmOT(int type) {
        SocialManager.getInstance().openApplication(type);
    }

    /**
     * Native receiver for loginResult.
     */
    public static native void XcDtJhuFLnnntDO(int type, HashMap<String, String> values);

    public static boolean YBJzGnquw(int type) {
        return SocialManager.getInstance().isLogined(type);
    }

    public static boolean YYZBG(HashMap<String, String> params) {
        return SocialManager.getInstance().inviteEnable(params);
    }

    /**
     * Native receiver for loginWithTypeResult.
     */
    public static native void YqmH(int type, HashMap<String, String> values);

    public static void ZpRdGYkreTjrH(int type, String first, String second) {
        SocialManager.getInstance().launchPage(type, first, second);
    }

    /**
     * Native receiver for askResult, which has no type argument.
     */
    public static native void dlOmXthMYzBOJSnU(HashMap<String, String> values);

    public static void hqZGZvjbOUVeryoyDD(int type) {
        SocialManager.getInstance().logout(type);
    }

    public static void kFznSxVV() {}

    public static HashMap<String, String> nJiywAU(int type) {
        return SocialManager.getInstance().getUserInfo(type);
    }

    public static native void pYzdGVuno(int first, int second);

    public static void rGtug(HashMap<String, String> params) {
        SocialManager.getInstance().share(params);
    }

    public static void rQfpAsgyFjd(int platform, String[] ids, String title, String message, int token) {
        // Passes the platform, the ids array, the title, the message and the caller's int token on
        // in the same order.
        SocialManager.getInstance().askPeopleForSomething(platform, ids, title, message, token);
    }

    /**
     * Native receiver for userInfoResult.
     */
    public static native void zByfbxkH(int type, HashMap<String, String> values);

    /**
     * Native receiver for shareResult, which has no type argument.
     */
    public static native void zZFzMO(HashMap<String, String> values);

    public static void zwNFBIwEHY(int type, int value) {
        SocialManager.getInstance().updateUserInfo(type, value);
    }
}
