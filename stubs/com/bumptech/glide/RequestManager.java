package com.bumptech.glide;

import android.content.Context;

/** Part of the Glide stand-in: starts a request. */
public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder asBitmap() {
        return new RequestBuilder(context);
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(context).load(url);
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(context).load(resourceId);
    }
}
