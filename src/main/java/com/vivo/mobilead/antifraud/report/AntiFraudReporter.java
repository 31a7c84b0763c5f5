/*
 * Builds a JSON error report describing the host device and a failure. Device fields go into a
 * DeviceReport: package and version strings, OS release and model, channel and app id from the
 * option captured at construction, and three ids from DeviceIdStore. The throwable's cause chain
 * is then attached as text. The report is placed in the JSON both as an object and as a
 * serialized, Base64-encoded string. One shared instance, reached through getInstance, holds the
 * option read once, and reportResponse runs a synthetic exception through the same builder and
 * writes the result to the log.
 */
package com.vivo.mobilead.antifraud.report;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.DeviceReport;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdStore;
import com.vivo.mobilead.antifraud.util.Base64Util;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.ads.strings.StringDecryptor;

import org.json.JSONObject;

/**
 * 反作弊错误日志上报器 ，负责生成错误日志上报所需的 JSON 字符串
 */
public final class AntiFraudReporter {

    /**
     * Copied from VivoAntiFraud.option once in the constructor, so a later change to that static
     * field is not seen by this instance; when null, the channel and app id fields are left unset.
     */
    private VivoAntiFraud.VivoOption vivoOption;

    private AntiFraudReporter() {
        vivoOption = VivoAntiFraud.option;
    }

    public static AntiFraudReporter getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Fills the same device fields as buildErrorReport but sets no stack trace.
     */
    private DeviceReport buildBaseInfo() {
        DeviceReport deviceReport = new DeviceReport();
        deviceReport.setPackageName(StringDecryptor.decrypt(new byte[]{}, 6));
        deviceReport.setVersionName(StringDecryptor.decrypt(new byte[]{}, 25));
        deviceReport.setVersionCode(StringDecryptor.decrypt(new byte[]{}, 9));
        deviceReport.setOsVersion(Build.VERSION.RELEASE);
        deviceReport.setModel(Build.MODEL);
        if (vivoOption != null) {
            deviceReport.setChannel(vivoOption.getChannel());
            deviceReport.setAppId(vivoOption.getAppId());
        }
        deviceReport.setOaid(DeviceIdStore.getInstance().getOaid());
        deviceReport.setVaid(DeviceIdStore.getInstance().getVaid());
        deviceReport.setAaid(DeviceIdStore.getInstance().getAaid());
        return deviceReport;
    }

    /**
     * Prints each throwable of the cause chain in turn into one buffer; a null argument, or any
     * exception while writing, gives an empty string.
     */
    private static String stackTraceOf(Throwable t) {
        if (t == null) return "";
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable cur = t;
            while (cur != null) {
                cur.printStackTrace(pw);
                cur = cur.getCause();
            }
            pw.close();
            String s = sw.toString();
            // 防止异常栈过长
            if (s.length() > 0x1000) s = s.substring(0, 0x1000);
            return s;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     *
     * @param throwable 异常
     * @return 上报用的 JSON 字符串，出错时返回异常描述
     */
    public final String buildErrorReport(Throwable throwable) {
        // Any throwable raised while building, from DeviceIdStore or from serialization, is
        // caught, and its toString is returned in place of JSON, so callers always get a string
        // but cannot assume it parses.
        try {
            // 基础设备信息
            DeviceReport deviceReport = new DeviceReport();
            deviceReport.setPackageName(StringDecryptor.decrypt(new byte[]{}, 148));
            deviceReport.setVersionName(StringDecryptor.decrypt(new byte[]{}, 231));
            deviceReport.setVersionCode(StringDecryptor.decrypt(new byte[]{}, 55));
            deviceReport.setOsVersion(Build.VERSION.RELEASE);
            deviceReport.setModel(Build.MODEL);
            if (vivoOption != null) {
                deviceReport.setChannel(vivoOption.getChannel());
                deviceReport.setAppId(vivoOption.getAppId());
            }
            deviceReport.setOaid(DeviceIdStore.getInstance().getOaid());
            deviceReport.setVaid(DeviceIdStore.getInstance().getVaid());
            deviceReport.setAaid(DeviceIdStore.getInstance().getAaid());

            // 把堆栈写入报告
            deviceReport.setStackTrace(stackTraceOf(throwable));

            // getBytes uses the platform default charset before Base64 encoding, so the encoded
            // bytes depend on that charset.
            String deviceData = Base64Util.encode(Base64Util.serialize(deviceReport).toString().getBytes());

            JSONObject final3 = new JSONObject();
            try{
                // The same report appears twice in the output: as a JSON object here and as the
                // encoded string two lines below.
                final3.put(StringDecryptor.decrypt(new byte[]{}, 25), deviceReport.toJson());
                final3.put(StringDecryptor.decrypt(new byte[]{}, 106), StringDecryptor.decrypt(new byte[]{}, 181));

                // The app id key is written only when an option exists, while the constant 1 and
                // the two empty-string fields are always written.
                if(vivoOption != null){
                    final3.put(StringDecryptor.decrypt(new byte[]{}, 46), vivoOption.getAppId());
                }
                final3.put(StringDecryptor.decrypt(new byte[]{}, 156), 1);
                final3.put(StringDecryptor.decrypt(new byte[]{}, 10), deviceData);
                final3.put(StringDecryptor.decrypt(new byte[]{}, 211), "");
                final3.put(StringDecryptor.decrypt(new byte[]{}, 72) ,"");
            } catch (Throwable e) {
                // A failing put returns the exception text instead of a partly filled object.
                return e.toString();
            }
            return final3.toString();
        } catch (Throwable e) {
            return e.toString();
        }
    }

    /** Reports a request the server did not answer with an id: the payload and the address it went to. */
    public final void reportResponse(String body, String url) {
        // The url becomes the exception message, so it shows in the trace text, and String.valueOf
        // turns a null url into "null"; the body adds only its length to the log line, 0 when
        // null.
        String report = buildErrorReport(new IllegalStateException(String.valueOf(url)));
        com.vivo.mobilead.antifraud.util.Logger.warn("AntiFraudReporter", "no id from %s (payload %d bytes): %s",
                url, body == null ? 0 : body.length(), report);
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which the JVM does once and
     * thread-safely.
     */
    public static final class SingletonHolder {
        private static final AntiFraudReporter INSTANCE = new AntiFraudReporter();

        private SingletonHolder() {}

        public static AntiFraudReporter getInstance() {
            return INSTANCE;
        }
    }
}
