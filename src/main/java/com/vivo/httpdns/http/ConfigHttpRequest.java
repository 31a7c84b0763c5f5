package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamsBuilder;

import java.util.Map;

/**
 * 配置拉取请求：请求解析服务器的根路径，带公共参数
 */
public class ConfigHttpRequest extends HttpRequest {
    private final ParamsBuilder paramsBuilder;

    public ConfigHttpRequest(Config config, ParamsBuilder paramsBuilder) {
        super("", config);
        this.paramsBuilder = paramsBuilder;
    }

    @Override
    protected String getPath() {
        return "";
    }

    @Override
    protected Map<String, String> getParams() {
        return paramsBuilder == null ? null : paramsBuilder.getCommonParams();
    }
}
