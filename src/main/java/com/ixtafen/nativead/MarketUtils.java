package com.ixtafen.nativead;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

class MarketUtils {
    public static Intent createMarketIntent(Context context, String packageName, String referrer){
        String pkg = context.getPackageName();
        // A null or empty referrer falls back to the host package name.
        if(TextUtils.isEmpty(referrer)) {
            referrer = pkg;
        }
        // Example: referrer a/b/c gives utm_content c; a referrer without slashes is used whole.
        String[] referrerParts = referrer.split("/");
        // %3D and %26 are URL-encoded = and &, so the utm pairs travel as one referrer value.
        String referrerParam = "&referrer=utm_source%3D"
                + pkg + "%26utm_content%3D" + referrerParts[referrerParts.length - 1];
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://details?id=" + packageName));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(marketIntent, 0);
        boolean foundMarketApp = false;
        String marketPackage = "com.android.vending";
        if(list != null) {
            // prefer a system market app that handles market:// links
            for (ResolveInfo item : list) {
                if (item.activityInfo != null
                        && item.activityInfo.packageName != null
                        && item.activityInfo.packageName.startsWith("com.android")) {
                    marketPackage = item.activityInfo.packageName;
                    marketIntent.setPackage(item.activityInfo.packageName);
                    foundMarketApp = true;
                    break;
                }
            }
        }
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/apps/details?id=" + packageName + referrerParam));
        if(foundMarketApp) {
            webIntent.setPackage(marketPackage);
            list = pm.queryIntentActivities(webIntent, 0);
            if(list == null || list.size() <= 0) {
                webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + packageName + referrerParam));
            }
        }
        return webIntent;
    }
}
