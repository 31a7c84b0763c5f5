/*
 * Converts between the pay module's order records and its pay parameters, field by field, and
 * reports whether a debugger is attached. toDeviceRecord turns null text into "" and numbers that
 * don't parse into 0; toOrderRecord writes the numbers back as decimal text.
 */
package app.device.info;

import android.os.Debug;

import app.config2.ApiResponse;

/**
 * Order-record helpers of the pay module.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * The pay parameters of an order record: name = trade id, title = fee id, type = pay type, code = price,
     * message = subject, status = status code, detail = product label.
     */
    public static PaymentParams toDeviceRecord(ApiResponse response) {
        PaymentParams params = new PaymentParams();
        params.setPayerName(response.getName());
        params.setRemark(response.getTitle() == null ? "" : response.getTitle());
        // E.g. type "2" gives 2, while null or "abc" gives 0.
        params.setPayType(toInt(response.getType(), 0));
        params.setCount(toInt(response.getCode(), 0));
        params.setSubject(response.getMessage() == null ? "" : response.getMessage());
        params.setStatusCode(toInt(response.getStatus(), 0));
        params.setOrderId(response.getDetail() == null ? "" : response.getDetail());
        return params;
    }

    /** The order record of pay parameters (the reverse of {@link #toDeviceRecord}). */
    public static ApiResponse toOrderRecord(PaymentParams params) {
        ApiResponse response = new ApiResponse(params.getPayerName());
        response.setTitle(params.getRemark());
        response.setType(String.valueOf(params.getPayType()));
        response.setCode(String.valueOf(params.getCount()));
        response.setMessage(params.getSubject());
        response.setStatus(String.valueOf(params.getStatusCode()));
        response.setDetail(params.getOrderId());
        return response;
    }

    /** False while a debugger is attached (the delayed server check of a paid order is then skipped). */
    public static boolean isSafeEnvironment() {
        // Checked on each call, so attaching a debugger later changes the answer.
        return !Debug.isDebuggerConnected();
    }

    /**
     * Catches every exception, so null input also gives the fallback.
     */
    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }
}
