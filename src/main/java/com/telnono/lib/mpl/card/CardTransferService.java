/*
 * Sends card-transfer calls to a remote service through one shared Volley queue and reports each
 * outcome through a callback. A transfer runs in three steps whose order matters: fetchCardList
 * stores requestUrl from its reply, transferCard posts to requestUrl and stores transferUrl, and
 * requestTransaction posts to transferUrl. Card-info, destination-card and captcha calls stand
 * alone. Every request is a single 35-second POST tagged with the current context, so
 * cancelRequests can drop it. Every error listener maps Volley error types to the same codes, 2,
 * 1000, 1001 and 1002, with a default for any other type.
 */
package com.telnono.lib.mpl.card;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.crypto.cipher.CharCipher;
import com.telnono.lib.mpl.R;
import com.telnono.lib.mpl.data.model.BaseResponse;
import com.telnono.lib.mpl.data.model.Card;
import com.telnono.lib.mpl.data.model.CardDeleteRequest;
import com.telnono.lib.mpl.data.model.CardListData;
import com.telnono.lib.mpl.data.model.CardTransferRequestData;
import com.telnono.lib.mpl.data.model.CardTransferResult;
import com.telnono.lib.mpl.data.model.ClientInfo;
import com.telnono.lib.mpl.data.model.DestinationCard;
import com.telnono.lib.mpl.data.model.KeyValueItem;
import com.telnono.lib.mpl.data.model.PaymentRequestData;
import com.telnono.lib.mpl.data.model.TransactionResult;
import com.telnono.lib.mpl.card.callback.CardCallback;
import com.telnono.lib.mpl.card.callback.CardInfoCallback;
import com.telnono.lib.mpl.card.callback.ResponseListener;
import com.telnono.lib.mpl.card.callback.ResultCallback;
import com.telnono.lib.mpl.card.callback.TransactionCallback;
import com.telnono.lib.mpl.card.callback.TransferCallback;
import com.telnono.lib.mpl.card.model.CaptchaRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardTransferService {
    /**
     * The single live instance; getInstance creates it lazily and init replaces it with a fresh
     * one, losing the queue and stored URLs of the old one.
     */
    private static CardTransferService instance;

    /**
     * The latest context handed to getInstance. Callbacks read this field when a reply arrives, so
     * fetchCardList reports to whichever context was set last, and that context must implement
     * CardCallback.
     */
    private Context               context;
    /**
     * Created once from the first context given to this instance and kept even when getInstance
     * later swaps the context.
     */
    private RequestQueue          requestQueue;
    private ResultHolder          resultHolder;
    /**
     * Set by a successful fetchCardList reply and used as the target of transferCard; null until
     * then.
     */
    private String                requestUrl;
    /**
     * Set by a successful transferCard reply and used as the target of requestTransaction; null
     * until then.
     */
    private String                transferUrl;

    /**
     * Key chars passed to CharCipher.decrypt by decodeString, in the order key3, key2, key4, key1.
     */
    private static char decodeKey1 = '\u6b57';
    private static char decodeKey2 = '\udc16';
    private static char decodeKey3 = '\u75fb';
    private static char decodeKey4 = '\u4edb';

    private CardTransferService(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
        resultHolder = new ResultHolder();
    }

    /**
     * Returns the shared instance, building it on first use, and rebinds it to the given context
     * on each call so later callbacks and request tags use that context.
     */
    public static CardTransferService getInstance(Context context) {
        if (instance == null) {
            instance = new CardTransferService(context);
        }
        instance.context = context;
        return instance;
    }
    /**
     * Unlike getInstance, this builds a new instance with its own queue each time, so requests
     * left in the old queue are out of reach of the new instance's cancelRequests.
     */
    public static void init(Context context) {
        instance = new CardTransferService(context);
    }


    /**
     * Posts the client's token and device details and fills a CardListData from the reply: saved
     * cards, destination cards and per-BIN limits. Results go to the context cast to CardCallback,
     * with the server status on success.
     */
    public final void fetchCardList(ClientInfo clientInfo) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("Token", clientInfo.getToken());
            requestBody.put("LibVersion", "2.3.2");
            requestBody.put("ClientIp", clientInfo.getClientIp());
            requestBody.put("ClientPlatform", clientInfo.getClientPlatform());
            requestBody.put("ClientDeviceId", clientInfo.getClientDeviceId());
            requestBody.put("UserAgent", clientInfo.getUserAgent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL comes from serviceUrl, so the mpl_service_url resource is used whenever it is
        // non-empty.
        JsonObjectRequest jsonObjectRequest = new CardListRequest(this, serviceUrl("").intern(), requestBody, new Response.Listener<JSONObject>() {
            @Override
            public final void onResponse(JSONObject response) {
                BaseResponse baseResponse = new BaseResponse();
                CardListData data = new CardListData();

                try {
                    baseResponse.setMessage(response.getString("Message"));
                    baseResponse.setStatus((short)response.getInt("Status"));

                    try {
                        JSONObject item = response.getJSONObject("Data");
                        data.setMethodName(item.getString("MethodName"));
                        data.setPublicTransKey(item.getString("PublicTransKey"));
                        data.setCardOwnerUrl(item.getString("GetCardOwnerURL"));
                        data.setNonce(item.getString("Nonce"));
                        // Stored on the instance for transferCard. This line runs only after the
                        // four Data fields above parse, so a failure before it keeps the previous
                        // requestUrl.
                        requestUrl = data.getServiceUrl() + "/" + data.getServicePath();

                        try {
                            // CardList arrives as JSON text inside a string field, so it is read
                            // with getString and parsed again. Any failure in this block is logged
                            // and skips the remaining cards without stopping the destination and
                            // BIN lists.
                            JSONArray jsonArray = new JSONArray(item.getString("CardList"));
                            int length = 0;
                            if (jsonArray.toString().equals("[]")) {
                                length = 0;
                            } else {
                                length = jsonArray.length();
                            }

                            for (int index = 0; index < length; ++index) {
                                JSONObject cardItem = jsonArray.getJSONObject(index);
                                // Entries whose FormatedCardNo reads as the text null are left out
                                // of the list.
                                if (!cardItem.getString("FormatedCardNo").equals("null")) {
                                    Card cardObject = new Card();
                                    cardObject.setCardNumber(cardItem.getString("CardNumber"));
                                    cardObject.setFormattedCardNo(cardItem.getString("FormatedCardNo"));
                                    cardObject.setCardToken(cardItem.getString("CardToken"));
                                    if (!cardItem.getString("ExpireDate").equals("null")) {
                                        // ExpireDate is split into two chars and two chars, e.g.
                                        // 0527 gives prefix 05 and suffix 27; a value shorter than
                                        // four chars throws here and ends the card loop.
                                        cardObject.setExpirePrefix(cardItem.getString("ExpireDate").substring(0, 2));
                                        cardObject.setExpireSuffix(cardItem.getString("ExpireDate").substring(2, 4));
                                    }

                                    data.addCard(cardObject);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Same pattern for destination cards, which read DestinationCardNo,
                            // DestCardToken and DestCardName; entries whose FormatedCardNo is the
                            // text null are skipped.
                            JSONArray jsonArray = new JSONArray(item.getString("DestCardList"));
                            int length = 0;
                            if (jsonArray.toString().equals("[]")) {
                                length = 0;
                            } else {
                                length = jsonArray.length();
                            }

                            for (int index = 0; index < length; ++index) {
                                JSONObject destItem = jsonArray.getJSONObject(index);
                                if (!destItem.getString("FormatedCardNo").equals("null")) {
                                    DestinationCard destinationCard = new DestinationCard();
                                    destinationCard.setCardNumber(destItem.getString("DestinationCardNo"));
                                    destinationCard.setFormattedCardNo(destItem.getString("FormatedCardNo"));
                                    destinationCard.setCardToken(destItem.getString("DestCardToken"));
                                    destinationCard.setCardName(destItem.getString("DestCardName"));
                                    data.addDestinationCard(destinationCard);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jsonArray = new JSONArray(item.getString("BankBinList"));
                            int length = 0;
                            if (jsonArray.toString().equals("[]")) {
                                length = 0;
                            } else {
                                length = jsonArray.length();
                            }

                            for (int index = 0; index < length; ++index) {
                                JSONObject binItem = jsonArray.getJSONObject(index);
                                // Each BIN entry records its four-factor flag and its amount
                                // limits under its BankBin key; an entry missing any of these
                                // fields stops the loop at that entry.
                                data.setFourFactor(binItem.getString("BankBin"), binItem.getBoolean("FourFactor"));
                                data.setMaxAmount(binItem.getString("BankBin"), binItem.getInt("MaxAmount"));
                                data.setMinAmount(binItem.getString("BankBin"), binItem.getInt("MinAmount"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        // Reached when Data or one of its four required fields is missing. A
                        // server status of 0 is reported as 1001, so this path never signals
                        // success, e.g. Status 0 gives 1001 while Status 7 passes through as 7.
                        e.printStackTrace();
                        ((CardCallback)context).onCardListResult(data, baseResponse.getStatus() == 0 ? 1001 : baseResponse.getStatus());
                        return;
                    }

                    // Reached only once Data parsed; the server status is passed through as given,
                    // even when it is non-zero.
                    baseResponse.setResult(data);
                    ((CardCallback)context).onCardListResult(data, baseResponse.getStatus());
                } catch (Exception e) {
                    // Reached when Message or Status is missing or not convertible. This catch
                    // also wraps the callback calls above, so an exception from onCardListResult
                    // leads to a second call with 1001.
                    e.printStackTrace();
                    ((CardCallback)context).onCardListResult(data, 1001);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // Defaults to -1 for errors matching none of the types. NoConnectionError is
                // tested before NetworkError because Volley makes it a subclass of NetworkError,
                // and this order keeps 1000 apart from 1002.
                int errorCodeTransaction = -1;
                if (error instanceof TimeoutError) {
                    errorCodeTransaction = 2;
                } else if (error instanceof NoConnectionError) {
                    errorCodeTransaction = 1000;
                } else if (error instanceof ServerError) {
                    errorCodeTransaction = 1001;
                } else if (error instanceof NetworkError) {
                    errorCodeTransaction = 1002;
                }

                ((CardCallback)context).onCardListResult(null, errorCodeTransaction);
            }
        });
        // 35000 ms socket timeout, no retries and a backoff multiplier of 1.0, so each request is
        // sent once and a timeout is reported as code 2 rather than sent again.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 0, 1.0F));
        // Tagging with the context lets cancelRequests drop this request along with the others
        // sent under the same context.
        jsonObjectRequest.setTag(context);
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Posts the chosen source and destination card tokens to requestUrl, so fetchCardList must
     * have succeeded first. On success it stores transferUrl for requestTransaction and passes the
     * parsed result, the status and the server message to transferCallback.
     */
    public final void transferCard(CardTransferRequestData requestData,final TransferCallback transferCallback) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("Token", requestData.getToken());
            requestBody.put("DestCardToken", requestData.getDestCardToken());
            requestBody.put("SourceCardToken", requestData.getSourceCardToken());
            requestBody.put("CardInfo", requestData.getCardInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new CardTransferRequest(this, requestUrl,
                requestBody, new Response.Listener<JSONObject>() {
            @Override
            public final void onResponse(JSONObject response) {
                BaseResponse baseResponse = new BaseResponse();
                CardTransferResult result = new CardTransferResult();

                try {
                    baseResponse.setMessage(response.getString("Message"));
                    baseResponse.setStatus((short)response.getInt("Status"));

                    try {
                        JSONObject data = response.getJSONObject("Data");
                        result.setMethodName(data.getString("MethodName"));
                        result.setFormattedCardNo(data.getString("FormatedCardNo"));
                        result.setBankName(data.getString("BankName"));
                        result.setDestinationName(data.getString("DesName"));
                        result.setAmount(data.getString("Amount"));
                        result.setCardTransferUrl(data.getString("CardTransferURL"));
                        // Saved on the instance only when every Data field above parses.
                        transferUrl = result.getServiceUrl() + "/" + result.getServicePath();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Same rule as for the card list: a status of 0 with unusable Data is
                        // reported as 1001, and the server message is still passed along.
                        transferCallback.onTransferResult(result, baseResponse.getStatus() == 0 ? 1001 : baseResponse.getStatus(), baseResponse.getMessage());
                        return;
                    }

                    baseResponse.setResult(result);
                    transferCallback.onTransferResult(result, baseResponse.getStatus(), baseResponse.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when Message or Status is missing or the callback above throws; the
                    // status is then reported as 1001.
                    transferCallback.onTransferResult(result, 1001, baseResponse.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // Same mapping as fetchCardList; the callback also gets a null result and a fixed
                // user-facing message string.
                int errorCodeTransaction = -1;
               if (error instanceof TimeoutError) {
                    errorCodeTransaction = 2;
                } else if (error instanceof NoConnectionError) {
                    errorCodeTransaction = 1000;
                } else if (error instanceof ServerError) {
                    errorCodeTransaction = 1001;
                } else if (error instanceof NetworkError) {
                    errorCodeTransaction = 1002;
                }    transferCallback.onTransferResult(null, errorCodeTransaction, "\u0645\u0634\u06a9\u0644 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631");
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 0, 1.0F));
        jsonObjectRequest.setTag(context);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Posts the payment details to transferUrl, so transferCard must have succeeded first. The
     * reply becomes a TransactionResult with key/value items and a message, and
     * transactionCallback gets 0 as its second argument when the reply parsed and -1 otherwise.
     */
    public final void requestTransaction(PaymentRequestData requestData, final TransactionCallback transactionCallback) {
        JSONObject requestBody = new JSONObject();
        try {
            // CardToken is sent only when non-empty. getCardToken must not return null, because
            // equals is called on its value.
            if (!requestData.getCardToken().equals("")) {
                requestBody.put("CardToken", requestData.getCardToken());
            }

            // TSPEnabled is added only when true, so a false value is left out of the body rather
            // than sent.
            if (requestData.isTspEnabled()) {
                requestBody.put("TSPEnabled", requestData.isTspEnabled());
            }

            requestBody.put("PayInfo", requestData.getPayInfo());
            requestBody.put("Token", requestData.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new TransactionRequest(this, transferUrl, requestBody, new Response.Listener<JSONObject>() {
            @Override
            public final void onResponse(JSONObject response) {
                // Fixed default text, kept as the message unless the reply supplies another.
                String message = "\u062a\u0631\u0627\u06a9\u0646\u0634 \u0645\u0648\u0641\u0642";
                BaseResponse baseResponse = new BaseResponse();

                TransactionResult result = new TransactionResult();
                ArrayList<KeyValueItem> resultItems = new ArrayList<>();

                try {
                    // Message, Status and Data each have their own fallback, so one missing field
                    // does not discard the others: Message becomes Message Null, Status becomes -1
                    // and Data becomes Server Error 1001.
                    try {
                        baseResponse.setMessage(response.getString("Message"));
                    } catch (Exception e) {
                        baseResponse.setMessage("Message Null");
                    }
                    try {
                        baseResponse.setStatus((short) response.getInt("Status"));
                    } catch (Exception e) {
                        baseResponse.setStatus((short)-1);
                    }
                    try {
                        baseResponse.setData(response.getString("Data"));
                    } catch (Exception e) {
                        baseResponse.setData("Server Error 1001");
                    }
                    // On success the Message field is itself a JSON array of key/value pairs. For
                    // example, an Amount/1000 pair plus an empty-key pair with value Done yields
                    // two items and the message Done; without an empty-key entry the message stays
                    // the raw Message text.
                    if (baseResponse.getStatus() == 0) {
                        String parsedMessage = baseResponse.getMessage();
                        resultItems.clear();
                        try {
                            JSONArray transaction = new JSONArray(parsedMessage);
                            for (int count = 0; count < transaction.length(); ++count) {
                                JSONObject tmp = transaction.getJSONObject(count);
                                KeyValueItem resultItem = new KeyValueItem();
                                resultItem.setKey(tmp.getString("key"));
                                resultItem.setValue(tmp.getString("value"));
                                try {
                                    if (tmp.getString("key").equals("")) {
                                        parsedMessage = tmp.getString("value");
                                    }
                                    if (parsedMessage == null) {
                                        if (baseResponse.getStatus() != 0) {
                                            parsedMessage = " \u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0647";
                                        } else {
                                            parsedMessage = "\u062a\u0631\u0627\u06a9\u0646\u0634 \u0645\u0648\u0641\u0642";
                                        }
                                    }
                                } catch (Exception e) {
                                    if (parsedMessage == null) {
                                        if (baseResponse.getStatus() != 0) {
                                            parsedMessage = " \u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0647";
                                        } else {
                                            parsedMessage = "\u062a\u0631\u0627\u06a9\u0646\u0634 \u0645\u0648\u0641\u0642";
                                        }
                                    }
                                }
                                resultItems.add(resultItem);
                            }
                            message = parsedMessage;
                        } catch (Exception e) {
                            // Reached when Message is not a JSON array or an item lacks key or
                            // value. In the status 0 case an extra empty-key item holding the
                            // default text is added, and the message keeps its earlier value.
                            if (baseResponse.getStatus() == 0) {
                                KeyValueItem resultItem = new KeyValueItem();
                                resultItem.setKey("");
                                resultItem.setValue("\u062a\u0631\u0627\u06a9\u0646\u0634 \u0645\u0648\u0641\u0642");
                                resultItems.add(resultItem);
                            } else {
                                message = "\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0647";
                                KeyValueItem resultItem = new KeyValueItem();
                                resultItem.setKey("");
                                resultItem.setValue("\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0647");
                                resultItems.add(resultItem);
                            }

                        }

                    } else {
                        // Non-zero status: the server Message becomes both the single empty-key
                        // item and the reported message.
                        resultItems.clear();
                        KeyValueItem resultItem = new KeyValueItem();
                        resultItem.setKey("");
                        resultItem.setValue(baseResponse.getMessage());
                        resultItems.add(resultItem);
                        message = baseResponse.getMessage();
                    }
                } catch (Exception e) {
                    // Only a failure outside the per-field fallbacks lands here; the result is
                    // marked as an error with code 1001 and carries the items gathered so far.
                    e.printStackTrace();
                    result.setData(null);
                    result.setError(true);
                    result.setErrorCode(1001);
                    result.setItems(resultItems);
                    result.setMessage(null);
                    result.setStatus(-1);
                    transactionCallback.onTransactionResult(result, -1);
                    return;
                }

                try {
                    // errorCode -1 marks no transport error on this path, while the status is the
                    // server's own, so callers must check the status to tell success from a
                    // server-side failure.
                    result.setData(baseResponse.getData());
                    result.setError(false);
                    result.setErrorCode(-1);
                    result.setItems(resultItems);
                    result.setMessage(message);
                    result.setStatus(baseResponse.getStatus());
                    transactionCallback.onTransactionResult(result, 0);
                } catch (Exception e) {
                    // failures inside the callback are ignored
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // Starts at 0 here rather than -1, so an unmapped error type yields error code 0
                // on the result; items, message and data are all null.
                int errorCodeTransaction = 0;
                if (error instanceof TimeoutError) {
                    errorCodeTransaction = 2;
                } else if (error instanceof NoConnectionError) {
                    errorCodeTransaction = 1000;
                } else if (error instanceof ServerError) {
                    errorCodeTransaction = 1001;
                } else if (error instanceof NetworkError) {
                    errorCodeTransaction = 1002;
                }
                TransactionResult result = new TransactionResult();
                result.setData(null);
                result.setError(true);
                result.setErrorCode(errorCodeTransaction);
                result.setItems(null);
                result.setMessage(null);
                result.setStatus(-1);
                transactionCallback.onTransactionResult(result, -1);


            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 0, 1.0F));
        jsonObjectRequest.setTag(context);
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Posts the token and the card id as CardNumber. On success the callback gets the server
     * status with the request's own index, so the caller can match the reply to a list position;
     * every failure passes -1 as the index.
     */
    public final void fetchCardInfo(CardDeleteRequest cardRequest, final CardInfoCallback resultCallback) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("Token", cardRequest.getToken());
            requestBody.put("CardNumber", cardRequest.getCardId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the same resolved service URL as fetchCardList, but CardInfoRequest adds no
        // appVersion header.
        JsonObjectRequest jsonObjectRequest = new CardInfoRequest(this,
                serviceUrl("").intern(), requestBody, new Response.Listener<JSONObject>() {
            @Override
            public final void onResponse(JSONObject response) {
                try {
                    resultCallback.onCardResult(response.getInt("Status"), cardRequest.getIndex());
                } catch (Exception e) {
                    e.printStackTrace();
                    resultCallback.onCardResult(-1, -1);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                int errorCodeTransaction = -1;
                if (error instanceof TimeoutError) {
                    errorCodeTransaction = 2;
                } else if (error instanceof NoConnectionError) {
                    errorCodeTransaction = 1000;
                } else if (error instanceof ServerError) {
                    errorCodeTransaction = 1001;
                } else if (error instanceof NetworkError) {
                    errorCodeTransaction = 1002;
                }
                resultCallback.onCardResult(errorCodeTransaction, -1);
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 0, 1.0F));
        jsonObjectRequest.setTag(context);
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Same flow as fetchCardInfo, but the card id is sent as DestCardToken and the reply goes to
     * ResultCallback.onResult.
     */
    public final void fetchDestinationCard(CardDeleteRequest cardRequest, final ResultCallback resultCallback) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("Token", cardRequest.getToken());
            requestBody.put("DestCardToken", cardRequest.getCardId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // DestinationCardRequest, like CardInfoRequest, sets no appVersion header.
        JsonObjectRequest jsonObjectRequest = new DestinationCardRequest(this,
                serviceUrl("").intern(), requestBody, new Response.Listener<JSONObject>() {
            @Override
            public final void onResponse(JSONObject response) {
                try {
                    resultCallback.onResult(response.getInt("Status"), cardRequest.getIndex());
                } catch (Exception e) {
                    e.printStackTrace();
                    resultCallback.onResult(-1, -1);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                int errorCodeTransaction = -1;
                if (error instanceof TimeoutError) {
                    errorCodeTransaction = 2;
                } else if (error instanceof NoConnectionError) {
                    errorCodeTransaction = 1000;
                } else if (error instanceof ServerError) {
                    errorCodeTransaction = 1001;
                } else if (error instanceof NetworkError) {
                    errorCodeTransaction = 1002;
                }


                resultCallback.onResult(errorCodeTransaction, -1);

            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 0, 1.0F));
        jsonObjectRequest.setTag(context);
        requestQueue.add(jsonObjectRequest);

    }
    /**
     * Posts the token and card token and passes the server Message and Status to the listener. A
     * reply missing either field gives null and -1, and a network failure gives a fixed text with
     * the mapped code.
     */
    public final void verifyCaptcha(CaptchaRequest captchaRequest, final ResponseListener listener) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("Token", captchaRequest.getToken());
            requestBody.put("CardToken", captchaRequest.getCardToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reads mpl_service_url directly instead of going through serviceUrl, so here an empty
        // resource is not replaced by decodeString's result.
        JsonObjectRequest jsonObjectRequest = new CardInfoRequest(this,
                context.getString(R.string.mpl_service_url), requestBody, new Response.Listener<JSONObject>() {
            @Override
            public final void onResponse(JSONObject response) {
                try {
                    listener.onResult(response.getString("Message"), response.getInt("Status"));
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResult(null, -1);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                int errorCodeTransaction = -1;
                if (error instanceof TimeoutError) {
                    errorCodeTransaction = 2;
                } else if (error instanceof NoConnectionError) {
                    errorCodeTransaction = 1000;
                } else if (error instanceof ServerError) {
                    errorCodeTransaction = 1001;
                } else if (error instanceof NetworkError) {
                    errorCodeTransaction = 1002;
                }
                listener.onResult("\u0645\u0634\u06a9\u0644 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631", errorCodeTransaction);
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 0, 1.0F));
        jsonObjectRequest.setTag(context);
        requestQueue.add(jsonObjectRequest);
    }
    public final void cancelRequests() {
        // Cancels only requests tagged with the current context; requests tagged with a context
        // that getInstance has since replaced stay queued.
        requestQueue.cancelAll(context);
    }

    // The mpl_service_url setting, where set, stands in for a hidden address.
    private String serviceUrl(String encoded) {
        String url = context.getString(R.string.mpl_service_url);
        return url.isEmpty() ? decodeString(encoded) : url;
    }

    // Decrypts the string two chars at a time; the first decrypted char holds the length.
    private static String decodeString(String encoded) {
        // The input length must be even, since each pass reads chars[i + 1] as the second half of
        // a two-char block.
        final char[] chars = encoded.toCharArray();
        final char[] decoded = new char[chars.length];
        final char[] block = new char[2];
        for (int i = 0; i < chars.length; i += 2) {
            block[0] = chars[i];
            block[1] = chars[i + 1];
            // Results are read back from block, so decrypt is relied on to write its output into
            // the array it is given.
            CharCipher.decrypt(block, decodeKey3, decodeKey2, decodeKey4, decodeKey1);
            decoded[i] = block[0];
            decoded[i + 1] = block[1];
        }
        // The first decoded char is a length, and the string is the next size chars; e.g. six
        // input chars with decoded[0] equal to 4 give decoded[1] through decoded[4]. size must not
        // exceed the input length minus one.
        char size = decoded[0];
        return new String(decoded, 1, size);
    }


}
