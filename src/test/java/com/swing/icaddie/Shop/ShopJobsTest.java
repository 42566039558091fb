/*
 * Tests the shop and tee-time ticket screens, each starting from app launch and logging in with
 * the LOGIN step string. play runs "|"-separated steps in order. server() calls the test server
 * directly with the app's token, either to create orders without the screens or to check what the
 * screens sent. Each test gets a new AppHost and server, and expects its first order to have id 1.
 */
package com.swing.icaddie.Shop;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrifen.libs.Preferences;
import com.swing.icaddie.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The shop and tee-time ticket jobs, each from the app's start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /**
     * Waits for start-up, dismisses a dialog, types the phone and password, logs in, then opens
     * the side menu so the next step can pick the shop or tickets.
     */
    static final String LOGIN = "wait 8|pick 確定|type edt_phone 0912345678|type edt_password 123456|tap btn_login|wait 10|tap action_menu|";
    /**
     * Fills the payer's name, phone, email and address, each in its own input dialog closed with
     * its confirm button.
     */
    static final String PAYER = "tap layout_name|type input 王小明|pick 完成|tap layout_phone|type input 0912345678|pick 完成|"
            + "tap layout_email|type input ming@example.com|pick 完成|tap layout_address|type input 台北市信義路一段1號|pick 完成|";
    final AppHost app = new AppHost();

    @Before
    public void start() throws Exception {
        // ShoppingCart is a static field, so a new SparseArray, set before start, keeps an earlier
        // test's cart out of this one.
        Preferences.ShoppingCart = new SparseArray<>();
        app.start();
    }

    @After
    public void stop() {
        app.server.stop();
    }

    void play(String steps) throws Exception {
        // split takes a regex, so "|" must be escaped.
        for (String s : steps.split("\\|")) app.step(s);
    }

    /** A POST (or, without a form, a GET) to the replacement server with the app's token; the reply body. */
    String server(String path, String form) throws Exception {
        // The Authorization header carries the raw token with no scheme prefix.
        HttpURLConnection c = (HttpURLConnection) new URL(app.server.baseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", Preferences.Access_Token);
        if (form != null) {
            // Writing a body turns the request into a POST; with no form it stays a GET.
            c.setDoOutput(true);
            // The form is sent as raw UTF-8 with no URL encoding.
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request; an error status throws instead of returning
        // a body.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * A ticket order (type 1) for course 1, with one paying player and product 11 at a price of
     * 10,400.
     */
    static final String TICKET = "OrderType=1&GolfCourseId=1&playerinfo=[{\"Name\":\"王小明\",\"Phone\":\"0912345678\",\"PayPlayer\":\"1\"}]"
            + "&productinfo=[{\"Quantity\":1,\"Price\":10400,\"ProductId\":11,\"FreightPrice\":0}]";

    /** An order as the checkout screens send it (their JSON holds no character that a form would escape). */
    void order(String form) throws Exception {
        // Fixed payer and recipient fields are put in front of the caller's form.
        server("/api/Order", "Action=ADD&InvoiceType=0&PayName=王小明&PayPhone=0912345678&PayEmail=ming@example.com&PayAddress=台北市"
                + "&SendName=王小明&SendPhone=0912345678&SendEmail=ming@example.com&SendAddress=台北市&" + form);
    }

    @Test
    public void browseFilterSortSearchDetailAndAddToCart() throws Exception {
        play(LOGIN + "tap menu_shop|wait 3|tap btn_filter|pick 球具配件|pick 手套|wait 2|tap btn_order|pick 價格由低到高|wait 2");
        // Counts "txt_product " in the screen dump: the number of split pieces minus one is the
        // number of matches, so exactly one product remains after the filter.
        assertEquals(1, app.screen().split("txt_product ").length - 1);
        assertEquals("小羊皮手套 左手", app.text("txt_product"));
        play("tap action_search|type searchView 球|wait 2");
        // The search replaces the filtered list.
        assertEquals("碳纖維開球木桿 10.5度", app.text("txt_product"));
        play("tap action_search_cancel|wait 2");
        // Cancelling the search restores the filtered, sorted list.
        assertEquals("小羊皮手套 左手", app.text("txt_product"));
        play("tap action_search|type searchView 三層球|wait 2|tap img|wait 2");
        assertEquals("三層球 一打12顆", app.text("txt_product"));
        play("tap layout_more|wait 1");
        // "More" shows the product description in a WebView.
        assertTrue(app.find("webView").isShown());
        play("back|tap btn_add_cart");
        assertTrue(ShadowToast.showedToast("加入購物車成功！"));
        // The cart SparseArray holds the added ball under key 4.
        assertEquals("三層球 一打12顆", Preferences.ShoppingCart.get(4).Title);
    }

    @Test
    public void cartKeepsQuantitiesWithinStockRemovesAndTotalsWithFreight() throws Exception {
        play(LOGIN + "tap menu_shop|wait 3|tap btn_filter|pick 球桿|pick 開球木桿|wait 2|tap btn_cart_add|"
                + "tap btn_filter|pick 鐵桿組|wait 2|tap btn_cart_add|tap action_cart|tap btn_remove|pick 確定");
        // After the first item is removed, the iron set is left.
        assertEquals("鍛造鐵桿組 5-P", app.text("txt_product"));
        play("tap btn_quantity_plus|tap btn_quantity_plus|tap btn_quantity_plus");
        // Three presses of plus, starting from 1, stop at 3, the stock limit.
        assertEquals("3", app.text("txt_quantity"));
        play("tap btn_quantity_minus|tap btn_pay");
        // After one minus the quantity is 2, and the total includes freight, shown as formatted in
        // the dump.
        assertTrue(app.screen().contains("txt_total AppCompatTextView \"$56,200\""));
    }

    @Test
    public void productCheckoutCreatesAnUnpaidOrderAndGoesOnToItsPayment() throws Exception {
        play(LOGIN + "tap menu_shop|wait 3|tap btn_cart_add|tap action_cart|tap btn_quantity_plus|tap btn_pay|" + PAYER
                + "tap layout_receipt|pick 三聯式發票|pick 選擇|type input 12345678|pick 完成|tap btn_next|"
                + "tap layout_card|type edt_card1 4311|type edt_card2 9522|type edt_card3 2222|type edt_card4 4242|pick 完成|"
                + "tap layout_expiration|pick 完成|tap layout_verify|type input 123|pick 完成|tap btn_check|tap btn_payment|tap btn_confirm|wait 3");
        String order = server("/api/Order", "Action=DETAIL&Id=1");
        // Order 1 is unpaid (status 0), with its amount, freight 80, and the uniform number typed
        // for the three-part invoice.
        assertTrue(order, order.contains("\"Status\":\"0\"") && order.contains("\"Amount\":\"980\"") && order.contains("\"FreightPrice\":\"80\"")
                && order.contains("\"UniformNum\":\"12345678\""));
        // After confirming, the WebView loads the repay page for order 1.
        assertEquals(app.server.baseUrl() + "/OrderRePay?OrderId=1", shadowOf((WebView) app.find("webView")).getLastLoadedUrl());
        // Checkout stores a pay token and keeps the card's last four digits.
        assertTrue(Preferences.HasPayToken);
        assertEquals("4242", Preferences.Card4No);
    }

    @Test
    public void shopSettingsShowAndRemoveTheSavedCard() throws Exception {
        play(LOGIN + "tap menu_shop|wait 2");
        // These are set after the shop opens, so the settings screen reads a saved card.
        Preferences.HasPayToken = true;
        Preferences.Card4No = "4242";
        play("pick 設定|tap layout_item1");
        assertEquals("已綁定信用卡資訊：\n**** **** **** 4242", app.text("md_content"));
        // After the card is deleted, opening the item again shows the no-card toast.
        play("pick 刪除|tap layout_item1");
        assertFalse(Preferences.HasPayToken);
        assertTrue(ShadowToast.showedToast("尚未設定常用信用卡"));
    }

    @Test
    public void ticketSearchDetailAndCheckoutMakeAnOrderWithItsCountdown() throws Exception {
        play(LOGIN + "tap menu_ticket|wait 3|tap action_search|tap btn_location|pick 北區|pick 確定|tap btn_golfcourse|pick 林口松園高爾夫球場|pick 確定|"
                + "tap day|date 3|pick OK|tap time|pick 早球|pick 確定|pick 確定|wait 3");
        // The search returns exactly one ticket product.
        assertEquals(1, app.screen().split("txt_product ").length - 1);
        play("pick 林口松園 平日早球|wait 3|tap layout_specification|pick 2 客 / 1 桿弟 / 1 球車|pick 確定");
        assertEquals("$ 6,000", app.text("txt_total"));
        TextView terms = (TextView) app.find("txt_please_read");
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        app.pass(1000);
        assertTrue(app.text("md_title").contains("服務條款"));
        play("pick 確定|tap btn_buy|wait 2|" + PAYER + "tap layout_receipt|pick 二聯式發票|pick 選擇|tap btn_next");
        // Pressing next without the agreement box checked shows the must-agree toast.
        assertTrue(ShadowToast.showedToast("請先閱讀並同意服務條款及購買與退款政策"));
        play("tap btn_check|tap btn_next");
        // With the box checked, a missing player shows the fill-player toast.
        assertTrue(ShadowToast.showedToast("請填寫球員資料"));
        play("tap layout_player_1|type edt_name 王小明|type edt_phone 0912345678|pick 完成|tap layout_remark|type input 請安排同組|pick 完成|"
                + "tap btn_next|pick 確定|wait 3");
        assertTrue(app.text("txt_order_state").startsWith("待付款"));
        // The countdown has just started from 30 minutes, so it reads 30:00 or 29:xx.
        assertTrue(app.text("txt_order_timeout").matches("(29:\\d\\d|30:00)"));
        String orders = server("/api/Order", "Action=LIST_1");
        // The remark, Main 1 and unpaid status reached the server.
        assertTrue(orders, orders.contains("\"Remark\":\"請安排同組\"") && orders.contains("\"Main\":\"1\"") && orders.contains("\"Status\":\"0\""));
    }

    @Test
    public void ordersTabListsWithStatusAndCountdownAndOpensBothDetails() throws Exception {
        play(LOGIN + "tap menu_shop|wait 2");
        // A product order: price 490 plus freight 80.
        order("OrderType=0&GolfCourseId=0&productinfo=[{\"Quantity\":1,\"Price\":490,\"ProductId\":8,\"FreightPrice\":80}]");
        order(TICKET);
        play("pick 訂單|wait 2");
        // The first order row shows the pending state, then the countdown after " | ".
        assertTrue(app.text("txt_state").matches("待付款 \\| (29:\\d\\d|30:00)"));
        play("pick 遮陽球帽|wait 2");
        // 570 = 490 + 80 freight.
        assertEquals("$570", app.text("txt_total"));
        assertTrue(app.text("txt_order_state").startsWith("待付款 | "));
        // The ticket order appears under the ticket section's orders tab.
        play("back|tap action_menu|tap menu_ticket|wait 2|pick 訂單|wait 2|pick 林口松園 平日早球|wait 2");
        assertEquals("林口松園高爾夫球場", app.text("txt_golfcourse"));
        // The amount comes from TICKET's price of 10,400.
        assertEquals("$ 10,400", app.text("txt_amount"));
    }

    @Test
    public void paymentPageIsServedPlainAndTheOrderStaysUnpaid() throws Exception {
        play(LOGIN + "tap menu_ticket|wait 2");
        order(TICKET);
        play("pick 訂單|wait 2|pick 林口松園 平日早球|wait 2|tap btn_payment|wait 2");
        String url = shadowOf((WebView) app.find("webView")).getLastLoadedUrl();
        assertEquals(app.server.baseUrl() + "/OrderRePay?OrderId=1", url);
        // The page is fetched by path alone as a GET, and it says the order stays unpaid.
        assertTrue(server(url.substring(app.server.baseUrl().length()), null).contains("訂單維持未付款"));
        play("back|wait 2");
        assertTrue(app.text("txt_order_state").startsWith("待付款"));
        // The server still reports status 0 after the payment page was visited.
        assertTrue(server("/api/Order", "Action=DETAIL&Id=1").contains("\"Status\":\"0\""));
    }

    @Test
    public void aTicketOrderLeavesTheProductCart() throws Exception {
        // A product goes into the cart first, then a ticket is bought.
        play(LOGIN + "tap menu_shop|wait 3|tap btn_cart_add|tap action_menu|tap menu_ticket|wait 3|pick 林口松園 平日早球|wait 3|tap btn_buy|wait 2|"
                + PAYER + "tap layout_receipt|pick 二聯式發票|pick 選擇|tap btn_check|"
                + "tap layout_player_1|type edt_name 王小明|type edt_phone 0912345678|pick 完成|tap btn_next|pick 確定|wait 3");
        assertTrue(app.text("txt_order_state").startsWith("待付款"));
        // The ticket purchase leaves that one product in the cart.
        assertEquals(1, Preferences.ShoppingCart.size());
    }
}
