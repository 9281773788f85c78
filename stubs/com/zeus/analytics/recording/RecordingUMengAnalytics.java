// Stand-in for the UMeng analytics service behind the host's UMeng plugin (plugin type 4 in the
// host settings): it records each call it is sent, as "name args...", lifecycle calls included.
package com.zeus.analytics.recording;

import android.app.Activity;
import android.content.Context;

import com.zeus.analytics.umeng.api.plugin.IUMengAnalytics;
import com.zeus.core.api.lifecycle.ActivityLifecycleAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RecordingUMengAnalytics extends ActivityLifecycleAdapter implements IUMengAnalytics {
    private static final List<String> RECORDED = new ArrayList<>();

    public static synchronized List<String> getRecorded() {
        return new ArrayList<>(RECORDED);
    }

    private static synchronized void record(String name, Object... args) {
        RECORDED.add(name + (args.length == 0 ? "" : " " + Arrays.deepToString(args)));
    }

    @Override public void init(Activity activity) { record("init"); }
    @Override public void onKillProcess(Context context) { record("onKillProcess"); }
    @Override public void bonus(double virCurrencyAmt, int bonusType) { record("bonus", virCurrencyAmt, bonusType); }
    @Override public void bonus(String item, int amount, double price, int bonusType) { record("bonus", item, amount, price, bonusType); }
    @Override public void pay(double cash, double coin, int source) { record("pay", cash, coin, source); }
    @Override public void pay(double cash, String item, int amount, double price, int source) { record("pay", cash, item, amount, price, source); }
    @Override public void pay(double cash, String currencyType, double coin, int source, String item) { record("pay", cash, currencyType, coin, source, item); }
    @Override public void use(String item, int amount, double price) { record("use", item, amount, price); }
    @Override public void buy(String item, int amount, double price) { record("buy", item, amount, price); }
    @Override public void onPlayerLevel(int level) { record("onPlayerLevel", level); }
    @Override public void onEventValue(Context context, String eventId, Map<String, String> map, int value) { record("onEventValue", eventId, map, value); }
    @Override public void startLevel(String level) { record("startLevel", level); }
    @Override public void failLevel(String level) { record("failLevel", level); }
    @Override public void finishLevel(String level) { record("finishLevel", level); }
    @Override public void onEvent(Context context, String eventId) { record("onEvent", eventId); }
    @Override public void onEvent(Context context, String eventId, Map<String, String> map) { record("onEvent", eventId, map); }
    @Override public void onEventObject(Context context, String eventId, Map<String, Object> map) { record("onEventObject", eventId, map); }
    @Override public void onAccountSignIn(String puid, String platform) { record("onAccountSignIn", puid, platform); }
    @Override public void onAccountSignOff() { record("onAccountSignOff"); }
    @Override public void onResume() { record("onResume"); }
    @Override public void onPause() { record("onPause"); }
}
