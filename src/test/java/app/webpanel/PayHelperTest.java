/*
 * Covers both ways of buying points. In the member app, the buy button loads the PAY1 page for the
 * user, and a BUY_ACTION broadcast loads the pending page; the page's own app(...) call is cut out
 * of the HTML fetched by page and replayed through APPLINK. For the store path, the test registers
 * a billing bind, switches the configuration with LobbyRun.config, and restores it in finally. It
 * then sends BUY_ACTION three times: with no owned purchase, with one the server never marked
 * paid, and with one marked paid. Only the last one changes the balance.
 */
package app.webpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.CookieManager;

import com.android.vending.billing.IInAppBillingService;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import app.model.ChatData;
import server.ReplacementServer;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1._VIEW.LOADING;

/** Buying points: the PAY1 page for the member app, the store billing (stand-in) for the others. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayHelperTest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    @Test
    public void memberBuysThroughThePayPages() throws Exception {
        LOADING l = LobbyRun.start();
        LobbyRun.logon("member1", "member1pass");
        l.lobby.buyBtn.performClick();
        AppRun.run(300);
        // The pay URL carries the user id 2001 and FID 10000.
        assertEquals(ChatData.config.baseUrl + "/PAY1/?UID=2001&FID=10000", shadowOf(l.app.buyPage.webView).getLastLoadedUrl());
        LocalBroadcastManager.getInstance(l.app).sendBroadcast(new Intent("BUY_ACTION").putExtra("ID", 0));
        AppRun.run(300);
        // BUY_ACTION with ID 0 loads the pending page under the same PAY1 path.
        assertTrue(shadowOf(l.pendingPage.webView).getLastLoadedUrl().startsWith(ChatData.config.baseUrl + "/PAY1/?UID="));

        // The pay page's Buy button, as the page's script hands it to the app, opens the item's
        // page over the pay page; the payment service's stand-in answers unpaid.
        String pay = page(shadowOf(l.app.buyPage.webView).getLastLoadedUrl());
        // Finds the first app( call after the first points</td> cell, which is the Buy button of
        // the first item row.
        int at = pay.indexOf("app(", pay.indexOf("points</td>"));
        // Cuts out the argument between "app(" and the closing ')"', then undoes the HTML escaping
        // of quotes and ampersands, so APPLINK gets the raw text.
        l.app.buyPage.APPLINK(pay.substring(at + 4, pay.indexOf(")\"", at)).replace("&#39;", "'").replace("&amp;", "&"));
        AppRun.run(300);
        // Each link opens a new web view at the end of linkViews, so the last one holds the item's
        // page.
        String buy = shadowOf(l.app.buyPage.linkViews.get(l.app.buyPage.linkViews.size() - 1).webView).getLastLoadedUrl();
        assertEquals(ChatData.config.baseUrl + "/PAY1/?PUT=buy&ID=0", buy);
        assertTrue(page(buy).contains("stays unpaid.</p><p>Points: 1000.0</p>"));
    }

    /** The page at url as the app's web views get it, with the session cookies the app set. */
    private static String page(String url) throws Exception {
        URLConnection c = new URL(url).openConnection();
        // Sends the cookies that CookieManager holds for the URL, so the server sees the same
        // session as the app.
        c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void storeBuyIsUnpaidAndOnlyAPaidPurchaseAddsPoints() throws Exception {
        // The device's store answers the billing bind with the stand-in service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "Billing"), new Binder());
        // The swapped call in finally undoes this switch, so other tests see the usual
        // configuration.
        LobbyRun.config("LU", "UX");
        try {
            LOADING l = LobbyRun.start();
            LobbyRun.logon("member1", "member1pass");
            Intent buy = new Intent("BUY_ACTION").putExtra("STAT", "BUY").putExtra("ID", 0);
            LocalBroadcastManager.getInstance(l.app).sendBroadcast(buy);
            AppRun.run(1000);
            // Drains every activity started for a result; none of them may carry request code
            // 900000.
            for (ShadowActivity.IntentForResult i; (i = shadowOf(l).getNextStartedActivityForResult()) != null; ) {
                assertNotEquals(900000, i.requestCode);
            }
            // With nothing owned, the balance stays at 1000.
            assertEquals(1000, (int) ChatData.userInfo.ac);

            String unpaid = "{\"productId\":\"points_100\",\"purchaseToken\":\"t1\"}";
            // An owned purchase that the server never marked paid is sent but adds no points.
            IInAppBillingService.Stub.addOwnedPurchase("points_100", unpaid, "sig", "t1");
            LocalBroadcastManager.getInstance(l.app).sendBroadcast(buy);
            AppRun.run(2000);
            assertEquals(1000, (int) ChatData.userInfo.ac);

            String paid = "{\"productId\":\"points_100\",\"purchaseToken\":\"t2\"}";
            // Marking this purchase paid on the server lets it add 100 points: 1000 becomes 1100.
            ReplacementServer.markPaid(paid);
            IInAppBillingService.Stub.addOwnedPurchase("points_100", paid, "sig", "t2");
            LocalBroadcastManager.getInstance(l.app).sendBroadcast(buy);
            assertTrue(AppRun.runUntil(() -> ChatData.userInfo.ac == 1100, 10000));
            // After the paid purchase, no owned tokens are left, neither t1 nor t2.
            assertTrue(IInAppBillingService.Stub.ownedTokens.isEmpty());
        } finally {
            LobbyRun.config("UX", "LU");
        }
    }
}
