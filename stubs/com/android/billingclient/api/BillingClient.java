// Stand-in for Google Play Billing 1.x, which no reachable registry serves. There is no store
// here: setup succeeds, and every purchase flow answers USER_CANCELED unless a test's own call
// has queued a purchase with grantForTest.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final List<Purchase> granted = new ArrayList<>();
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Only for tests: the next purchase flow of this sku completes as bought. */
    public static void grantForTest(String sku) {
        granted.add(new Purchase(sku));
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Called back at once, with no Play service connection.
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : new ArrayList<>(granted)) {
            if (purchase.getSku().equals(params.getSku())) {
                granted.remove(purchase);
                bought.add(purchase);
            }
        }
        int code = bought.isEmpty() ? BillingResponse.USER_CANCELED : BillingResponse.OK;
        // Answered before launchBillingFlow returns, not after a purchase screen.
        listener.onPurchasesUpdated(code, bought.isEmpty() ? null : bought);
        return BillingResponse.OK;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
