/*
 * Wraps a Volley JSON POST that fetchDestinationCard sends to the resolved service URL. It only
 * sets a plain application/json content type and adds no appVersion header.
 */
package com.telnono.lib.mpl.card;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

final class DestinationCardRequest extends JsonObjectRequest {
    private CardTransferService service;

    DestinationCardRequest(CardTransferService service, String url, JSONObject requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, requestBody, listener, errorListener);
        this.service = service;
    }

    @Override
    public final String getBodyContentType() {
        // Overrides Volley's JSON content type so the header carries no charset parameter.
        return "application/json";
    }
}
