/*
 * A mutable carrier filled by chained setters: each setter writes one public field and returns the
 * same instance, so a click description can be built in one expression and passed on. create sets
 * the usual coordinate fields in a single call, and the with- and apply- methods are aliases that
 * forward to a setter. Any field left unset keeps its default: -999 for the coordinates, -1 for
 * the ratios, CLICK for the mode, and zero, false or null for the rest. The fields are public, so
 * a receiver may also read or overwrite them directly.
 */
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.mobilead.model.click.ClickMode;

/** Where and how an ad was clicked, handed from the click widgets to the click handling and reports. */
public class AdClickInfo {
    /**
     * All eight integer coordinates start at -999 and keep that value until their setter runs;
     * create writes x, y, rawX and rawY, but never the down and up points.
     */
    public int x = -999;
    public int y = -999;
    public int rawX = -999;
    public int rawY = -999;
    public int downX = -999;
    public int downY = -999;
    public int upX = -999;
    public int upY = -999;
    /**
     * clickX and clickY are doubles with the same -999 start; create copies the view coordinates
     * into them, so x 20 becomes clickX 20.0.
     */
    public double clickX = -999;
    public double clickY = -999;
    /**
     * The offsets start at 0.0, unlike the other coordinates, so an offset that was never set
     * cannot be told apart from a real zero.
     */
    public double offsetX;
    public double offsetY;
    /**
     * Both ratios start at -1; withRatio sets the two together.
     */
    public double ratioX = -1;
    public double ratioY = -1;
    public boolean buttonClick;
    public boolean triggered;
    public boolean handlerJump;
    public boolean directJump;
    public boolean auto;
    public boolean autoDownload;
    public boolean installed;
    /**
     * Defaults to CLICK, but the AdEnums overload of setClickMode can replace it with null.
     */
    public ClickMode clickMode = ClickMode.CLICK;
    /**
     * These int codes start at 0 and are stored exactly as given, with no range check.
     */
    public int clickType;
    public int clickScene;
    public int clickSource;
    public int clickArea;
    public int area;
    public int actionType;
    public int adType;
    public int requestType;
    public int downloadId;
    public int position;
    public int adPosition;
    public int downloadType;
    public int status;
    /**
     * The strings and backUrlInfo stay null until they are set.
     */
    public String requestId;
    public String sourceId;
    public String sourceAppend;
    public String token;
    public String extraInfo;
    public BackUrlInfo backUrlInfo;
    /**
     * Holds a strong reference to the clicked view for as long as this object is kept.
     */
    public View view;

    /** A click at raw (screen) and view coordinates. */
    public static AdClickInfo create(int rawX, int rawY, int x, int y, boolean buttonClick, ClickMode clickMode) {
        // For example, create(500, 900, 20, 40, true, SLIDE) yields rawX 500, rawY 900, x 20, y
        // 40, clickX 20.0, clickY 40.0, buttonClick true and mode SLIDE; the down, up and ratio
        // fields keep -999 and -1.
        return new AdClickInfo().setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                .setClickX(x).setClickY(y).setButtonClick(buttonClick).setClickMode(clickMode);
    }

    public AdClickInfo setX(int x) {
        this.x = x;
        return this;
    }

    public AdClickInfo setY(int y) {
        this.y = y;
        return this;
    }

    public AdClickInfo setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdClickInfo setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdClickInfo setDownX(int downX) {
        this.downX = downX;
        return this;
    }

    public AdClickInfo setDownY(int downY) {
        this.downY = downY;
        return this;
    }

    public AdClickInfo setUpX(int upX) {
        this.upX = upX;
        return this;
    }

    public AdClickInfo setUpY(int upY) {
        this.upY = upY;
        return this;
    }

    public AdClickInfo setClickX(double clickX) {
        this.clickX = clickX;
        return this;
    }

    public AdClickInfo setClickY(double clickY) {
        this.clickY = clickY;
        return this;
    }

