package com.vivo.sdkplugin.info;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class PayParams extends ReportInfo {
    public boolean enabled = false;
    private String extra;

    public static PayParams fromMap(Map<String, String> m) {
        if (m == null || m.size() <= 0) {
            LOG.e(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 177));
            return null;
        }

        PayParams p = new PayParams();

        String s = m.get(StringDecryptor.decryptString(new byte[]{}, 107));
        if (!TextUtils.isEmpty(s)) {
            p.setEnabled(((String.valueOf(1)).equals(s)));
        }

        s = m.get(StringDecryptor.decryptString(new byte[]{}, 128));
        if (!TextUtils.isEmpty(s)) {
            p.setExtra(s);
        }

        ReportInfo.populateFromMap(m, p);

        return p;
    }
    
    // parentId 非空时视为有值
    public boolean hasValue() {
    	return !TextUtils.isEmpty(parentId);
    }
    
    public void setEnabled(boolean f) {
        this.enabled = f;
    }

    public Map<String, String> toMap() {
        Map<String, String> m = new HashMap<String, String>();
        String s = String.valueOf(enabled ? 1 : 0);
        m.put(StringDecoder.decode(new byte[]{}, 246), s);

        if (!TextUtils.isEmpty(extra)) {
            s = extra;
            m.put(StringDecryptor.decryptString(new byte[]{}, 214), s);
        }

        writeToMap(m);

        return m;
    }

    public String getKey() {
    	if(!TextUtils.isEmpty(parentId)) {
    		return parentId;
    	}
    	return clickUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        if (LOG.DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecryptor.decryptString(new byte[]{}, 24)).append(clickUrl)
            .append(StringDecryptor.decryptString(new byte[]{}, 157)).append(parentId)
            .append(StringDecryptor.decryptString(new byte[]{}, 57)).append(actionType)
            .append(StringDecryptor.decryptString(new byte[]{}, 2)).append(enabled)
            .append(StringDecryptor.decryptString(new byte[]{}, 4)).append(appId)
            .append(StringDecryptor.decryptString(new byte[]{}, 223));
            return sb.toString();
        } else {
            return super.toString();
        }
    }
}
