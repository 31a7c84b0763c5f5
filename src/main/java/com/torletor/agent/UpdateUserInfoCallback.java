/*
 * Used by UpdateUserInfoTask when its retry count is 0: copies the result's headers into a new
 * map, empty for a null result, and reports it with the agent type to hxshpu.userInfoResult.
 */
package com.torletor.agent;

import com.valvador.hxshpu;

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
        HashMap<String, String> values = new HashMap<String, String>();
        if (result != null) {
            result.applyHeaders(values);
        }
        hxshpu.userInfoResult(outer.agentType, values);
    }
}
