/*
 * Maps a player error code to one of the four public video error codes, so callers always report
 * one of a fixed set of values.
 */
package com.vivo.mobilead.unified.base.error;

/**
 * 视频播放错误码：播放器的错误类型映射到对外的错误码
 */
public class ErrorCodes {
    /** 视频播放失败 */
    public static final int VIDEO_PLAY_ERROR = 40220;
    /** 视频卡顿（进度不再前进） */
    public static final int VIDEO_FREEZE = 40221;
    /** 视频加载超时 */
    public static final int VIDEO_TIMEOUT = 40222;
    /** 视频服务不可用 */
    public static final int VIDEO_SERVER_DIED = 40223;

    /**
     * Only -110 and 100 get their own codes; every other value, including 0 or an unknown code,
     * falls back to VIDEO_PLAY_ERROR, so 100 gives 40223 and 1 gives 40220.
     */
    public static int toVideoErrorCode(int what) {
        switch (what) {
            case -110:
                return VIDEO_TIMEOUT;
            case 100:
                return VIDEO_SERVER_DIED;
            default:
                return VIDEO_PLAY_ERROR;
        }
    }
}
