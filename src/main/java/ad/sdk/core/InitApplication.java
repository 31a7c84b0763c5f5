/*
 * An Application subclass that forwards attachBaseContext and onCreate to SdkBootstrap, each after
 * the super call, so the framework has finished its part first.
 */
package ad.sdk.core;

import android.app.Application;
import android.content.Context;

/**
 * 应用程序初始化类
 */
public class InitApplication extends Application {

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    SdkBootstrap.onAttachBaseContext(this, base);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    SdkBootstrap.onApplicationCreate(this);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
  }
}
