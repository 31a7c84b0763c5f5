/*
 * Callback that receives a single ResultData through onResult.
 */
package app.lifecycle2;

public interface ResultCallback {
    void onResult(ResultData data);
}
