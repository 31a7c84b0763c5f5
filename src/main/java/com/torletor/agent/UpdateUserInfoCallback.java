package com.torletor.agent;

import java.util.HashMap;

import app.lifecycle2.ResultCallback;
import app.lifecycle2.ResultData;

public class UpdateUserInfoCallback implements ResultCallback {
    private final UpdateUserInfoTask outer;

    UpdateUserInfoCallback(UpdateUserInfoTask outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(ResultData result) {
        result.applyHeaders(new HashMap<String, String>());
        throw null;
    }
}