    public AdClickInfo setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public AdClickInfo setOffsetY(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public AdClickInfo setRatioX(double ratioX) {
        this.ratioX = ratioX;
        return this;
    }

    public AdClickInfo setRatioY(double ratioY) {
        this.ratioY = ratioY;
        return this;
    }

    /**
     * Writes one value to both axes, so withRatio(0.5) leaves ratioX and ratioY both at 0.5; use
     * setRatioX and setRatioY to give the axes different values.
     */
    public AdClickInfo withRatio(double ratio) {
        this.ratioX = ratio;
        this.ratioY = ratio;
        return this;
    }

    public AdClickInfo setButtonClick(boolean buttonClick) {
        this.buttonClick = buttonClick;
        return this;
    }

    public AdClickInfo setTriggered(boolean triggered) {
        this.triggered = triggered;
        return this;
    }

    public AdClickInfo setHandlerJump(boolean handlerJump) {
        this.handlerJump = handlerJump;
        return this;
    }

    public AdClickInfo setDirectJump(boolean directJump) {
        this.directJump = directJump;
        return this;
    }

    /**
     * An alias of setHandlerJump; it does not touch directJump.
     */
    public AdClickInfo withJump(boolean handlerJump) {
        return setHandlerJump(handlerJump);
    }

    public AdClickInfo setAuto(boolean auto) {
        this.auto = auto;
        return this;
    }

    public AdClickInfo setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public AdClickInfo setInstalled(boolean installed) {
        this.installed = installed;
        return this;
    }

    public AdClickInfo setClickMode(ClickMode clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    /**
     * Converts by enum name through toClickMode, so AdEnums GESTURE becomes the shared GESTURE; a
     * null argument stores null instead of keeping the CLICK default.
     */
    public AdClickInfo setClickMode(AdEnums.ClickMode clickMode) {
        this.clickMode = clickMode == null ? null : clickMode.toClickMode();
        return this;
    }

    public AdClickInfo setClickType(int clickType) {
        this.clickType = clickType;
        return this;
    }

    public AdClickInfo setClickScene(int clickScene) {
        this.clickScene = clickScene;
        return this;
    }

    public AdClickInfo setClickSource(int clickSource) {
        this.clickSource = clickSource;
        return this;
    }

    public AdClickInfo setClickArea(int clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    /**
     * The only getter; every other field is read directly.
     */
    public int getArea() {
        return area;
    }

    public AdClickInfo setArea(int area) {
        this.area = area;
        return this;
    }

    /**
     * An alias of setArea; it writes area, not clickArea.
     */
    public AdClickInfo withArea(int area) {
        return setArea(area);
    }

    public AdClickInfo setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    /**
     * An alias of setActionType, not of setAdType or setClickType.
     */
    public AdClickInfo withType(int actionType) {
        return setActionType(actionType);
    }

    public AdClickInfo setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdClickInfo setRequestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    public AdClickInfo setDownloadId(int downloadId) {
        this.downloadId = downloadId;
        return this;
    }

    public AdClickInfo setPosition(int position) {
        this.position = position;
        return this;
    }

    public AdClickInfo setAdPosition(int adPosition) {
        this.adPosition = adPosition;
        return this;
    }

    public AdClickInfo setDownloadType(int downloadType) {
        this.downloadType = downloadType;
        return this;
    }

    public AdClickInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public AdClickInfo setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AdClickInfo setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public AdClickInfo setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdClickInfo setToken(String token) {
        this.token = token;
        return this;
    }

    public AdClickInfo setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public AdClickInfo setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public AdClickInfo setView(View view) {
        this.view = view;
        return this;
    }

    /**
     * applyView and withView both forward to setView and differ only in name.
     */
    public AdClickInfo applyView(View view) {
        return setView(view);
    }

    public AdClickInfo withView(View view) {
        return setView(view);
    }
}
