/*
 * Value holder pairing an integer type with a string content, built either directly or from a
 * broadcast intent's extras. BroadcastManager uses the content as the event name it routes on.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.Intent;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * 封装广播消息类型和消息内容的类
 */
public class EventMessage {
    /**
     * 消息类型,在收到广播消息@param intent时直接从@param intent解析
     */
    public int type;
    /**
     * 消息内容,在收到广播消息@param intent时直接从@param intent解析
     */
    public String content;

    public EventMessage(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    /**
     * A null intent or missing extras leave type 0 and content null, and BroadcastManager skips
     * such messages because their content is empty.
     */
    public EventMessage(Intent intent) {
        if (intent != null) {
            type = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 143), 0);
            content = intent.getStringExtra(StringDecryptor.decryptString(new byte[]{}, 208));
        }
    }
}
