/*
 * Volley JSON POST that transferCard sends to the stored requestUrl; like CardListRequest, it adds
 * an appVersion header and a plain application/json content type.
 */
package com.telnono.lib.mpl.card;

import androidx.collection.ArrayMap;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

final class CardTransferRequest extends JsonObjectRequest {
    private CardTransferService service;

    CardTransferRequest(CardTransferService service, String url, JSONObject requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, requestBody, listener, errorListener);
        this.service = service;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map per call with only appVersion 1.7, which becomes the request's full set of
        // extra headers.
        Map<String, String> params = new ArrayMap<>();
        params.put("appVersion", "1.7");
        return params;
    }
    @Override
    public final String getBodyContentType() {
        // Declared without a charset parameter, unlike Volley's default for JSON requests.
        return "application/json";
    }
}
