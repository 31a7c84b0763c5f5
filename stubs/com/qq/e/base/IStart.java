package com.qq.e.base;

/**
 * Stand-in for the ad SDK's (GDT) marker interface of the app's start activity; no members are used.
 */
public interface IStart {
}
