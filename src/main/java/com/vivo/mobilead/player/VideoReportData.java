/*
 * A plain mutable holder; every field starts at zero or null and is set directly.
 */
package com.vivo.mobilead.player;

import com.vivo.ad.model.AdModel;

/** What a video play report carries. */
public class VideoReportData {
    public AdModel adItem;
    public int scene;
    public String source;
    public int position;
    public int playStatus;
    public long duration;
    public int playType;
    public String extraInfo;
}
