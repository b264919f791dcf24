/*
 * Order record saved and restored through PayLocal, adding Google purchase fields to the base
 * SaveLocalData. toJson and SetJsonData extend the base serialization with the same four keys, so
 * a record round-trips through JSON.
 */
package com.elroro;

import com.xl.utils.PayLocal;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayLocalData extends PayLocal.SaveLocalData {
    public String purchaseData;
    public String signature;
    public String sign;
    public String token;

    @Override
    public boolean Finish() {
        // A record saved by GooglePayCB.pay has no purchaseData and reads as unfinished. Records
        // built from a purchase carry Base64 data and read as finished.
        return purchaseData != null && !purchaseData.equals("");
    }

    @Override
    public void SetJsonData(JSONObject json) {
        super.SetJsonData(json);
        // optString yields "" for a missing key, so a loaded record without purchaseData reports
        // Finish() as false.
        purchaseData = json.optString("purchaseData");
        signature = json.optString("signature");
        sign = json.optString("sign");
        token = json.optString("token");
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonobj = super.toJson();
        try {
            jsonobj.put("purchaseData", purchaseData);
            jsonobj.put("signature", signature);
            jsonobj.put("sign", sign);
            jsonobj.put("token", token);

        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return jsonobj;
    }
}
