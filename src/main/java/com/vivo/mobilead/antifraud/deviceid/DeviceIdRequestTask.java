/*
 * Sends one device-ID request as a DelayedTask. It first refreshes the request's device info and
 * app ID from their providers. It then builds the request from the app ID, SDK version and
 * channel, and posts the device info bytes through HttpSender with the request's callback. Any
 * exception is swallowed, and the catch does not notify the callback.
 */
package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.net.HttpSender;
import com.vivo.mobilead.antifraud.net.RequestBuilder;
import com.vivo.mobilead.antifraud.thread.DelayedTask;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public final class DeviceIdRequestTask extends DelayedTask {
    private DeviceIdManager.DeviceIdRequest request;

    /**
     * Only needRefresh and priority reach the base task. The other three settings are replaced by
     * false, 0 and false.
     */
    public DeviceIdRequestTask(DeviceIdManager.DeviceIdRequest request, boolean needRefresh, int priority, boolean createThread, long delay, boolean debug) {
        super(needRefresh, priority, false, 0L, false);
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            // With no provider, the value stored on the request by an earlier run is sent again.
            if (DeviceIdManager.DeviceIdRequest.getDeviceInfoProvider(this.request) != null) {
                DeviceIdManager.DeviceIdRequest current = this.request;
                DeviceIdManager.DeviceIdRequest.setDeviceId(current,
                        DeviceIdManager.DeviceIdRequest.getDeviceInfoProvider(current).getDeviceInfo());
            }

            if (DeviceIdManager.DeviceIdRequest.getAppIdProvider(this.request) != null) {
                DeviceIdManager.DeviceIdRequest current = this.request;
                DeviceIdManager.DeviceIdRequest.setAppId(current,
                        DeviceIdManager.DeviceIdRequest.getAppIdProvider(current).getAppId());
            }

            RequestBuilder builder = RequestBuilder.create(DeviceIdManager.DeviceIdRequest.getAppId(this.request),
                    VivoAntiFraud.option.getSdkVersion(), VivoAntiFraud.option.getChannel());
            // The result of this marker check is passed as the second argument to send.
            boolean containsMarker = DeviceIdManager.DeviceIdRequest.getDeviceId(this.request)
                    .contains(StringDecryptor.decryptString(new byte[]{}, 76));
            // The device info goes out as the body, encoded with a decoded charset name. A null
            // device ID throws here and is silently dropped by the catch.
            new HttpSender().withBuilder(builder).send(DeviceIdManager.DeviceIdRequest.getDeviceId(this.request)
                    .getBytes(StringDecoder.decodeString(new byte[]{}, 183)), containsMarker, null, this.request.callback);
        } catch (Exception e) {
        }
    }
}
