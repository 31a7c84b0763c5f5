package com.torletor.agent;

import java.util.HashMap;

import app.lifecycle2.ResultCallback;
import app.lifecycle2.ResultData;

public class UpdateUserInfoRetryCallback implements ResultCallback {
    private final UpdateUserInfoTask outer;

    UpdateUserInfoRetryCallback(UpdateUserInfoTask outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(ResultData result) {
        result.applyHeaders(new HashMap<String, String>());
        throw null;
    }
}
