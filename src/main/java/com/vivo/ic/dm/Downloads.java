/*
 * Column keys read from the ContentValues passed to start, plus the status codes and range checks
 * that classify a download.
 */
package com.vivo.ic.dm;

/**
 * 下载表的列名和状态码
 */
public final class Downloads {
    public static final class Impl {
        public static final String COLUMN_URI = "uri";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_FILE_NAME_HINT = "hint";
        public static final String COLUMN_DATA = "_data";

        /**
         * Active statuses stay below 200, so they never count as success or error.
         */
        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            // 193 to 196 all count as paused, although only 193 is defined here.
            return status >= 193 && status <= 196;
        }

        public static boolean isDownloading(int status) {
            // 190 through 192, so 191 also counts as downloading.
            return status >= STATUS_PENDING && status <= STATUS_RUNNING;
        }
    }
}
