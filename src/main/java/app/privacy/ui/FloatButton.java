/*
 * Shows an inflated layout as a small floating window through WindowManager that the user can
 * drag, and treats a touch that never moved as a click. The constructor inflates the layout and
 * makes itself the touch listener of the image; show adds the window at a given position. After
 * that, onTouch moves the window with the finger through updatePosition and forwards taps to the
 * listener given to setOnClickListener. updatePosition reads the layout params attached by show,
 * so show must run first.
 */
package app.privacy.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.ads.task.util.Logger;

public class FloatButton implements View.OnTouchListener {
    public String tag = "FloatButton";
    public WindowManager windowManager;
    public View floatView;
    public Context context;
    public ImageView imageView;
    public int statusBarHeight;
    public float downRawX;
    public float downRawY;
    public View.OnClickListener clickListener;
    /**
     * Set during a drag; on finger-up it tells a drag apart from a click, and it is reset on every
     * touch-down.
     */
    public boolean moved;

    public FloatButton(Context context, int floatViewId, int imageViewId) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        statusBarHeight = getStatusBarHeight();

        floatView = LayoutInflater.from(this.context).inflate(floatViewId, null);
        imageView = (ImageView) floatView.findViewById(imageViewId);
        imageView.setOnTouchListener(this);
    }

    /**
     * Looks up the platform dimen "status_bar_height" in the android package; getIdentifier
     * returns 0 when it is absent, so the height stays 0.
     */
    public final int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public void show(int x, int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        String deviceModel = Build.MODEL;
        Logger.debugMessage(tag, "deviceModel = "+deviceModel);
        // One listed device model gets an application-overlay window type, and all others get an
        // ordinary application window.
        if (deviceModel.equalsIgnoreCase("V1962A")) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }

        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input goes to the windows behind the button.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With top-left gravity, x and y are offsets from the top-left corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = x;
        params.y = y;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.addView(floatView, params);
    }

    public final void updatePosition(int x, int y) {
        // These are the params that show attached through addView.
        WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) floatView.getLayoutParams();
        windowParams.x = x;
        windowParams.y = y;
        windowManager.updateViewLayout(floatView, windowParams);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Dims the button while it is pressed; finger-up restores full opacity.
                imageView.setAlpha(0.5f);
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                int statusBarHeight = this.statusBarHeight;
                float rawX = event.getRawX();
                float xDiff = downRawX;
                float rawY = event.getRawY();
                float yDiff = downRawY;
                // Only drag once the finger has moved more than 10px from the touch-down point
                if (Math.abs(rawX - xDiff) > 10 || Math.abs(rawY - yDiff) > 10) {
                    // Raw coordinates are cast to int, and y is shifted up by the status bar
                    // height.
                    updatePosition(x, y - statusBarHeight);
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                imageView.setAlpha(1);
                if (!moved) {
                    clickListener.onClick(view);
                }
        }
        // Returning true consumes the down event, so MOVE and UP events keep arriving.
        return true;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }
}
