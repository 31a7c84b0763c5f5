package com.vivo.mobilead.response;

/** Base of the response parsers. */
public class ParserBase {
    /** Ad source codes ({@link com.vivo.mobilead.config.constants.AdCodeConstants}). */
    public static class AdCodeConstants extends com.vivo.mobilead.config.constants.AdCodeConstants {
        /** The Kuaishou source as the KS adapter passes it (boxed). */
        public static final Integer KS_SOURCE = com.vivo.mobilead.config.constants.AdCodeConstants.KS_SOURCE;
    }
}
