package com.torletor.agent;

import java.util.HashMap;

import app.lifecycle2.ResultCallback;
import app.lifecycle2.ResultData;

public class LoginCallback implements ResultCallback {
    private final LoginTask outer;

    LoginCallback(LoginTask outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(ResultData result) {
        result.applyHeaders(new HashMap<String, String>());
        throw null;
    }
}
