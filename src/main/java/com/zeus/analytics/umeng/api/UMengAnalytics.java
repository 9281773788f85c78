/*
 * Static entry points for UMeng statistics. Each one forwards its call to the
 * UMengAnalyticsManager singleton and then writes a debug log line, so the log appears even when
 * the manager has no plugin and drops the call. Overloads without a source argument pass source 1.
 * The playtime type and string constants match those the manager uses internally. The manager
 * sends its own playtime events through onEventValue here.
 */
package com.zeus.analytics.umeng.api;

import com.zeus.analytics.lifecycle.UMengAnalyticsManager;
import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * UMeng统计API
 */
public final class UMengAnalytics {

    /**
     * The log tag is this class's fully qualified name.
     */
    private static final String TAG = UMengAnalytics.class.getName();

    /**
     * 设置玩家的等级
     */
    public static void onPlayerLevel(int level) {
        UMengAnalyticsManager.getInstance().onPlayerLevel(level);
        LogUtils.d(TAG, "[onPlayerLevel] " + level);
    }

    public static void pay(double cash, double coin) {
        // Uses a default source of 1 when the caller gives none.
        pay(cash, coin, 1);
    }


    @Deprecated
    public static void pay(double cash, double coin, int source) {
        UMengAnalyticsManager.getInstance().pay(cash, coin, source);
        // The log labels differ from the parameter names: cash is logged as money and source as
        // channel.
        LogUtils.d(TAG, "[pay] " + "money=" + cash + ",coin=" + coin + ",channel=" + source);
    }


    /**
     * @param cash           现金
     * @param currencyType 货币类型
     * @param orderId        订单号
     */
    public static void pay(double cash, String currencyType, double coin, String orderId) {
        // orderId becomes the manager's item argument.
        pay(cash, currencyType, coin, 1, orderId);
    }

    @Deprecated
    public static void pay(double cash, String currencyType, double coin, int source, String orderId) {
        // The order of arguments changes here: orderId goes in as item.
        UMengAnalyticsManager.getInstance().payWithCurrency(cash, currencyType, coin, source, orderId);
        LogUtils.d(TAG, "[pay] " + "money=" + cash + ",currencyType=" + currencyType + ",coin=" + coin + ",channel=" + source + ",orderId=" + orderId);
    }


    public static void pay(double cash, String item, int amount, double price) {
        // Uses the same default source of 1 as the two-argument pay overload.
        pay(cash, item, amount, price, 1);
    }


    /**
     * @param item   计费点ID
     * @param amount 数量
     * @param source 渠道
     */
    @Deprecated
    public static void pay(double cash, String item, int amount, double price, int source) {
        UMengAnalyticsManager.getInstance().pay(cash, item, amount, price, source);
        // Logs item, amount, price and source as productId, number, coin and channel.
        LogUtils.d(TAG, "[pay] " + "money=" + cash + ",productId=" + item + ",number=" + amount + ",coin=" + price + ",channel=" + source);
    }


    public static void bonus(double amount, int source) {
        UMengAnalyticsManager.getInstance().bonus(amount, source);
        // Logs amount and source as coin and trigger.
        LogUtils.d(TAG, "[bonus] " + "coin=" + amount + ",trigger=" + source);
    }

    public static void bonus(String item, int amount, double price, int source) {
        UMengAnalyticsManager.getInstance().bonus(item, amount, price, source);
        LogUtils.d(TAG, "[bonus] " + "productId=" + item + ",number=" + amount + ",price=" + price + ",trigger=" + source);
    }


    public static void use(String item, int amount, double price) {
        UMengAnalyticsManager.getInstance().use(item, amount, price);
        LogUtils.d(TAG, "[use] " + "productId=" + item + ",number=" + amount + ",price=" + price);
    }

    public static void buy(String item, int amount, double price) {
        UMengAnalyticsManager.getInstance().buy(item, amount, price);
        LogUtils.d(TAG, "[buy] " + "productId=" + item + ",number=" + amount + ",price=" + price);
    }


