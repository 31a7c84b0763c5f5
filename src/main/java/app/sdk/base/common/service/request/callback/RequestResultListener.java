/*
 * Reports how a request ended: onSuccess with no data, or onFailure with a code and a message.
 */
package app.sdk.base.common.service.request.callback;

/**
 * Result of a request: success, or failure with a code and a message.
 */
public interface RequestResultListener {
    void onSuccess();

    void onFailure(int code, String message);
}
