// Stand-in for Play Billing's product details (outside code that cannot run here): the store's
// JSON for one product; toString() is "SkuDetails: " followed by that JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        new JSONObject(jsonSkuDetails); // rejects text that is not a JSON object
        originalJson = jsonSkuDetails;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
