/*
 * Plugs into the pay-channel framework as the channel with pay type 107 and initializes
 * VivoUnionSDK when the application is created. onCreate stops early in any non-main process. It
 * also stops when the secondary config from AdSdkManager holds one particular value for its enable
 * key. Otherwise it initializes the union SDK with an id read from PayAgent's settings and records
 * privacy agreement through VivoAccountManager. Only after both steps does it call onInitFinish,
 * so the framework is told of completion only once they have run.
 */
package com.talmetec.init;

import android.app.Application;
import android.content.Context;

import com.pay.channel.app.AppPayChannel;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import ad.sdk.core.AdSdkManager;
import app.settings.remote.XmlStringMap;
import app.ads.task.util.Logger;
import com.vivo.httpdns.util.ProcessNameHelper;
import app.vivo.account.VivoAccountManager;
import app.device.info.PayAgent;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * Initializes the channel SDK in the main process, then reports the init as finished.
 */
public class SdkApplication extends AppPayChannel {

    @Override
    public void attachBaseContext(Application paramApplication, Context paramContext) {

        Logger.debug(StringDecoder.decode(new byte[] {  }, 103),
                StringDecoder.decode(new byte[] {  }, 236));
    }

    @Override
    public int getPayType() {
        // Constant pay type code this channel reports to the framework.
        return 107;
    }

    @Override
    public void onCreate(Application paramApplication) {

        Logger.debug(StringDecryptor.decryptString(new byte[] {  }, 82),
                StringDecryptor.decryptString(new byte[] {  }, 73));
        // Other processes of the same app return here, so the SDK init, the privacy call and
        // onInitFinish run only in the main process.
        if (!new ProcessNameHelper(paramApplication.getApplicationContext()).isMainProcess()) {
            Logger.debug(StringDecoder.decode(new byte[] {  }, 137), StringDecoder.decode(new byte[] {  }, 229));
            return;
        }
        XmlStringMap proxyConfig = AdSdkManager.getSharedInstance().getSecondaryConfig();

        String configLog = StringDecryptor.decryptString(new byte[] {  }, 166) + proxyConfig;
        Logger.debug(StringDecryptor.decryptString(new byte[] {  }, 102), configLog);
        // A missing secondary config does not block init. Only a present config whose value equals
        // the compared string skips it; that value falls back to a default when the key is absent.
        if (proxyConfig != null) {
            String enableState = proxyConfig.getValue(StringDecryptor.decryptString(new byte[] {  }, 38),
                    StringDecoder.decode(new byte[] {  }, 212));
            String stateLog = StringDecryptor.decryptString(new byte[] {  }, 18) + enableState;
            Logger.debug(StringDecoder.decode(new byte[] {  }, 234), stateLog);
            if (StringDecoder.decode(new byte[] {  }, 173).equals(enableState)) {
                return;
            }
        }
        VivoUnionSDK.initSdk(paramApplication, PayAgent.getPayAgentClassNames().readSettingValue(StringDecryptor.decryptString(new byte[] {  }, 215)), false, new VivoConfigInfo());
        VivoAccountManager.getInstance().agreePrivacy(paramApplication);
        // Called last, after both SDK calls above have returned without throwing.
        onInitFinish();
    }
}
