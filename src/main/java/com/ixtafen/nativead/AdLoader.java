package com.ixtafen.nativead;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Loads the promoted apps and their ad images from the app's assets, and counts the impressions of
 * each app. The list is nativead/apps.json, an array of {packageName, referrer, weight}, where the
 * referrer is the asset path of the app's ad image.
 */
class AdLoader implements NativeAdImageView.ImpressionCallback {
    static final String APPS = "nativead/apps.json";
    static final String PREFS = "native_ads";

    final Context context;
    private final Map<String, Bitmap> images = new HashMap<>();

    AdLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The promoted apps, highest weight first; empty when the list can't be read.
     */
    List<AdUtils.PromptApp> loadApps() {
        List<AdUtils.PromptApp> apps = new ArrayList<>();
        try (InputStream in = context.getAssets().open(APPS)) {
            // The \A delimiter makes next() return the whole stream as one token.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                AdUtils.PromptApp app = new AdUtils.PromptApp();
                app.packageName = item.getString("packageName");
                app.referrer = item.getString("referrer");
                // A missing weight reads as 0. packageName and referrer are required: a missing
                // one stops the loop, and the apps already read are kept.
                app.weight = item.optInt("weight");
                apps.add(app);
            }
        } catch (IOException | JSONException e) {
            Logger.log("no promoted apps: " + e);
        }
        // Shuffled before the sort so apps of equal weight come in random order; Collections.sort
        // is stable and keeps that order among ties.
        Collections.shuffle(apps, AdUtils.random);
        Collections.sort(apps);
        return apps;
    }

    /**
     * The ad image at the referrer's asset path, decoded once; null when it can't be read.
     */
    Bitmap image(String referrer) {
        // containsKey rather than get, so an image that failed and was stored as null is not tried
        // again.
        if (!images.containsKey(referrer)) {
            try (InputStream in = context.getAssets().open(referrer)) {
                images.put(referrer, BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                Logger.log("no ad image " + referrer);
                images.put(referrer, null);
            }
        }
        return images.get(referrer);
    }

    @Override
    public void onAdVisible(AdUtils.PromptApp app) {
        count("visible_" + app.packageName);
    }

    @Override
    public void onAdReattached(AdUtils.PromptApp app) {
        count("shown_" + app.packageName);
    }

    private void count(String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A count starts at 0; apply() saves in the background.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
