/*
 * Tests each CardTransferService call against the local Gateway, which is started before every
 * test and stopped after it. Small helpers each send one request, idle the main looper until the
 * callback fills a holder, and return what arrived. Shared state is the HostActivity that receives
 * card lists and the service bound to it. Most tests fetch the list first, and payments follow an
 * inquiry, because each step's answer names where the next one goes. serve replaces the Gateway
 * with a fixed-answer server on the same port to check how unusual answers are read.
 */
package com.telnono.lib.mpl.card;

import static com.telnono.lib.mpl.card.HostActivity.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.telnono.lib.mpl.card.callback.CardInfoCallback;
import com.telnono.lib.mpl.data.model.CardDeleteRequest;
import com.telnono.lib.mpl.data.model.CardListData;
import com.telnono.lib.mpl.data.model.CardTransferRequestData;
import com.telnono.lib.mpl.data.model.CardTransferResult;
import com.telnono.lib.mpl.data.model.PaymentRequestData;
import com.telnono.lib.mpl.data.model.TransactionResult;
import com.telnono.lib.mpl.card.model.CaptchaRequest;

import gateway.Gateway;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardTransferServiceTest {
    /**
     * The text the service reports on a connection failure, compared in the inquiry and OTP
     * checks.
     */
    private static final String CONNECTION_MESSAGE = "مشکل در برقراری ارتباط با سرور";
    private HostActivity activity;
    private CardTransferService service;
    /**
     * Null unless a test called serve, and after that call it is reused for the rest of that test.
     */
    private HttpServer plain;
    private String plainAnswer;

    @Before
    public void setUp() throws Exception {
        Gateway.start();
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // init and then getInstance with the same activity, so fetchCardList answers through this
        // activity.
        CardTransferService.init(activity);
        service = CardTransferService.getInstance(activity);
    }

    @After
    public void tearDown() {
        Gateway.stop();
        // plain exists only in tests that called serve, so it is stopped only then.
        if (plain != null) {
            plain.stop(0);
        }
    }

    /** Puts a server that gives every call the one answer in the gateway's place. */
    private void serve(String answer) throws Exception {
        // The Gateway must release Gateway.PORT first, because the new server binds the same port
        // and the service keeps sending its requests there.
        Gateway.stop();
        plainAnswer = answer;
        // The server is created only once. A second serve in the same test only swaps plainAnswer,
        // which the handler reads on every request.
        if (plain == null) {
            plain = HttpServer.create(new InetSocketAddress("localhost", Gateway.PORT), 0);
            plain.createContext("/", exchange -> {
                byte[] body = plainAnswer.getBytes(StandardCharsets.UTF_8);
                // The length is the UTF-8 byte count of the body, which is what
                // sendResponseHeaders takes.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            plain.start();
        }
    }

    private CardListData fetchList() {
        // Cleared first so the wait ends on this call's answer and not on an earlier one.
        activity.code = null;
        service.fetchCardList(HostActivity.client());
        await(() -> activity.code != null);
        // Null when the call failed, because the callback then gets null data with an error code.
        return activity.data;
    }

    private Object[] transfer(String destCardToken, String amount) {
        CardTransferRequestData request = new CardTransferRequestData();
        request.setToken("T-1001");
        request.setSourceCardToken("src-1");
        request.setDestCardToken(destCardToken);
        request.setCardInfo(amount);
        // The slots are result, status, message and a count of calls, so a test can check that the
        // callback ran exactly once.
        Object[] answer = {null, null, null, 0};
        service.transferCard(request, (result, status, message) -> {
            answer[0] = result;
            answer[1] = status;
            answer[2] = message;
            answer[3] = (int) answer[3] + 1;
        });
        // Waits on the status and not the result, because the result stays null on failure.
        await(() -> answer[1] != null);
        return answer;
    }

    private TransactionResult pay(String cardToken, String amount, int[] code) {
        PaymentRequestData request = new PaymentRequestData();
        request.setToken("T-1001");
        request.setCardToken(cardToken);
        request.setPayInfo(amount);
        // An array so the lambda can write to it. The wait uses the result, which is filled even
        // on failure, while the code goes into the caller's array.
        TransactionResult[] answer = new TransactionResult[1];
        service.requestTransaction(request, (result, resultCode) -> {
            answer[0] = result;
            code[0] = resultCode;
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    private int[] delete(boolean destination, String cardId, int position) {
        CardDeleteRequest request = new CardDeleteRequest();
        request.setToken("T-1001");
        request.setCardNumber(cardId);
        request.setPosition(position);
        // Integer.MIN_VALUE marks that no answer has come yet, because 0 is a real status.
        int[] answer = {Integer.MIN_VALUE, 0};
        CardInfoCallback callback = (status, index) -> {
            answer[0] = status;
            answer[1] = index;
        };
        if (destination) {
            // The method reference adapts the CardInfoCallback to the callback type that the
            // destination delete takes; both carry a status and an index.
            service.fetchDestinationCard(request, callback::onCardResult);
        } else {
            service.fetchCardInfo(request, callback);
        }
        await(() -> answer[0] != Integer.MIN_VALUE);
        return answer;
    }

    private Object[] verify(String cardToken) {
        CaptchaRequest request = new CaptchaRequest();
        request.setToken("T-1001");
        request.setCardToken(cardToken);
        Object[] answer = new Object[2];
        service.verifyCaptcha(request, (message, code) -> {
            answer[0] = message;
            answer[1] = code;
        });
        // Waits on the code, which is the second value the listener passes.
        await(() -> answer[1] != null);
        return answer;
    }

    @Test
    public void fetchCardListHandsOverCardsDestinationsAndBinRules() {
        CardListData data = fetchList();
        assertEquals(Integer.valueOf(0), activity.code);
        // The first saved card's display number is its own number masked: 6037991234561234 becomes
        // 6037-99**-****-1234.
        assertEquals(3, data.getCards().size());
        assertEquals("6037991234561234", data.getCards().get(0).getCardNumber());
        assertEquals("6037-99**-****-1234", data.getCards().get(0).getDisplayNumber());
        assertEquals("src-1", data.getCards().get(0).getCardToken());
        assertEquals("05", data.getCards().get(0).getExpirePrefix());
        assertEquals("12", data.getCards().get(0).getExpireSuffix());
        assertEquals(2, data.getDestinationCards().size());
        assertEquals("dst-1", data.getDestinationCards().get(0).getCardToken());
        assertEquals("مریم احمدی", data.getDestinationCards().get(0).getCardName());
        // The BIN keys are the first six digits of a card number, such as 603799 from
        // 6037991234561234.
        assertTrue(data.isFourFactor("603799"));
        assertFalse(data.isFourFactor("610433"));
        assertEquals(Integer.valueOf(300000), data.getMaxAmount("610433"));
        assertEquals(Integer.valueOf(50000), data.getMinAmount("627353"));

        // A second activity given to getInstance must get its own answer, so the callback target
        // follows the activity passed last.
        HostActivity next = Robolectric.buildActivity(HostActivity.class).setup().get();
        CardTransferService.getInstance(next).fetchCardList(HostActivity.client());
        await(() -> next.code != null);
    }

    @Test
    public void transferCardThenRequestTransactionPays() {
        fetchList();
        // An inquiry for 250000 to dst-1 returns the owner, the bank and the masked number, and
        // echoes the amount.
        Object[] inquiry = transfer("dst-1", "250000");
        CardTransferResult owner = (CardTransferResult) inquiry[0];
        assertEquals(0, inquiry[1]);
        assertEquals("مریم احمدی", owner.getDestinationName());
        assertEquals("بانک تجارت", owner.getBankName());
        assertEquals("250000", owner.getAmount());
        assertEquals("6273-53**-****-2233", owner.getFormattedCardNo());

        int[] code = new int[1];
        // Pays from src-1 with the inquiry's amount. The receipt's amount sits in the second of
        // its four items.
        TransactionResult result = pay("src-1", "250000", code);
        assertEquals(0, code[0]);
        assertEquals(0, result.getStatus());
        assertFalse(result.isError());
        assertEquals("انتقال وجه با موفقیت انجام شد", result.getMessage());
        assertEquals(4, result.getItems().size());
        assertEquals("مبلغ", result.getItems().get(1).getKey());
        assertEquals("250000", result.getItems().get(1).getValue());
    }

    @Test
    public void deletesAnswerStatusAndIndexAndRemoveTheCard() {
        fetchList();
        // Deletes a saved card by number at row 1, then a destination card by token at row 0, and
        // each answer echoes the row it was sent with.
        int[] saved = delete(false, "6104337788991122", 1);
        assertEquals(0, saved[0]);
        assertEquals(1, saved[1]);
        int[] destination = delete(true, "dst-1", 0);
        assertEquals(0, destination[0]);
        assertEquals(0, destination[1]);

        // A fresh fetch shows the deletes took effect: the remaining saved cards keep their order,
        // with the 9999 card moving up to row 1, and only dst-2 remains.
        CardListData data = fetchList();
        assertEquals(2, data.getCards().size());
        assertEquals("6037991234561234", data.getCards().get(0).getCardNumber());
        assertEquals("9999001122334455", data.getCards().get(1).getCardNumber());
        assertEquals(1, data.getDestinationCards().size());
        assertEquals("dst-2", data.getDestinationCards().get(0).getCardToken());
    }

    @Test
    public void cancelRequestsDropsThePendingCallback() throws Exception {
        // The request is cancelled before the looper runs, so any answer that arrives during the
        // 1.5 second sleep must not reach the activity.
        service.fetchCardList(HostActivity.client());
        service.cancelRequests();
        Thread.sleep(1500);
        // Idling delivers anything queued, so a code that is still null shows the callback was
        // dropped.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.code);
    }

    @Test
    public void aServerThatIsDownGivesTheConnectionCodes() {
        // A list and an inquiry come first, so the payment below has somewhere to go once the
        // server is gone.
        fetchList();
        transfer("dst-1", "250000");
        // With nothing listening, every call reports 1000: the list with null data, the inquiry
        // with a null result and the connection text, the payment through errorCode with status
        // and code -1, the saved delete with index -1, and the OTP with the connection text.
        Gateway.stop();

        assertNull(fetchList());
        assertEquals(Integer.valueOf(1000), activity.code);
        Object[] inquiry = transfer("dst-1", "250000");
        assertNull(inquiry[0]);
        assertEquals(1000, inquiry[1]);
        assertEquals(CONNECTION_MESSAGE, inquiry[2]);
        int[] code = new int[1];
        TransactionResult result = pay("src-1", "250000", code);
        assertEquals(-1, code[0]);
        assertTrue(result.isError());
        assertEquals(1000, result.getErrorCode());
        assertEquals(-1, result.getStatus());
        int[] saved = delete(false, "6104337788991122", 1);
        assertEquals(1000, saved[0]);
        assertEquals(-1, saved[1]);
        assertEquals(1000, delete(true, "dst-1", 0)[0]);
        Object[] otp = verify("src-1");
        assertEquals(CONNECTION_MESSAGE, otp[0]);
        assertEquals(1000, otp[1]);
    }

    @Test
    public void aNonZeroStatusBringsTheGatewayMessage() {
        fetchList();
        // The Gateway does not know dst-9, so it answers with status 1 and its own message, and
        // the count shows the callback ran once.
        Object[] inquiry = transfer("dst-9", "250000");
        assertEquals(1, inquiry[1]);
        assertEquals("کارت مقصد یافت نشد", inquiry[2]);
        assertEquals(1, inquiry[3]);

        // A successful inquiry precedes the payment, as in the other payment tests.
        transfer("dst-1", "250000");
        int[] code = new int[1];
        // The Gateway refuses src-2 for 400000. The code is still 0 because the gateway answered,
        // the status is 1, and the receipt is a single item with an empty key whose value is the
        // message.
        TransactionResult result = pay("src-2", "400000", code);
        assertEquals(0, code[0]);
        assertEquals(1, result.getStatus());
        assertEquals("مبلغ خارج از حد مجاز کارت است", result.getMessage());
        assertEquals(1, result.getItems().size());
        assertEquals("", result.getItems().get(0).getKey());
        assertEquals("مبلغ خارج از حد مجاز کارت است", result.getItems().get(0).getValue());

        // An unknown card number in a saved delete gives status 1.
        assertEquals(1, delete(false, "0000000000000000", 2)[0]);
        // The OTP request fails with status 1 and a message for src-9, and succeeds with 0 for
        // src-1.
        Object[] otp = verify("src-9");
        assertEquals("کارت یافت نشد", otp[0]);
        assertEquals(1, otp[1]);
        assertEquals(0, verify("src-1")[1]);
    }

    @Test
    public void aPaymentMessageThatIsNoReceiptReadsAsSuccess() throws Exception {
        fetchList();
        transfer("dst-1", "250000");
        // Data is the bare text 1 and not a receipt. The payment still reads as success, with
        // status 0 and one item holding the service's own success text instead of the gateway's
        // OK.
        serve("{\"Status\":0,\"Message\":\"OK\",\"Data\":\"1\"}");
        TransactionResult result = pay("src-1", "250000", new int[1]);
        assertEquals(0, result.getStatus());
        assertEquals("تراکنش موفق", result.getMessage());
        assertEquals(1, result.getItems().size());
        assertEquals("تراکنش موفق", result.getItems().get(0).getValue());
    }

    @Test
    public void anErrorStatusOrAMissingDataIsReportedOnceAndNotAsSuccess() throws Exception {
        fetchList();
        // Status 0 with no Data at all: the inquiry reports 1001 exactly once, and the list fetch
        // reports 1001 too, so a missing Data never counts as success.
        serve("{\"Status\":0,\"Message\":\"OK\"}");
        Object[] inquiry = transfer("dst-1", "250000");
        assertEquals(1001, inquiry[1]);
        assertEquals(1, inquiry[3]);
        fetchList();
        assertEquals(Integer.valueOf(1001), activity.code);

        // Data holding only the four top-level fields and no card lists, sent with Status 3, shows
        // that a non-zero status is passed on as the code instead of the data being read.
        String data = "{\"MethodName\":\"m\",\"PublicTransKey\":\"k\",\"GetCardOwnerURL\":\"u\",\"Nonce\":\"n\"}";
        serve("{\"Status\":3,\"Message\":\"x\",\"Data\":" + data + "}");
        fetchList();
        assertEquals(Integer.valueOf(3), activity.code);
    }

    @Test
    public void cardsWhoseNumberOrExpiryIsTheTextNullAreNotTakenAsGiven() throws Exception {
        // The text null in FormatedCardNo drops that card, while in ExpireDate it keeps the card
        // and leaves its expiry unset. So only card b survives, with a null expiry prefix, and the
        // one destination card is dropped.
        serve("{\"Status\":0,\"Message\":\"OK\",\"Data\":{\"MethodName\":\"m\",\"PublicTransKey\":\"k\",\"GetCardOwnerURL\":\"u\",\"Nonce\":\"n\",\"CardList\":["
                + "{\"CardNumber\":\"6037991234561234\",\"FormatedCardNo\":\"null\",\"CardToken\":\"a\",\"ExpireDate\":\"0512\"},"
                + "{\"CardNumber\":\"6104337788991122\",\"FormatedCardNo\":\"6104-33**-****-1122\",\"CardToken\":\"b\",\"ExpireDate\":\"null\"}],"
                + "\"DestCardList\":[{\"DestinationCardNo\":\"1\",\"FormatedCardNo\":\"null\",\"DestCardToken\":\"c\",\"DestCardName\":\"d\"}]}}");
        CardListData data = fetchList();
        assertEquals(Integer.valueOf(0), activity.code);
        assertEquals(1, data.getCards().size());
        assertEquals("b", data.getCards().get(0).getCardToken());
        assertNull(data.getCards().get(0).getExpirePrefix());
        assertEquals(0, data.getDestinationCards().size());
    }
}
