/*
 * Robolectric tests of the shop's money, form and order-list rules, run against the real fragments
 * and adapter. The checkout helper puts a cart into the static Preferences cart maps, then adds a
 * ShopCheckOutFragment to a fresh activity, and the tests read its price fields or drive its
 * dialogs through AppHost steps. The order-list tests skip the fragment: they bind rows straight
 * from a ShopOrderAdapter and idle the main looper so posted text updates land before the row is
 * read.
 */
package com.swing.icaddie.Shop;

import android.os.Looper;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.libs.Preferences;
import com.pelvonia.api.model.OrderDetailModel;
import com.pelvonia.api.model.OrderListModel;
import com.pelvonia.api.model.OrderModel;
import com.pelvonia.api.model.ProductModel;
import com.swing.icaddie.AppHost;
import com.swing.icaddie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the shop jobs rest on: cart totals and freight, checkout field checks, order status and countdown text. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {
    /**
     * Shared driver: checkout pushes its activity onto this host's stack, and step and find then
     * act on what that activity shows.
     */
    final AppHost app = new AppHost();

    /** The product checkout over a cart of these products (PId, Price, sale price or 0, MembershipId, FreightPrice, count). */
    ShopCheckOutFragment checkout(int[]... cart) {
        // A bare activity, fully set up, holds the fragment under test. It goes on the host's
        // stack so app.activity() returns it.
        app.stack.push(Robolectric.buildActivity(AppCompatActivity.class).setup());
        // Preferences is initialised from this activity before any cart field is written.
        Preferences.initWithSharedPreferences(app.activity());
        // Each call starts from an empty cart, so products from an earlier call don't add to the
        // totals.
        Preferences.ShoppingCart = new SparseArray<>();
        for (int[] c : cart) {
            ProductModel p = new ProductModel();
            p.PId = c[0];
            p.Price = c[1];
            p.DiscountPrice = c[2];
            p.HasTimeRange = 1;
            // A nonzero sale price gets a sale that ends tomorrow, so it is live. A zero one gets
            // a sale that ended yesterday, so the list price applies. HasTimeRange = 1 makes the
            // window count.
            p.SaleEnd = LocalDate.now().plusDays(c[2] > 0 ? 1 : -1) + " 00:00:00";
            p.MembershipId = c[3];
            p.FreightPrice = c[4];
            // A stock of 9 is above every count the tests order.
            p.Quantity = 9;
            Preferences.ShoppingCart.put(p.PId, p);
            Preferences.ShoppingCartCount.put(p.PId, c[5]);
        }
        ShopCheckOutFragment f = ShopCheckOutFragment.newInstance();
        ((AppCompatActivity) app.activity()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    @Test
    public void cartTotalsTakeLiveSalePricesAndTheLargestFreightPerMember() {
        // Goods: product 1 on sale, 800 × 2 = 1600, plus 500 + 300 gives 2400. Freight takes the
        // largest per member: member 1 has 60 and 100, so 100. Member 2 has 80. That is 180 in
        // all, and 2580 in total.
        ShopCheckOutFragment f = checkout(new int[]{1, 1000, 800, 1, 60, 2}, new int[]{2, 500, 0, 1, 100, 1}, new int[]{3, 300, 0, 2, 80, 1});
        assertEquals("$2,400", f.mCheckOutInfoView.txt_price.getText().toString());
        assertEquals("$180", f.mCheckOutInfoView.txt_shipping.getText().toString());
        assertEquals("$2,580", f.mCheckOutInfoView.txt_total.getText().toString());
    }

    @Test
    public void checkoutNeedsEveryFieldAValidEmailAndAnEightDigitUniformNumber() throws Exception {
        ShopCheckOutFragment f = checkout(new int[]{1, 1000, 0, 1, 60, 1});
        app.step("tap layout_name");
        app.step("type input 王小明");
        app.step("pick 完成");
        // With only the name filled, Next gives the "fill in complete data" toast.
        app.step("tap btn_next");
        assertTrue(ShadowToast.showedToast("請填寫完整資料"));
        app.step("tap layout_email");
        // An address with no dot after the @ gives the bad-format toast, and PayEmail stays empty.
        app.step("type input ming@example");
        app.step("pick 完成");
        assertTrue(ShadowToast.showedToast("電子郵件格式不正確"));
        assertEquals("", f.requestModel.PayEmail);
        app.step("tap layout_receipt");
        app.step("pick 三聯式發票");
        app.step("pick 選擇");
        // For the triplicate invoice, seven digits keep the dialog's positive button disabled and
        // eight enable it.
        app.step("type input 1234567");
        assertFalse(app.find("md_buttonDefaultPositive").isEnabled());
        app.step("type input 12345678");
        assertTrue(app.find("md_buttonDefaultPositive").isEnabled());
        app.step("pick 完成");
        // The receipt line joins the invoice type and the uniform number with one space.
        assertEquals("三聯式發票 12345678", ((TextView) app.find("txt_receipt")).getText().toString());
        assertEquals("王小明", f.requestModel.SendName);
    }

    /**
     * Builds a list row with the given status code and creation time. ModifiedDate is fixed, so
     * rows that are no longer pending show that date. The detail list starts empty.
     */
    static OrderListModel order(String status, LocalDateTime created) {
        OrderListModel m = new OrderListModel();
        m.order = new OrderModel();
        m.order.Status = status;
        m.order.OrderNo = "IC1";
        m.order.CreateDate = created.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        m.order.ModifiedDate = "2026-01-02 10:00:00";
        m.detail = new ArrayList<>();
        return m;
    }

    @Test
    public void orderRowsShowStatusWithDateOrThePaymentCountdown() {
        LocalDateTime now = LocalDateTime.now();
        // Status 0 created five minutes ago must still show the pending countdown. Status 6
        // created forty minutes ago shows the payment-timeout text. Statuses 1, 3 and 5 show their
        // label and the modified date.
        List<OrderListModel> orders = List.of(order("0", now.minusMinutes(5)), order("6", now.minusMinutes(40)),
                order("1", now), order("3", now), order("5", now));
        // The countdown may read 24:xx or 25:xx, since seconds pass between building the order and
        // binding it.
        String[] shown = {"待付款 \\| 2[45]:\\d\\d", "付款逾時", "已付款 \\| 2026-01-02", "已取消 \\| 2026-01-02", "已退款 \\| 2026-01-02"};
        ShopOrderFragment.ShopOrderAdapter adapter = new ShopOrderFragment.ShopOrderAdapter();
        adapter.context = RuntimeEnvironment.getApplication();
        adapter.setData(orders);
        for (int i = 0; i < shown.length; i++) {
            // Each row gets a new holder of view type 0, inflated against a plain FrameLayout
            // parent.
            RecyclerView.ViewHolder h = adapter.onCreateViewHolder(new FrameLayout(adapter.context), 0);
            adapter.onBindViewHolder(h, i);
            // Idling runs the work the bind posted, so the state text is final when it is read.
            shadowOf(Looper.getMainLooper()).idle();
            String state = ((TextView) h.itemView.findViewById(R.id.txt_state)).getText().toString();
            // On failure the message is the text actually shown.
            assertTrue(state, state.matches(shown[i]));
        }
    }

    @Test
    public void aReusedOrderRowDropsThePreviousOrdersTitle() {
        OrderListModel hat = order("1", LocalDateTime.now());
        hat.detail.add(new OrderDetailModel());
        hat.detail.get(0).Title = "遮陽球帽";
        ShopOrderFragment.ShopOrderAdapter adapter = new ShopOrderFragment.ShopOrderAdapter();
        adapter.context = RuntimeEnvironment.getApplication();
        adapter.setData(List.of(hat, order("1", LocalDateTime.now())));
        RecyclerView.ViewHolder h = adapter.onCreateViewHolder(new FrameLayout(adapter.context), 0);
        adapter.onBindViewHolder(h, 0);
        // The same holder is bound again, to an order with no detail lines. The title set for the
        // first order must be cleared to empty, not left over.
        adapter.onBindViewHolder(h, 1);
        assertEquals("", ((TextView) h.itemView.findViewById(R.id.txt_title)).getText().toString());
    }
}
