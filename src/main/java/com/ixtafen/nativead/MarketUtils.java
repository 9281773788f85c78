package com.ixtafen.nativead;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

class MarketUtils {
    /**
     * Empty referrer falls back to this app's package; only its last '/' part goes into
     * utm_content, e.g. "a/b/c" gives c.
     */
    public static Intent createMarketIntent(Context context, String packageName, String referrer){
        String pkg = context.getPackageName();
        if(TextUtils.isEmpty(referrer)) {
            referrer = pkg;
        }
        String[] arr = referrer.split("/");
        // %3D and %26 are encoded '=' and '&', so both utm pairs stay inside the single referrer
        // parameter.
        String referStr = "&referrer=utm_source%3D"
                + pkg + "%26utm_content%3D" + arr[arr.length - 1];
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        intent1.setData(Uri.parse("market://details?id=" + packageName));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent1, 0);
        boolean isRet = false;
        String retPkg = "com.android.vending";
        if(list != null) {
            // prefer a system market app that handles market:// links
            for (ResolveInfo item : list) {
                if (item.activityInfo != null
                        && item.activityInfo.packageName != null
                        && item.activityInfo.packageName.startsWith("com.android")) {
                    retPkg = item.activityInfo.packageName;
                    intent1.setPackage(item.activityInfo.packageName);
                    isRet = true;
                    break;
                }
            }
        }
        Intent ret = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/apps/details?id=" + packageName + referStr));
        // When a system market app was found, the web link is pinned to it.
        if(isRet) {
            ret.setPackage(retPkg);
            list = pm.queryIntentActivities(ret, 0);
            // If the pinned app cannot open https links, an unpinned intent is returned instead.
            if(list == null || list.size() <= 0) {
                ret = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + packageName + referStr));
            }
        }
        return ret;
    }
}
