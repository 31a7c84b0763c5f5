package com.umeng.analytics.game;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for the Umeng game analytics agent (an outside analytics service): it keeps every call it is
 * given in {@link MobclickAgent#getEvents()}.
 */
public class UMGameAgent extends MobclickAgent {

    private static void keepCall(String event) {
        onEventObject(null, "UMGameAgent." + event, null);
    }

    public static void pay(double money, double coin, int source) {
        keepCall("pay " + money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        keepCall("pay " + money + " " + item + " " + number + " " + price + " " + source);
    }

    public static void bonus(double coin, int trigger) {
        keepCall("bonus " + coin + " " + trigger);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        keepCall("bonus " + item + " " + number + " " + price + " " + trigger);
    }

    public static void buy(String item, int number, double price) {
        keepCall("buy " + item + " " + number + " " + price);
    }

    public static void use(String item, int number, double price) {
        keepCall("use " + item + " " + number + " " + price);
    }

    public static void startLevel(String level) {
        keepCall("startLevel " + level);
    }

    public static void finishLevel(String level) {
        keepCall("finishLevel " + level);
    }

    public static void failLevel(String level) {
        keepCall("failLevel " + level);
    }

    public static void setPlayerLevel(int level) {
        keepCall("setPlayerLevel " + level);
    }
}
