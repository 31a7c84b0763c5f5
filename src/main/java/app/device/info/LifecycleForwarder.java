/*
 * Implements the module lifecycle interface and is registered through the ServiceImpl annotation.
 * It hands each host callback, with its arguments unchanged, to the OrderPayManager singleton, so
 * this module's lifecycle work happens there. warmUp is the one exception: it only obtains the
 * singleton and calls nothing on it. Each method looks the singleton up again on every call
 * instead of keeping a reference.
 */
package app.device.info;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.base.common.service.lifecycle.ModuleLifecycle;

/**
 * 生命周期转发器
 *
 * 将各种生命周期回调转发到 OrderPayManager
 */
@ServiceImpl
public class LifecycleForwarder implements ModuleLifecycle {

  /**
   * Activity 结果回调
   */
  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    OrderPayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
  }

  /**
   * Activity 创建
   */
  @Override
  public void onActivityCreate(Activity activity) {
    OrderPayManager.getInstance().activityOnCreate(activity);
  }

  /**
   * Application 附加基础上下文
   */
  @Override
  public void applicationAttachBaseContext2(Application app, Context base) {
    // The interface method's name carries a 2 suffix, but it forwards to the manager's
    // applicationAttachBaseContext with the same app and base context.
    OrderPayManager.getInstance().applicationAttachBaseContext(app, base);
  }

  /**
   * Application 创建
   */
  @Override
  public void onApplicationCreate(Application app) {
    OrderPayManager.getInstance().applicationOnCreate(app);
  }

  /**
   * 初始化
   */
  @Override
  public void init(Context context) {
    OrderPayManager.getInstance().init(context);
  }

  /**
   * Activity 暂停
   */
  @Override
  public void onActivityPause(Activity activity) {
    OrderPayManager.getInstance().activityOnPause(activity);
  }

  /**
   * Activity 新 Intent
   */
  @Override
  public void onActivityNewIntent(Intent intent) {
    // Only the Intent is forwarded, because this callback receives no Activity.
    OrderPayManager.getInstance().activityOnNewIntent(intent);
  }

  /**
   * 预热
   */
  @Override
  public void warmUp() {
    // getInstance is called only so the singleton exists before later callbacks need it. The
    // returned manager is discarded and none of its lifecycle methods run.
    OrderPayManager.getInstance();
  }

  /**
   * Activity 恢复
   */
  @Override
  public void onActivityResume(Activity activity) {
    OrderPayManager.getInstance().activityOnResume(activity);
  }
}
