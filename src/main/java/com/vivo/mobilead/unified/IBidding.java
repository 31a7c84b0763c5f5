package com.vivo.mobilead.unified;

/**
 * 参与竞价的广告：给出出价
 */
public interface IBidding {
    /** 出价，未参与竞价时为负数 */
    int getPrice();
}
