/*
 * Lists each sensor the device reports as one string: its type number, a separator and its vendor
 * name. The list is empty when no application context is set, and on any exception it holds
 * whatever was collected before the failure.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ads.strings.StringDecryptor;

/**
 * 传感器信息收集器
 */
public final class SensorInfoCollector {

    /**
     * 获取所有传感器信息列表
     * @return 传感器信息字符串列表
     */
    public static List<String> getSensorInfos() {
        List<String> sensors = new ArrayList<String>();
        try {
            Context ctx = AppContextHolder.appContext;
            if (ctx != null) {
                SensorManager sm = (SensorManager) ctx.getSystemService(StringDecryptor.decode(new byte[]{}, 181));
                // TYPE_ALL requests sensors of every type. If getSystemService returns null, this
                // line throws and the exception is caught.
                List<Sensor> list = sm.getSensorList(Sensor.TYPE_ALL);
                Iterator<Sensor> it = list.iterator();
                while (it.hasNext()) {
                    Sensor s = it.next();
                    StringBuilder builder = new StringBuilder();
                    builder.append(s.getType());
                    builder.append(StringDecryptor.decode(new byte[]{}, 188));
                    builder.append(s.getVendor());
                    sensors.add(builder.toString());
                }
            }
        } catch (Exception e) {
        }
        return sensors;
    }
}
