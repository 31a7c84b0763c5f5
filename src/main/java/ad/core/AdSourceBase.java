/*
 * Base class for each ad source, holding one agent per ad kind (init task, banner, interstitial,
 * reward video, splash, message tracking) in public fields that a subclass fills in. It routes
 * load, open, close and timeout requests to the matching agent by comparing the AdData ad type
 * with strings from StringDecoder and StringDecryptor. Loading waits on baseInitAgent: while that
 * agent exists and is inactive, loadAD reposts itself every 2000 ms on the main thread, and a
 * nonzero delayLoadAdTime defers dispatch by that many seconds. A type that matches no branch goes
 * back through AdData.reportError, and a matched agent left null turns the request into a silent
 * no-op.
 */
package ad.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ad.callback.AdEvent;
import ad.callback.AdEventListener;
import ad.callback.AdEventPresenter;
import ad.callback.AdEventStart;
import ad.callback.AdEventTracker;
import ad.callback.AdSession;
import ad.callback.AdTask;
import ad.view.AdView;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.task.util.Logger;

/**
 * this class must be extended by every AD SDK implementation.
 */
 public abstract class AdSourceBase {
  /**
   * Gates loading: when it is non-null with active false, loadAD keeps retrying and loadAdSource
   * binds it. A null value means no gating at all. openSplash also hands this task to the splash
   * agent.
   */
  public AdTask baseInitAgent;
  public AdEventStart baseBannerAgent;
  public AdEventListener baseIntersitialAgent;
  public AdEventPresenter baseRewardVideoAgent;
  public AdSession baseSplashAgent;
  /**
   * Receives the load, show, click, complete and error tracking calls from dispatchAd, and is the
   * agent clearTimeOutAd reports to for eight of its types.
   */
  public AdEventTracker baseMsgAgent;
  public String TAG;

  public AdSourceBase() {
    // getLogTag is overridable and runs here, before a subclass's own field initialisers, so an
    // override must not read the subclass's fields.
    this.TAG = getLogTag();
  }

  /**
   * Delay in seconds before a load is dispatched, with 0 meaning none. It is never reset, so it
   * applies to every later loadAD call.
   */
  private int delayLoadAdTime = 0;


  /**
   * Load the AD from AdSource; while the init agent is not active the load is retried later,
   * and with a load delay set the ad is handed on once that delay has passed.
   */
  public void loadAD(final AdData adData) {
    Logger.debugMessage(TAG,StringDecryptor.decryptString(new byte[]{},61) + adData.getAdType());

    // The type is read once and captured, so a delayed dispatch uses the type seen at call time.
    String adType = adData.getAdType();
    // Either condition defers the load; only when both are clear does dispatch run at once.
    if ((baseInitAgent != null && !baseInitAgent.active) ||
        delayLoadAdTime != 0) {

      Logger.debugMessage(TAG,adData.getPlatform() + (StringDecryptor.decryptString(new byte[]{},46)) + adData.getAdType());

      // An inactive init agent takes precedence, and the retry goes through loadAD again, so both
      // checks repeat. For example, with the agent inactive and the delay at 5, it retries every 2
      // s, then once the agent is active it waits 5000 ms and dispatches.
      ThreadUtils2.postMainDelayed((baseInitAgent != null && !baseInitAgent.active) ?
          new Runnable() {
            @Override public void run() {
              loadAD(adData);
            }
          } : new Runnable() {
            @Override public void run() {
              dispatchAd(adType, adData);
            }
          }, (baseInitAgent != null && !baseInitAgent.active) ? 2000 : delayLoadAdTime * 1000);
      return;
    }
    dispatchAd(adType, adData);
  }

  public void openSplash(String adId,String adName,String adPlatform,String extra){
    if(baseSplashAgent!=null){
      // Each splash request first receives the current init task, so the splash agent sees the
      // latest value of baseInitAgent.
      baseSplashAgent.task = baseInitAgent;
      baseSplashAgent.requestAd(adId,adName,adPlatform,extra);
    }else{
      // Without a splash agent the request is only logged.
      Logger.debug(TAG,(StringDecoder.decode(new byte[]{},32)));
    }

  }

  public String getLogTag() {
    // Uses AdSourceBase.class rather than getClass(), so subclasses get this same name unless they
    // override.
    return AdSourceBase.class.getSimpleName();
  }

  public abstract void checkAD(AdData adData);

  public abstract String getName();

  /**
   * Initalize the AdSource SDK, if need to been initalize
   * 
   */
  public boolean init(Activity activity) {
    // The default reports success for sources that need no SDK setup; subclasses override to do
    // real initialisation.
    return true;
  }

  // forwards a load request to the agent that handles the ad type
  private void dispatchAd(String adType, AdData adData) {
    // The first matching branch wins. adType must be non-null, since equals is called on it. Two
    // separate branches both end in trackComplete.
    if (adType.equals(StringDecoder.decode(new byte[]{}, 138))) {
      if (baseMsgAgent != null) {
        baseMsgAgent.trackLoad(adData);
      }
    } else if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 67))) {
      if (baseBannerAgent != null) {
        baseBannerAgent.onInit(adData);
      }
    } else if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 162))) {
      if (baseIntersitialAgent!=null){
        baseIntersitialAgent.onPlay(adData);
      }
    } else if (adType.equals(StringDecoder.decode(new byte[]{}, 102))) {
      if(baseSplashAgent!=null){
        baseSplashAgent.onAttach(adData);
      }
    } else if (adType.equals(StringDecoder.decode(new byte[]{}, 184))) {
      if (baseMsgAgent != null) {
        baseMsgAgent.trackShow(adData);
      }
    } else if (adType.equals(StringDecoder.decode(new byte[]{}, 63))) {
      if (baseMsgAgent != null) {
        baseMsgAgent.trackClick(adData);
      }
    } else if (adType.equals(StringDecoder.decode(new byte[]{}, 33))) {
      if (baseMsgAgent != null) {
        baseMsgAgent.trackComplete(adData);
      }
    } else if (adType.equals(StringDecoder.decode(new byte[]{}, 255))) {
      if(baseRewardVideoAgent!=null) {
        baseRewardVideoAgent.displayLoad(adData);
      }
    } else if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 216))) {
      if (baseMsgAgent != null) {
        baseMsgAgent.trackError(adData);
      }
    } else if (adType.equals(StringDecoder.decode(new byte[]{}, 197))) {
      if (baseIntersitialAgent!=null){
        baseIntersitialAgent.onPrepare(adData);
      }
    } else if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 75))) {
      if (baseMsgAgent != null) {
        baseMsgAgent.trackComplete(adData);
      }
    } else {
      // Any type without a branch is reported back on the AdData with an empty first argument
      // rather than thrown.
      adData.reportError("",(StringDecryptor.decryptString(new byte[]{},165)));
    }
  }

  /**
   * Empty default; a subclass that supports combined load-and-show overrides it.
   */
  public void loadAndShowAD(AdData ad) {

  }


  /**
   * open the AD into visible state.
   */
  public void openAD(AdData adData, AdContainer event) {
    // Opening is not gated by the init agent or the load delay, unlike loadAD, and it runs
    // immediately.
    Logger.debugMessage(TAG,StringDecryptor.decryptString(new byte[]{},170) + adData.getAdType());

    String adType = adData.getAdType();
    if (adType.equals(StringDecoder.decode(new byte[]{}, 165))) {
      // nothing to open for this type
    } else if (adType.equals(StringDecoder.decode(new byte[]{}, 7))) {
      if(baseBannerAgent!=null){
        baseBannerAgent.onOpen(adData, event);
      }
    } else if (adType.equals(StringDecoder.decode(new byte[]{}, 234))) {
      if(baseIntersitialAgent!=null){
        baseIntersitialAgent.onError(adData);
      }
    } else if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 31))) {
      if(baseSplashAgent!=null){
        // The splash agent is handed the container together with the data, while the reward video
        // branch below passes only the data.
        baseSplashAgent.bindView(adData,event);
      }
    } else if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 28))) {
      if(baseRewardVideoAgent!=null){
        baseRewardVideoAgent.displayPlay(adData);
      }
    } else if (adType.equals(StringDecoder.decode(new byte[]{}, 53))) {
      if(baseIntersitialAgent!=null){
        baseIntersitialAgent.onPause(adData);
      }
    } else {
      // Unmatched types reach the caller via reportError, as in dispatchAd.
      adData.reportError("",StringDecryptor.decryptString(new byte[]{},214));
    }
    return;
  }

  /**
   * close the AD from visible state.
   */
  public void closeAD(AdData adData) {
    Logger.debugMessage(TAG,StringDecoder.decode(new byte[]{},12) + adData.getAdType());

    String adType = adData.getAdType();
    if (adType.equals(StringDecoder.decode(new byte[]{}, 100))) {
      if (baseBannerAgent!=null){
        baseBannerAgent.onDone(adData);
      }
    } else if (adType.equals(StringDecoder.decode(new byte[]{}, 127))) {
      if(baseIntersitialAgent!=null){
        baseIntersitialAgent.onComplete(adData);
      }
    } else if (adType.equals(StringDecoder.decode(new byte[]{}, 97))) {
      if(baseSplashAgent!=null){
        // The splash branch calls finish with no AdData; the other branches pass the data through.
        baseSplashAgent.finish();
      }
    } else if (adType.equals(StringDecoder.decode(new byte[]{}, 185))) {
      if(baseRewardVideoAgent!=null){
        baseRewardVideoAgent.displayComplete(adData);
      }
    } else if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 75))) {
      if(baseIntersitialAgent!=null){
        baseIntersitialAgent.onLoad(adData);
      }
    } else {
      adData.reportError("",StringDecoder.decode(new byte[]{},206));
    }
  }

  public void clearTimeOutAd(AdData adData) {
    Logger.debugMessage(TAG,StringDecryptor.decryptString(new byte[]{},26) + adData.getAdType());

    String adType = adData.getAdType();
    // Every agent field is used here as an AdEvent, so one report call serves whichever agent the
    // type selects.
    AdEvent agent;
    if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 150))
        || adType.equals(StringDecoder.decode(new byte[]{}, 149))
        || adType.equals(StringDecryptor.decryptString(new byte[]{}, 181))
        || adType.equals(StringDecryptor.decryptString(new byte[]{}, 51))
        || adType.equals(StringDecryptor.decryptString(new byte[]{}, 220))
        || adType.equals(StringDecoder.decode(new byte[]{}, 115))
        || adType.equals(StringDecoder.decode(new byte[]{}, 73))
        || adType.equals(StringDecryptor.decryptString(new byte[]{}, 173))) {
      agent = baseMsgAgent;
    } else if (adType.equals(StringDecoder.decode(new byte[]{}, 82))) {
      agent = baseBannerAgent;
    } else if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 200))
        || adType.equals(StringDecryptor.decryptString(new byte[]{}, 203))) {
      agent = baseIntersitialAgent;
    } else if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 227))) {
      agent = baseSplashAgent;
    } else if (adType.equals(StringDecoder.decode(new byte[]{}, 23))) {
      agent = baseRewardVideoAgent;
    } else {
      adData.reportError("",StringDecoder.decode(new byte[]{},116));
      // Unknown types stop here after reporting, so report is never reached for them.
      return;
    }
    if (agent == null) {
      // A matched but unset agent makes the timeout a silent no-op.
      return;
    }
    // Forwards the code stored on the AdData rather than the AdData itself.
    agent.report(adData.getReportCode());
  }

  public void onPause() {}

  public void onResume() {}

  public void onDestroy() {}

  public boolean onBackPressed() {
    return false;
  }

  public AdView getNativeAd(AdData adData){
    // Default for sources without native ads; callers receive null and must handle it.
    return null;
  }

  public void applicationOnCreate(Application application){}

  public void applicationAttachBaseContext(Application application, Context context){}

  public void setDelayLoadAdTime(int delayTime) {
    // Read again on each pass of loadAD, so a change also affects retries already posted.
    delayLoadAdTime = delayTime;
  }

  public int getDelayLoadAdTime(){
    return delayLoadAdTime;
  }

  public void loadAdSource(RemoteConfig remoteConfig) {
    // Binds only while the init agent exists and is still inactive; a call made while it stays
    // inactive binds it again.
    if(baseInitAgent!=null&&!baseInitAgent.active){
      // An empty anonymous Owner is passed, so no owner callbacks are overridden.
      baseInitAgent.bindTo(remoteConfig, new AdTask.Owner() {
      });
    }
  }
}
