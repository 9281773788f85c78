// Stand-in for the Zeus host's UMeng analytics plugin interface (com.zeus.analytics.umeng.api.plugin).
package com.zeus.analytics.umeng.api.plugin;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public interface IUMengAnalytics {
    void init(Activity activity);

    void onKillProcess(Context context);

    void bonus(double virCurrencyAmt, int bonusType);

    void bonus(String item, int amount, double price, int bonusType);

    void pay(double cash, double coin, int source);

    void pay(double cash, String item, int amount, double price, int source);

    void pay(double cash, String currencyType, double coin, int source, String item);

    void use(String item, int amount, double price);

    void buy(String item, int amount, double price);

    void onPlayerLevel(int level);

    void onEventValue(Context context, String eventId, Map<String, String> map, int value);

    void startLevel(String level);

    void failLevel(String level);

    void finishLevel(String level);

    void onEvent(Context context, String eventId);

    void onEvent(Context context, String eventId, Map<String, String> map);

    void onEventObject(Context context, String eventId, Map<String, Object> map);

    void onAccountSignIn(String puid, String platform);

    void onAccountSignOff();
}
