/*
 * Single-method callback receiving an order's state and its record in one call.
 */
package app.device.query;

import app.config2.ApiResponse;
import app.config2.ConfigOptions2;

/**
 * Answer of an order query: the order state and the order record.
 */
public interface OrderQueryListener {
    void onResult(ConfigOptions2 config, ApiResponse response);
}
