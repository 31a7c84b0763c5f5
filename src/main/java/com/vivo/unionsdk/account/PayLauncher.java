/*
 * Decides, from the version code that Helpers.getAppVersionCode reports for a companion client
 * app, whether a payment or account-center request can go ahead here or must first pass through a
 * client jump page or command. A start method (fallbackToJumpPay, startPayWithInfo or
 * startPayFlow) first clears earlier state, then stores the activity, pay info, callback and a
 * payStep in fields. Later, jumpToResultPage, handleResume or onActivityResumed either report a
 * failure or call dispatchPay, which routes by payStep to UnionController. Both outcomes end by
 * clearing the stored fields through resetState. The started and payInProgress flags block a
 * second start while one is running, and pendingResult defers dispatch to the next
 * onActivityResumed.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.PayRecordStore;
import com.vivo.unionsdk.pluginbind.PluginBindClient;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.ads.strings.StringDecoder;

public class PayLauncher {

    /**
     * Taken from getApplicationContext, so toasts and version lookups keep working after the
     * stored activity field is cleared.
     */
    private final Context appContext;
    // 0: account center, 1: plain pay, 2: pay with pay mode
    private int payStep = -1;
    private VivoPayInfo payInfo;
    private VivoPayCallback callback;
    private Activity activity;
    private int payType = -1;
    /**
     * Reentry guard for startPayWithInfo; started plays the same role for startPayFlow, and
     * pendingResult is set by handleResume and consumed once by onActivityResumed.
     */
    private boolean payInProgress = false;
    private boolean started = false;
    private boolean pendingResult = false;

    public PayLauncher(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * resetState calls this only when the version lookup returns 0 or less; otherwise each flag is
     * cleared only by its own failure branch in reportPayFailure.
     */
    public void resetFlags() {
        started = false;
        payInProgress = false;
    }

    /**
     * Returns false when it has opened the jump page and stored the request under payStep 2 for a
     * later dispatch, and true when the caller should go on itself. A jump is needed when an order
     * number is set and the version is below 1800, the version is below 21, the version is below
     * 600 on a non-vivo device, or gift pay is required below 1500. For example, version 1200 with
     * requiresGiftPay true jumps, and version 1900 with none of these conditions returns true.
     */
    public boolean fallbackToJumpPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payMode, int supportType, boolean requiresGiftPay) {
        resetState();
        this.pendingResult = false;
        int version = Helpers.getAppVersionCode(this.appContext, StringDecoder.decode(new byte[]{}, 130));
        String msg = StringDecoder.decode(new byte[]{}, 116) + version;
        LOG.i(StringDecoder.decode(new byte[]{}, 133), msg);
        boolean shouldJump = false;

        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo()) && version < 1800) {
            shouldJump = true;
        }
        if (version < 21) {
            shouldJump = true;
        }
        if ((version < 600) && !Helpers.isVivoMobile()) {
            shouldJump = true;
        }
        if (requiresGiftPay && version < 1500) {
            shouldJump = true;
        }
        Activity topActivity = UnionController.getInstance().getTopActivity();
        // Even when a jump is needed, a null top activity falls through to the warning and returns
        // true, with the state already cleared by resetState.
        if (shouldJump && topActivity != null) {
            this.payStep = 2;
            this.activity = activity;
            this.payInfo = payInfo;
            this.callback = callback;
            this.payType = payMode;
            HashMap<String, String> jumpParams = new HashMap<>();
            jumpParams.put(StringDecoder.decode(new byte[]{}, 124), String.valueOf(26));
            jumpParams.put(StringDecoder.decode(new byte[]{}, 220), String.valueOf(true));
            String jumpUrl = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 136), jumpParams);
            JumpUtils.jumpToClientActivity(topActivity, jumpUrl, this.appContext.getPackageName(), null);
            return false;
        }
        String warnMsg = StringDecoder.decode(new byte[]{}, 92) + shouldJump + StringDecoder.decode(new byte[]{}, 2) + topActivity;
        LOG.w(StringDecoder.decode(new byte[]{}, 100), warnMsg);
        return true;
    }

    /**
     * Does nothing, not even a callback, when no activity is stored. With a live activity and
     * supportType 0 or 101 it opens the jump page, passing the cancel flag along. Otherwise it
     * settles at once: cancelled goes to reportPayFailure, anything else to dispatchPay. Every
     * internal caller passes (0, true), so a finishing activity ends in reportPayFailure.
     */
    public void jumpToResultPage(int supportType, boolean userCancelled) {
        if (this.activity == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 126));
            return;
        }
        boolean activityFinishing = this.activity.isFinishing();
        String statusMsg = StringDecoder.decode(new byte[]{}, 254) + supportType + StringDecoder.decode(new byte[]{}, 193) + userCancelled
                + StringDecoder.decode(new byte[]{}, 34) + this.payStep + StringDecoder.decode(new byte[]{}, 68) + activityFinishing;
        LOG.i(StringDecoder.decode(new byte[]{}, 203), statusMsg);
        if (!activityFinishing && (supportType == 0 || supportType == 101)) {
            HashMap<String, String> jumpParams = new HashMap<>();
            jumpParams.put(StringDecoder.decode(new byte[]{}, 77), String.valueOf(26));
            jumpParams.put(StringDecoder.decode(new byte[]{}, 145), String.valueOf(userCancelled));
            String jumpUrl = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 42), jumpParams);
            JumpUtils.jumpToClientActivity(this.activity, jumpUrl, this.appContext.getPackageName(), null);
        } else {
            if (userCancelled) {
                reportPayFailure();
            } else {
                dispatchPay();
            }
        }
    }

    /**
     * When not launched from the result page, the outcome is settled at once, and only the
     * non-cancelled path records a timestamp. When launched from the result page, it dispatches at
     * once only if the account state is a PluginBindClient, and in every case it sets
     * pendingResult. After that early dispatch, resetState has cleared the activity, so the later
     * dispatchPay from onActivityResumed only logs.
     */
    public void handleResume(boolean launchedFromResult, boolean userCancelled, int pendingIntent) {
        String debugMsg = StringDecoder.decode(new byte[]{}, 84) + launchedFromResult + StringDecoder.decode(new byte[]{}, 167) + userCancelled
                + StringDecoder.decode(new byte[]{}, 209) + pendingIntent;
        LOG.i(StringDecoder.decode(new byte[]{}, 13), debugMsg);
        if (!launchedFromResult) {
            if (userCancelled) {
                reportPayFailure();
            } else {
                dispatchPay();
            }
            if (!userCancelled) {
                PayRecordStore.getInstance(this.appContext).saveTimestamp(System.currentTimeMillis());
            }
        } else {
            if (UnionController.getInstance().getAccountState() instanceof PluginBindClient) {
                dispatchPay();
            }
            this.pendingResult = true;
        }
    }

    /**
     * Cases 1 and 2 report result code -1 through the stored callback, and only case 1 also clears
     * payInProgress. Case 0 reports an error and clears started. With payStep -1 nothing is
     * reported, and only the state is cleared.
     */
    private void reportPayFailure() {
        switch (this.payStep) {
            case 1:
                UnionController.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.callback);
                this.payInProgress = false;
                Toast.makeText(this.appContext, StringDecoder.decode(new byte[]{}, 135), 0).show();
                break;
            case 0:
                UnionController.getInstance().notifyPayError(StringDecoder.decode(new byte[]{}, 174));
                this.started = false;
                Toast.makeText(this.appContext, StringDecoder.decode(new byte[]{}, 53), 0).show();
                break;
            case 2:
                UnionController.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.callback);
                Toast.makeText(this.appContext, StringDecoder.decode(new byte[]{}, 163), 0).show();
                break;
        }
        resetState();
    }

    /**
     * Clears the per-request fields but leaves pendingResult untouched; every start method clears
     * pendingResult separately after calling this.
     */
    private void resetState() {
        this.payStep = -1;
        this.payInfo = null;
        this.callback = null;
        this.payType = -1;
        this.activity = null;
        int version = Helpers.getAppVersionCode(this.appContext, StringDecoder.decode(new byte[]{}, 250));
        if (version <= 0) {
            resetFlags();
        }
    }

    /**
     * A negative version counts as not legacy; versions 0 to 599 on a vivo device count as legacy,
     * which makes startPayFlow return true before touching any state.
     */
    private boolean isLegacyVivoClient() {
        int version = Helpers.getAppVersionCode(this.appContext, StringDecoder.decode(new byte[]{}, 63));
        if (version < 0) {
            return false;
        }
        return version < 600 && Helpers.isVivoMobile();
    }

    /**
     * True only for payMode 0 with a version from 9 to 599 on a vivo device, which makes
     * startPayWithInfo return true before touching any state.
     */
    private boolean isJumpAllowed(int payMode) {
        int version = Helpers.getAppVersionCode(this.appContext, StringDecoder.decode(new byte[]{}, 225));
        if (version < 0) {
            return false;
        }
        if (payMode == 0 && version < 600 && version >= 9 && Helpers.isVivoMobile()) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the other checks, this reads the version through the context passed in, not
     * appContext.
     */
    public boolean isVersionSupported(Context context) {
        int version = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 159));
        return version >= 5320;
    }

    /**
     * Returns true when the caller should carry on itself (already in progress, isJumpAllowed, or
     * an accepted version below 600), and false when a jump page or jump command has been started
     * here.
     */
    public boolean startPayWithInfo(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payMode) {
        if (this.payInProgress || isJumpAllowed(payMode)) {
            return true;
        }
        resetState();
        this.pendingResult = false;
        this.payInProgress = true;
        this.payStep = 1;
        this.activity = activity;
        this.payInfo = payInfo;
        this.callback = callback;
        int version = Helpers.getAppVersionCode(this.appContext, StringDecoder.decode(new byte[]{}, 144));
        // An empty or unparsable limit leaves parsedLimit at -1, so any non-negative version
        // passes the limit clause below.
        String limitStr = ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 141), "");
        boolean vivoLimitFlag = Boolean.parseBoolean(ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 227), ""));
        int parsedLimit = -1;
        if (!TextUtils.isEmpty(limitStr)) {
            try {
                parsedLimit = Integer.parseInt(limitStr);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 55), e);
            }
        }
        // An order number below version 1800, or withhold pay below version 2110, always goes to
        // the jump page before the general version gate is checked.
        if (payInfo != null && ((!TextUtils.isEmpty(payInfo.getCpOrderNo()) && version < 1800) || (payInfo.isWithHoldPay() && version < 2110))) {
            jumpToResultPage(0, true);
        } else if (version >= 0 && (payMode != 0 || version >= 9) && (payMode != 2 || version >= 600)
                && (Helpers.isVivoMobile() || version >= 600)
                && (Helpers.isVivoMobile() || version >= parsedLimit || !vivoLimitFlag)) {
            // Returning true here leaves payInProgress set and the request stored.
            if (version < 600) {
                LOG.i(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 149));
                return true;
            }
            // Past the return above, version is at least 600 here.
            if (version >= 600) {
                LOG.i(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 49));
                launchJumpCommand(activity);
            }
        } else {
            jumpToResultPage(0, true);
            LOG.i(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 130));
        }
        return false;
    }

    /**
     * Same version gate as startPayWithInfo but without the order-number and withhold checks, and
     * it stores payStep 0 with no pay info or callback.
     */
    public boolean startPayFlow(Activity activity, int payMode) {
        String traceMsg = StringDecoder.decode(new byte[]{}, 192) + payMode + StringDecoder.decode(new byte[]{}, 223) + activity;
        LOG.i(StringDecoder.decode(new byte[]{}, 228), traceMsg);
        if (this.started || isLegacyVivoClient()) {
            return true;
        }
        resetState();
        this.pendingResult = false;
        this.started = true;
        this.payStep = 0;
        this.activity = activity;
        int version = Helpers.getAppVersionCode(this.appContext, StringDecoder.decode(new byte[]{}, 218));
        String limitStr = ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 245), "");
        boolean vivoLimitFlag = Boolean.parseBoolean(ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 11), ""));
        int parsedLimit = -1;
        if (!TextUtils.isEmpty(limitStr)) {
            try {
                parsedLimit = Integer.parseInt(limitStr);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 96), e);
            }
        }
        if (version >= 0 && (payMode != 0 || version >= 9) && (payMode != 2 || version >= 600)
                && (Helpers.isVivoMobile() || version >= 600)
                && (Helpers.isVivoMobile() || version >= parsedLimit || !vivoLimitFlag)) {
            if (version < 600) {
                LOG.i(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 163));
                return true;
            }
            if (version >= 600) {
                LOG.i(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 49));
                launchJumpCommand(activity);
            }
        } else {
            jumpToResultPage(0, true);
            LOG.i(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 99));
        }
        return false;
    }

    /**
     * Stores the activity first because jumpToResultPage does nothing without one; below 4200 it
     * sends the user to the jump page and returns false.
     */
    public boolean ensureActivityVersion(Activity activity) {
        this.activity = activity;
        int version = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 138));
        if (version < 4200) {
            jumpToResultPage(0, true);
            return false;
        }
        return true;
    }

    /**
     * Same pattern as ensureActivityVersion with a threshold of 3370.
     */
    public boolean checkPayVersion3370(Activity activity) {
        this.activity = activity;
        int version = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 177));
        if (version < 3370) {
            jumpToResultPage(0, true);
            return false;
        }
        return true;
    }

    /**
     * Asks CommandClient whether the client app reports the ability named by the decoded string;
     * the two methods below differ only in the name they ask for.
     */
    public boolean hasPayAbility() {
        boolean hasPayAbility = CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 66));
        if (hasPayAbility) {
            return true;
        }
        return false;
    }

    public boolean hasOtherPayAbility() {
        boolean hasOtherPayAbility = CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 168));
        if (hasOtherPayAbility) {
            return true;
        }
        return false;
    }

    public boolean hasExtraAbility() {
        boolean hasExtraAbility = CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 51));
        if (hasExtraAbility) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches at most once per pending result, because the flag is cleared whether or not
     * dispatch ran.
     */
    public void onActivityResumed() {
        String debugMsg = StringDecoder.decode(new byte[]{}, 209) + this.payStep + StringDecoder.decode(new byte[]{}, 116) + this.pendingResult;
        LOG.i(StringDecoder.decode(new byte[]{}, 220), debugMsg);
        if (this.pendingResult) {
            dispatchPay();
        }
        this.pendingResult = false;
    }

    /**
     * Unlike jumpToResultPage, this leaves the stored request in place, so a later resume callback
     * can still dispatch it.
     */
    private void launchJumpCommand(Activity activity) {
        JumpCommand jumpCommand = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
    }

    /**
     * With no activity it returns before resetState, so the stored request stays in place.
     * Otherwise it routes by payStep, and any other value, such as -1, only clears the state.
     */
    private void dispatchPay() {
        String debugMsg = StringDecoder.decode(new byte[]{}, 61) + this.payStep;
        LOG.i(StringDecoder.decode(new byte[]{}, 115), debugMsg);
        if (this.activity == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 24));
            return;
        }
        switch (this.payStep) {
            case 0:
                UnionController.getInstance().openAccountCenter(this.activity);
                break;
            case 1:
                UnionController.getInstance().payBase(this.activity, this.payInfo, this.callback);
                break;
            case 2:
                UnionController.getInstance().payWithPayMode(this.activity, this.payInfo, this.callback, this.payType);
                break;
        }
        resetState();
    }
}
