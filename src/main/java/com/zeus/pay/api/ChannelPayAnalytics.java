/*
 * Every pay event goes to ZeusAnalytics. Four channel-side event types (checkout, channel success,
 * cancel and failure) are also reported to UMeng as one underscore-joined string under a fixed
 * event id. payAnalytics copies a PayInfo's order and product fields into a new PayEvent and
 * passes it to analytics. analytics is synchronized on the class, so concurrent reports run one at
 * a time.
 */
package com.zeus.pay.api;

import android.text.TextUtils;

import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.analytics.entity.PayEvent;
import com.zeus.analytics.umeng.api.UMengAnalytics;
import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;
import com.zeus.pay.api.entity.PayInfo;

import java.util.HashMap;
import java.util.Map;

public final class ChannelPayAnalytics {
    private static final String TAG = ChannelPayAnalytics.class.getName();
    private static final String CHANNEL_PAY_ANALYTICS = "Channel_Pay_Analytics";

    public synchronized static void analytics(PayEvent event) {
        // This runs before any null or type check, so ZeusAnalytics receives every event passed
        // in, including ones the UMeng branch below skips.
        ZeusAnalytics.getInstance().payEvent(event);
        String appName = ZeusSDK.getInstance().getAnalyticsChannelName();
        if (event != null && event.getPayEvent() != null
                && (event.getPayEvent() == PayEvent.PayEventType.CHECKOUT_CHANNEL ||
                event.getPayEvent() == PayEvent.PayEventType.CHANNEL_SUCCESS ||
                event.getPayEvent() == PayEvent.PayEventType.PAY_CANCEL ||
                event.getPayEvent() == PayEvent.PayEventType.PAY_FAILED)) {
            // The UMeng report needs a platform, a product id and an analytics channel name; if
            // any is empty, only the ZeusAnalytics call above happens.
            if (!TextUtils.isEmpty(event.getPayPlatform()) && !TextUtils.isEmpty(event.getProductId())
                    && !TextUtils.isEmpty(appName)) {
                // Only four types reach this point, so the final fallback label "channelPayFailed"
                // can only mean PAY_FAILED.
                String eventType = event.getPayEvent() == PayEvent.PayEventType.CHANNEL_SUCCESS ? "channelPaySuccess" :
                        (event.getPayEvent() == PayEvent.PayEventType.CHECKOUT_CHANNEL ? "channelPay" :
                                (event.getPayEvent() == PayEvent.PayEventType.PAY_CANCEL ? "channelPayCancel" :
                                        "channelPayFailed"));
                String payPlatform = event.getPayPlatform();
                String productId = event.getProductId();
                // Price is held in hundredths, so 600 becomes 6.0, and 599 becomes 5.99.
                float amount = (float) event.getPrice() / 100;
                StringBuilder sb = new StringBuilder();
                // Underscores are stripped from the app name because underscore separates the
                // fields. For example, app "my_app", platform "alipay", success, product "p1" and
                // price 600 give "myapp_alipay_channelPaySuccess_p1_6.0".
                sb.append(appName.replace("_", ""));
                sb.append("_");
                sb.append(payPlatform);
                sb.append("_");
                sb.append(eventType);
                sb.append("_");
                sb.append(productId);
                sb.append("_");
                sb.append(amount);
                String id = CHANNEL_PAY_ANALYTICS;
                String key = "PayEvent";
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(sb.toString())) {
                    Map<String, String> map = new HashMap<>(1);
                    map.put(key, sb.toString());
                    LogUtils.d(TAG, "[pay event analytics] id=" + id + "," + key + "," + sb.toString());
                    // The numeric value is the amount cast to int, which truncates: a price of 599
                    // reports 5.
                    UMengAnalytics.onEventValue(id, map, (int) amount);
                }
            }
        }
    }

    /**
     * 渠道支付数数统计
     */
    public static void payAnalytics(String platform, PayEvent.PayEventType type, PayInfo payInfo, String detail) {
        // Without a PayInfo and its pay params nothing is built, so neither ZeusAnalytics nor
        // UMeng sees the event.
        if (payInfo != null && payInfo.getPayParams() != null) {
            PayEvent payEvent = new PayEvent();
            payEvent.setPayPlatform(platform);
            payEvent.setPayEvent(type);
            payEvent.setProductCategory(payInfo.getPayParams().getProductCategory());
            payEvent.setZeusOrderId(payInfo.getZeusOrderId());
            payEvent.setGameOrderId(payInfo.getPayParams().getOrderId());
            payEvent.setProductId(payInfo.getPayParams().getProductId());
            payEvent.setProductName(payInfo.getPayParams().getProductName());
            payEvent.setProductDesc(payInfo.getPayParams().getProductDesc());
            payEvent.setPrice(payInfo.getPayParams().getPrice());
            payEvent.setExtraMessage(payInfo.getPayParams().getDeveloperPayload());
            payEvent.setDetail(detail);
            ChannelPayAnalytics.analytics(payEvent);
        }
    }
}
