package com.qq.e.base;

/**
 * Stand-in for the ad SDK's (GDT) marker interface of in-app activities; no members are used. An activity
 * that implements it is one the pay channels set up their full login / order handling for.
 */
public interface IInApp {
}
