/*
 * Starts an in-app purchase of one book through the Play Billing client. startBilling builds a new
 * client with this object as its purchase listener and connects. Only when setup reports OK does
 * it launch a purchase flow for the product id in the second '#'-separated field of details; any
 * other setup code, or a disconnect, is only printed. Purchase results arrive in
 * onPurchasesUpdated, which also only prints them. The setup callback reads mBillingClient when it
 * runs, so it uses whichever client the latest call stored.
 */
package com.fennorio.antarmana.firebase;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Starts the purchase of one book. details is the BookList entry
 * (name#p_id#pname#purchased#price#Picture...), and its p_id is bought as an in-app product.
 */
public class BillingClass implements PurchasesUpdatedListener {

    private BillingClient mBillingClient;

    /**
     * details needs at least two '#'-separated fields, or split("#")[1] throws inside the setup
     * callback. For example, "River Tales.pdf#b7#..." buys the product "b7".
     */
    public void startBilling(final String details, final Activity activity, Context context){
        mBillingClient = BillingClient.newBuilder(context).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // The flow is launched only once the connection is set up, because it needs a
                // connected client.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSku(details.split("#")[1])
                            .setType(BillingClient.SkuType.INAPP)
                            .build();
                    // result is only the launch response; the purchase outcome arrives later in
                    // onPurchasesUpdated.
                    int result = mBillingClient.launchBillingFlow(activity, flowParams);
                    System.out.println("got billing flow response as "+result);
                }
                else {
                    System.out.println("got billing setup response as "+responseCode);
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                System.out.println("Cannot connect to billing services");
            }
        });
    }

    /**
     * purchases may be null, and nothing here records or grants a purchase.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        System.out.println("inside purchases updated with "+responseCode+" as "+purchases);
    }
}
