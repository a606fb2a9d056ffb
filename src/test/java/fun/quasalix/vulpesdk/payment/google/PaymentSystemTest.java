package fun.quasalix.vulpesdk.payment.google;

import static fun.quasalix.GameRun.idle;
import static org.junit.Assert.*;

import android.app.Activity;

import com.android.billingclient.api.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import fun.quasalix.GameRun;
import fun.quasalix.vulpesdk.MainEntry;
import fun.quasalix.vulpesdk.login.google.GoogleLogin;

@RunWith(RobolectricTestRunner.class)
public class PaymentSystemTest {
    private static final String L = "VulpeSdkPaymentListener ";
    private Activity activity;

    @Before
    public void start() throws Exception {
        GameRun.freshProcess(PaymentSystem.class, GoogleLogin.class);
        BillingClient.resetForTests();
        // Prices are in micros: 1990000 micros is 1.99, which the product query later shows as
        // $1.99.
        BillingClient.addProduct("gem_pack", "inapp", 1990000, "USD");
        BillingClient.addProduct("vip", "subs", 4990000, "USD");
        activity = GameRun.enterGame().get();
        MainEntry.onCreate(activity, 0, true);
    }

    private static String last() {
        List<String> m = GameRun.unityMessages();
        return m.get(m.size() - 1);
    }

    private static String pay(String product, String type, int state) {
        if (state > 0) BillingClient.approveNextPurchase(state);
        assertTrue(PaymentSystem.pay("acc-1", "prof-1", product, type));
        idle();
        return last();
    }

    /**
     * The form a purchase takes in success messages: the purchase json, its signature and its
     * token, joined by bars.
     */
    private static String text(Purchase p) {
        return p.getOriginalJson() + "|" + p.getSignature() + "|" + p.getPurchaseToken();
    }

    // What the store holds, read by a billing client of the game's own.
    private List<Purchase> owned(String type) {
        BillingClient c = BillingClient.newBuilder(activity).setListener((r, l) -> {}).build();
        c.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult r) {}
            public void onBillingServiceDisconnected() {}
        });
        // Running the looper here lets the posted setup callback mark this client ready. Without
        // it, the query below would answer SERVICE_DISCONNECTED with an empty list.
        idle();
        List<Purchase> got = new ArrayList<>();
        c.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(), (r, l) -> got.addAll(l));
        idle();
        return got;
    }

    @Test
    public void payIsUnpaidUntilApprovedAndFalseBeforeConnecting() {
        // No idle() has run since onCreate, so PaymentSystem's connection is not set up yet and
        // pay is expected to return false.
        assertFalse(PaymentSystem.pay("acc-1", "prof-1", "gem_pack", "inapp"));
        idle();
        assertEquals(2, ShadowLog.getLogsForTag("BillingStandIn").stream().filter(i -> i.msg.startsWith("startConnection")).count());
        assertEquals(L + "OnUserCanceled ", pay("gem_pack", "inapp", 0));
        String paid = pay("gem_pack", "inapp", Purchase.PurchaseState.PURCHASED);
        assertEquals(L + "OnPaySuccess " + text(owned("inapp").get(0)), paid);
        assertTrue(paid.contains("\"obfuscatedAccountId\":\"acc-1\""));
    }

    @Test
    public void payReportsAMissingProductAndBuysASubscription() {
        idle();
        // A product missing from the store is reported as an error with code 0 and a context
        // string made of the pay arguments joined by colons.
        assertEquals(L + "OnPaymentSystemError 0|SkuDetailsResponseInPay:acc-1:prof-1:nope:inapp", pay("nope", "inapp", 0));
        String paid = pay("vip", "subs", Purchase.PurchaseState.PURCHASED);
        assertEquals(L + "OnPaySuccess " + text(owned("subs").get(0)), paid);
    }

    @Test
    public void queriesReportProductsPurchasesAndHistory() {
        idle();
        BillingClient.addProduct("coin_pack", "inapp", 990000, "USD");
        PaymentSystem.querySkus("inapp", new String[]{"gem_pack", "coin_pack"});
        PaymentSystem.query("inapp");
        idle();
        List<String> m = GameRun.unityMessages();
        // querySkus is called before query, so its message comes second to last. Each product
        // entry is id|price|currency|micros followed by ^, in the order asked; for example
        // coin_pack's 990000 micros shows as $0.99.
        assertEquals(L + "OnQueryInAppSkuSuccess gem_pack|$1.99|USD|1990000^coin_pack|$0.99|USD|990000^", m.get(m.size() - 2));
        assertEquals(L + "OnQueryInAppSuccess ", last());
        pay("gem_pack", "inapp", Purchase.PurchaseState.PURCHASED);
        pay("vip", "subs", Purchase.PurchaseState.PURCHASED);
        for (String type : new String[]{"inapp", "subs"}) {
            PaymentSystem.query(type);
            PaymentSystem.queryHistory(type);
        }
        PaymentSystem.querySkus("subs", new String[]{"vip"});
        idle();
        // Each type holds exactly one purchase at this point, so index 0 of the store's list is
        // the gem_pack or vip purchase just made.
        String gem = text(owned("inapp").get(0)) + "^", vip = text(owned("subs").get(0)) + "^";
        m = GameRun.unityMessages();
        // Messages come in call order. Since nothing has been consumed, each history message lists
        // the same purchase as the owned query of its type.
        assertEquals(List.of(L + "OnQueryInAppSuccess " + gem, L + "OnQueryInAppHistorySuccess " + gem,
                L + "OnQuerySubsSuccess " + vip, L + "OnQuerySubsHistorySuccess " + vip, L + "OnQuerySubsSkuSuccess "),
                m.subList(m.size() - 5, m.size()));
    }

    @Test
    public void consumeAndAcknowledgeButNotAPendingPurchase() {
        idle();
        pay("gem_pack", "inapp", Purchase.PurchaseState.PURCHASED);
        Purchase bought = owned("inapp").get(0);
        assertTrue(PaymentSystem.consume(bought));
        idle();
        assertEquals(L + "OnConsumeSuccess " + text(bought), last());
        PaymentSystem.query("inapp");
        idle();
        // A consumed purchase is no longer owned, so the in-app query reports an empty list.
        assertEquals(L + "OnQueryInAppSuccess ", last());
        pay("gem_pack", "inapp", Purchase.PurchaseState.PURCHASED);
        Purchase kept = owned("inapp").get(0);
        assertTrue(PaymentSystem.acknowledge(kept));
        idle();
        assertEquals(L + "OnAcknowledgeSuccess " + text(kept), last());
        assertTrue(pay("gem_pack", "inapp", Purchase.PurchaseState.PENDING).startsWith(L + "OnPurchasePending {"));
        // Index 0 is the acknowledged gem_pack, because the consumed one is no longer listed, and
        // index 1 is the pending one. A pending purchase is listed but not owned, so consume is
        // expected to refuse it.
        assertFalse(PaymentSystem.consume(owned("inapp").get(1)));
    }
}
