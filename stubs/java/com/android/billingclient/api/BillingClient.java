// Stand-in for Play Billing's client (outside code that cannot run here): a store that connects at
// once and lists three subscriptions (weekly, monthly, and yearly with a three-day free trial),
// and answers unpaid: no purchases are owned, and a purchase flow ends with USER_CANCELED and no
// purchase. Answers reach their listeners on the main thread, as the real client's do.
//
// FOR TESTS ONLY: `testPurchases` is the list of purchases the store reports as owned. It starts
// empty and no app code touches it; a test adds Purchase objects to it to make the store paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers from memory instead of the Play Store: the product list is fixed in the constructor,
 * priced only in US dollars, and owned purchases come only from testPurchases.
 */
public class BillingClient {
    /** FOR TESTS ONLY: the purchases the store reports as owned (empty: the user has not paid). */
    public static final List<Purchase> testPurchases = new CopyOnWriteArrayList<>();

    private final Map<String, String> subscriptions = new LinkedHashMap<>();
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        addSubscription(appName, "weekly", "Weekly", "$2.99", 2_990_000L, "P1W", null);
        addSubscription(appName, "monthly", "Monthly", "$7.99", 7_990_000L, "P1M", null);
        addSubscription(appName, "yearly", "Yearly", "$39.99", 39_990_000L, "P1Y", "P3D");
    }

    private void addSubscription(CharSequence appName, String productId, String name, String price,
                                 long priceMicros, String period, String freeTrialPeriod) {
        try {
            JSONObject json = new JSONObject()
                    .put("productId", productId)
                    .put("type", SkuType.SUBS)
                    .put("title", name + " (" + appName + ")")
                    .put("name", name)
                    .put("description", name + " subscription: unlimited use and no ads")
                    .put("price", price)
                    .put("price_amount_micros", priceMicros)
                    .put("price_currency_code", "USD")
                    .put("subscriptionPeriod", period);
            if (freeTrialPeriod != null) {
                json.put("freeTrialPeriod", freeTrialPeriod);
            }
            subscriptions.put(productId, json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return connected;
    }

    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        BillingResult ok = result(BillingResponseCode.OK, "");
        mainHandler.post(() -> listener.onBillingSetupFinished(ok));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!connected) {
            BillingResult disconnected = result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
            mainHandler.post(() -> listener.onSkuDetailsResponse(disconnected, null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        if (SkuType.SUBS.equals(params.getSkuType())) {
            for (String sku : params.getSkusList()) {
                String json = subscriptions.get(sku);
                if (json != null) {
                    try {
                        found.add(new SkuDetails(json));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        BillingResult ok = result(BillingResponseCode.OK, "");
        mainHandler.post(() -> listener.onSkuDetailsResponse(ok, found));
    }

    /**
     * The type argument is ignored and every test purchase is reported, where Play Billing reports
     * only purchases of the asked type.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        if (!connected) {
            BillingResult disconnected = result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
            mainHandler.post(() -> listener.onQueryPurchasesResponse(disconnected, new ArrayList<>()));
            return;
        }
        List<Purchase> owned = new ArrayList<>(testPurchases);
        BillingResult ok = result(BillingResponseCode.OK, "");
        mainHandler.post(() -> listener.onQueryPurchasesResponse(ok, owned));
    }

    /** Opens the (absent) store sheet: the user leaves it without buying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        BillingResult canceled = result(BillingResponseCode.USER_CANCELED, "User canceled the purchase");
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(canceled, null));
        return result(BillingResponseCode.OK, "");
    }

    /** Marks the owned purchase with this token acknowledged; ITEM_NOT_OWNED when there is none. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult answer;
        if (!connected) {
            answer = result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        } else {
            answer = result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token");
            for (Purchase purchase : testPurchases) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    try {
                        String json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true).toString();
                        testPurchases.set(testPurchases.indexOf(purchase), new Purchase(json, purchase.getSignature()));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    answer = result(BillingResponseCode.OK, "");
                    break;
                }
            }
        }
        BillingResult response = answer;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(response));
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; in Play Billing it turns on support for pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    /**
     * Only the subscription type is defined, unlike Play Billing, which also has one for in-app
     * products; querySkuDetailsAsync here answers any other type with OK and an empty list.
     */
    public @interface SkuType {
        String SUBS = "subs";
    }

    /**
     * Only four of Play Billing's response codes, with the values Play Billing uses.
     */
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }
}
