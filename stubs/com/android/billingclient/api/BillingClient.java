/*
 * Stand-in for the Play Billing Library 1.x, a billing service that is not rebuilt here. It
 * answers unpaid: the connection is set up, the store holds no purchases, and a launched purchase
 * flow ends cancelled. Only a test's own call puts a purchase in PURCHASES; LAUNCHED keeps each
 * launched flow for a test to read.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final List<Purchase> PURCHASES = new ArrayList<>();
    public static final List<BillingFlowParams> LAUNCHED = new ArrayList<>();

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        new Handler(Looper.getMainLooper()).post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(PURCHASES));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        LAUNCHED.add(params);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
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
}
