/*
 * Receives the outcome of loading one cached resource, keyed by its URL.
 */
package com.vivo.mobilead.unified.base.callback;

import java.io.File;

/**
 * 缓存资源加载结果回调，失败时 file 为 null
 */
public interface LoadCallback {
    void onResult(String url, File file);
}
