/*
 * Dialog built from a layout id, with its window sized in dp and centered.
 */
package app.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.permission.PermissionHelper;

public class SizedDialog extends Dialog {
	public SizedDialog(Context context, float width, float height, int contentLayoutId, int themeId) {
		super(context, themeId);
		setContentView(contentLayoutId);
		Window wind = getWindow();
		WindowManager.LayoutParams wlp = wind.getAttributes();
		// Always converted from dp: 280 at density 3.0 gives 840 pixels.
		wlp.width = PermissionHelper.dpToPx(context, width);
		// Negative heights are layout constants such as MATCH_PARENT / WRAP_CONTENT
		if (height < 0) {
			wlp.height = (int) height;
		} else {
			wlp.height = PermissionHelper.dpToPx(context, height);
		}
		wlp.gravity = Gravity.CENTER;
		wind.setAttributes(wlp);
	}
}