    /**
     * Same values as the manager's TYPE_ constants, which reportPlaytime compares against.
     */
    public static final int TYPE_GAME_START = 0;    //游戏启动
    public static final int TYPE_CALL_EXIT = 1;
    public static final int TYPE_GAME_PAUSE = 2;    //游戏处于暂停（切入后台），调用onStop
    public static final int TYPE_GAME_RESTART = 3;  //游戏从暂停中恢复（从后台切回前台），调用onResume
    public static final int TYPE_GAME_DESTROY = 4;  //调用onStop->onDestroy

    //////游戏时长统计 相关常量
    public static final String GAME_START = "game_start";
    public static final String GAME_PAUSE = "game_pause";
    public static final String GAME_RESTART = "game_restart";
    public static final String GAME_DESTROY = "game_destroy";
    public static final String CALL_EXIT = "call_exit";

    /**
     * Tags for the inclusive duration buckets the manager picks: 0–3, 4–10, 11–30, 31–60 and over
     * 60 seconds.
     */
    public static final String GAME_3S = "game_3s";
    public static final String GAME_10S = "game_10s";
    public static final String GAME_30S = "game_30s";
    public static final String GAME_60S = "game_60s";
    public static final String GAME_MORETHAN_60S = "game_morethan_60s";
    /**
     * Event id of every playtime event. The manager sends these events through onEventValue below
     * with value 1.
     */
    public static final String GAME_PLAYTIME = "Game_Playtime_Analytics";

    public static void onKillProcess() {
        // Supplies the SDK's stored context, because the manager's onKillProcess needs one and
        // this method takes none.
        UMengAnalyticsManager.getInstance().onKillProcess(ZeusSDK.getInstance().getContext());
        LogUtils.d(TAG, "[onKillProcess] ");
    }

    public static void onEventValue(String eventId, Map<String, String> map, int value) {
        // Also the path for the manager's own playtime events, so each of them is logged here too.
        UMengAnalyticsManager.getInstance().onEventValue(eventId, map, value);
        LogUtils.d(TAG, "[onEventValue] " + eventId);
    }

    public static void startLevel(String levelId) {
        UMengAnalyticsManager.getInstance().startLevel(levelId);
        LogUtils.d(TAG, "[startLevel] " + levelId);
    }

    public static void failLevel(String levelId) {
        UMengAnalyticsManager.getInstance().failLevel(levelId);
        LogUtils.d(TAG, "[failLevel] " + levelId);
    }

    public static void finishLevel(String levelId) {
        UMengAnalyticsManager.getInstance().finishLevel(levelId);
        LogUtils.d(TAG, "[finishLevel] " + levelId);
    }

    public static void onEvent(String eventId) {
        UMengAnalyticsManager.getInstance().onEvent(eventId);
        LogUtils.d(TAG, "[onEvent] " + eventId);
    }

    public static void onEvent(String eventId, Map<String, String> map) {
        UMengAnalyticsManager.getInstance().onEvent(eventId, map);
        LogUtils.d(TAG, "[onEvent] " + eventId);
    }

    public static void onEventObject(String eventId, Map<String, Object> attributes) {
        UMengAnalyticsManager.getInstance().onEventObject(eventId, attributes);
        // Logged under the onEvent label, like both onEvent overloads.
        LogUtils.d(TAG, "[onEvent] " + eventId);
    }

    public static void onAccountSignIn(String puid, String platform) {
        UMengAnalyticsManager.getInstance().onAccountSignIn(puid, platform);
        // Neither the account id nor the platform is written to the log.
        LogUtils.d(TAG, "[onAccountSignIn] ");
    }

    public static void onAccountSignOff() {
        UMengAnalyticsManager.getInstance().onAccountSignOff();
        LogUtils.d(TAG, "[onAccountSignOff] ");
    }

    /**
     * Private so the class is used only through its static members.
     */
    private UMengAnalytics() {
    }
}
