/*
 * Drives the order screens in Robolectric against the shared backend server: my orders by status,
 * a seller's sales orders, and goods directed to the user. Expected values come mostly from the
 * server's tables through row, so the checks follow the data the server holds. submitOrder creates
 * unpaid orders through ConfirmOrderActivity, tab selects a ViewPager page and waits for its list,
 * and rows, texts and sns turn laid-out RecyclerView rows into comparable text. Orders created by
 * one test stay in the tables, so later list checks use contains or sets built from the tables.
 */
package com.galtavia.ZiYou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galtavia.ZiYou.activity.WebViewActivity;
import com.galtavia.ZiYou.goods.details.GoodsDetailsActivity;
import com.galtavia.ZiYou.goods.directiongoodslist.DirectionGoodsListActivity;
import com.galtavia.ZiYou.order.confirm.ConfirmOrderActivity;
import com.galtavia.ZiYou.order.details.GoodsOrderDetailsActivity;
import com.galtavia.ZiYou.order.mine.MineGoodsOrderActivity;
import com.galtavia.ZiYou.order.saleorder.MineSaleOrderActivity;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;

/** Jobs 19-21: my orders, my sales orders, goods directed to me. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * The same server as Host.SERVER; the first read of it starts the server and points the app's
     * base URL at it.
     */
    static final BackendServer SERVER = Host.SERVER;

    /**
     * Storing the token is all logging in takes here; screens built afterwards act as phone.
     */
    static void login(String phone) {
        SharedPreferencesUtil.setToken(RuntimeEnvironment.getApplication(), SERVER.tokenFor(phone));
    }

    /**
     * First row of table whose key, read as text, equals value, or null; getString turns numbers
     * into text, so "2" matches a numeric 2.
     */
    static JSONObject row(String table, String key, String value) {
        for (JSONObject r : SERVER.table(table).toJavaList(JSONObject.class)) {
            if (value.equals(r.getString(key))) {
                return r;
            }
        }
        return null;
    }

    /** Lays the list out and returns its row views. */
    static List<View> rows(RecyclerView rv) {
        // Layout is what creates the row views; only rows that fit in 8000 pixels are returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(rv.getChildAt(i));
        }
        return out;
    }

    /** Buys goods through ConfirmOrderActivity with the default address; returns the new unpaid order's id. */
    static String submitOrder(String goodsId) {
        // One item of the goods, both extras passed as text.
        Intent intent = new Intent().putExtra("goods_id", goodsId).putExtra("goods_num", "1");
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // The goods name shows once the order preview has loaded, so pay is pressed only after
        // that reply.
        Host.idleUntil(() -> confirm.<android.widget.TextView>findViewById(R.id.tv_name_activity_confirm_order).length() > 0);
        confirm.findViewById(R.id.btn_pay_activity_confirm_order).performClick();
        // Pay starts the payment screen, whose intent carries the new order's id; it stays queued
        // until read below.
        Host.idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        return shadowOf(confirm).getNextStartedActivity().getStringExtra("order_id");
    }

    /** Selects the tab and returns the rows of its page, once its list has loaded. */
    static List<View> tab(AppCompatActivity activity, int tabLayoutId, int pagerId, int rvId, int index) {
        ViewPager pager = activity.findViewById(pagerId);
        // Selecting the tab moves the pager, but the page's fragment is only found after the decor
        // view is measured and laid out at 1080 by 1920.
        activity.<TabLayout>findViewById(tabLayoutId).getTabAt(index).select();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and position,
        // which is how the page for index is found.
        Host.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + index) != null);
        View page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + index).getView();
        RecyclerView rv = page.findViewById(rvId);
        // A tab with no rows makes this wait time out after ten seconds, so tab is only used where
        // orders are expected.
        Host.idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        return rows(rv);
    }

    /**
     * Each row becomes its texts joined by '|', e.g. 未支付|大理扎染桌旗|X1|取消订单|去支付, which the contains
     * checks match.
     */
    static List<String> texts(List<View> views) {
        List<String> out = new ArrayList<>();
        for (View v : views) {
            out.add(String.join("|", Host.texts(v)));
        }
        return out;
    }

    @Test
    public void myOrders_tabsCancelDetailsAndReceipt() {
        login("13800000001");
        // The order placed now is the newest unpaid one, which tab 1 must list first.
        String unpaid = submitOrder("4");
        MineGoodsOrderActivity orders = Robolectric.buildActivity(MineGoodsOrderActivity.class).setup().get();
        int tl = R.id.tl_activity_mine_goods_orders, vp = R.id.vp_activity_mine_goods_orders, rv = R.id.rv_fragment_mine_goods_order;

        // Tab 0 lists orders of every status.
        String all = texts(tab(orders, tl, vp, rv, 0)).toString();
        assertTrue(all, all.contains("未支付|大理扎染桌旗|X1") && all.contains("待收货|蒙顶甘露 250克|X2")
                && all.contains("已完成|云南普洱茶饼 357克|X1"));

        // 未支付: the newest order first, with pay and cancel
        View row = tab(orders, tl, vp, rv, 1).get(0);
        assertEquals("[未支付, 大理扎染桌旗, X1, 取消订单, 去支付]", Host.texts(row).toString());
        row.findViewById(R.id.btn_pay_item_mine_goods_order).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        // The payment page gets the path with the new order's id, the id itself and is_goods "1".
        assertEquals("/find/purchase2/order_id/" + unpaid, pay.getStringExtra("url"));
        assertEquals(unpaid, pay.getStringExtra("order_id"));
        assertEquals("1", pay.getStringExtra("is_goods"));
        // its details' pay button opens the same page
        row.performClick();
        // Clicking the row itself started the details screen, built here from that intent.
        GoodsOrderDetailsActivity toPay = Robolectric.buildActivity(GoodsOrderDetailsActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        Host.idleUntil(() -> Host.texts(toPay.getWindow().getDecorView()).contains("去支付"));
        toPay.findViewById(R.id.btn_confirm_activity_goods_order_details).performClick();
        Intent payAgain = shadowOf(toPay).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), payAgain.getComponent().getClassName());
        for (String extra : new String[]{"url", "order_id", "is_goods"}) {
            assertEquals(pay.getStringExtra(extra), payAgain.getStringExtra(extra));
        }
        // The row from tab 1 is still attached; cancelling must set status 4 on the server, then
        // show 订单已取消.
        row.findViewById(R.id.btn_cancel_item_mine_goods_order).performClick();
        Host.idleUntil(() -> "4".equals(row("orders", "order_id", unpaid).getString("status")));
        Host.idleUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));

        // 待收货: the row opens the details, whose button confirms the receipt
        row = tab(orders, tl, vp, rv, 2).get(0);
        assertEquals("[待收货, 蒙顶甘露 250克, X2, 确认收货]", Host.texts(row).toString());
        row.performClick();
        Intent open = shadowOf(orders).getNextStartedActivity();
        assertEquals(GoodsOrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The order is looked up by the id the click passed, so its order_sn and address come from
        // the server data.
        JSONObject order = row("orders", "order_id", open.getStringExtra("order_id"));
        GoodsOrderDetailsActivity details = Robolectric.buildActivity(GoodsOrderDetailsActivity.class, open).setup().get();
        Host.idleUntil(() -> Host.texts(details.getWindow().getDecorView()).contains(order.getString("order_sn")));
        List<String> shown = Host.texts(details.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("蒙顶甘露 250克", "待收货", "x2", "¥176.00",
                "小鹿", "13800000001", order.getString("address"), "确认收货")));
        details.findViewById(R.id.btn_confirm_activity_goods_order_details).performClick();
        Host.idleUntil(details::isFinishing);
        // Confirming the receipt sets status 3, the status the sales test counts as done.
        assertEquals("3", row("orders", "order_id", order.getString("order_id")).getString("status"));
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
        // Details that can't be loaded leave the button doing nothing.
        GoodsOrderDetailsActivity refused = Robolectric.buildActivity(GoodsOrderDetailsActivity.class,
                new Intent().putExtra("order_id", "0")).setup().get();
        // Order id 0 is answered with 订单不存在, and the confirm button then starts nothing.
        Host.idleUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        refused.findViewById(R.id.btn_confirm_activity_goods_order_details).performClick();
        assertEquals(null, shadowOf(refused).getNextStartedActivity());

        String done = texts(tab(orders, tl, vp, rv, 3)).toString();
        // The done tab must leave out unpaid and awaiting-receipt rows.
        assertTrue(done, done.contains("已完成|云南普洱茶饼 357克|X1") && !done.contains("未支付") && !done.contains("待收货"));
    }

    @Test
    public void mySalesOrders_inProgressAndDone() throws IOException {
        // The seller is found through the goods of order 2, so the screen is checked for whichever
        // user sells them.
        String goodsId = row("orders", "order_id", "2").getString("goods_id");
        String seller = row("goods", "goods_id", goodsId).getString("user_id");
        login("13800000001");
        // Two new orders from 13800000001 add to the seller's in-progress tab; bought is cancelled
        // later.
        String bought = submitOrder(goodsId);
        submitOrder(goodsId);
        // The seller logs in by their user_name.
        login(row("users", "user_id", seller).getString("user_name"));
        Set<String> going = new HashSet<>(), done = new HashSet<>();
        for (JSONObject o : SERVER.table("orders").toJavaList(JSONObject.class)) {
            // Expected split: the seller's orders other than status 4; status 3 goes to done,
            // every other status to in progress.
            if (seller.equals(o.getString("seller_id")) && !"4".equals(o.getString("status"))) {
                ("3".equals(o.getString("status")) ? done : going).add(o.getString("order_sn"));
            }
        }
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<MineSaleOrderActivity> screen = Robolectric.buildActivity(MineSaleOrderActivity.class).setup();
        MineSaleOrderActivity sales = screen.get();
        int tl = R.id.tl_activity_mine_sale_order, vp = R.id.vp_activity_mine_sale_order, rv = R.id.rv_fragment_mine_sale_order;
        assertEquals(going, sns(tab(sales, tl, vp, rv, 0), "状态：进行中"));
        assertEquals(done, sns(tab(sales, tl, vp, rv, 1), "状态：已完成"));

        // The buyer cancels; back on the screen, the reload shows one order fewer.
        MeJobsTest.api("user/goods_order_quxiao", "token", SERVER.tokenFor("13800000001"), "order_id", bought);
        going.remove(row("orders", "order_id", bought).getString("order_sn"));
        // Pausing and resuming makes the screen reload; the wait re-reads tab 0 until its order
        // numbers match, since the reply arrives on another thread.
        screen.pause().resume();
        Host.idleUntil(() -> sns(tab(sales, tl, vp, rv, 0), "状态：进行中").equals(going));
    }

    /**
     * Every row must show the tab's status label; order numbers go into a set, so row order does
     * not matter.
     */
    static Set<String> sns(List<View> rows, String status) {
        Set<String> out = new HashSet<>();
        for (View r : rows) {
            assertTrue(Host.texts(r).contains(status));
            out.add(((android.widget.TextView) r.findViewById(R.id.tv_sn_item_mine_sale_order)).getText().toString());
        }
        return out;
    }

    @Test
    public void goodsDirectedToMe() {
        login("13800000001");
        // The goods named in the directions row with dxid "1", and their name, are what the list
        // must show.
        String goodsId = row("directions", "dxid", "1").getString("goods_id");
        String name = row("goods", "goods_id", goodsId).getString("goods_name");
        DirectionGoodsListActivity list = Robolectric.buildActivity(DirectionGoodsListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_goods_activity_goods_list);
        Host.idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        // The last row showing the name is kept.
        View hit = null;
        for (View r : rows(rv)) {
            if (Host.texts(r).contains(name)) {
                hit = r;
            }
        }
        assertTrue(texts(rows(rv)).toString(), hit != null);
        // The price is shown as ¥ followed by the server's price text.
        assertTrue(Host.texts(hit).contains("¥" + row("goods", "goods_id", goodsId).getString("price")));
        hit.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), open.getComponent().getClassName());
        // Opening the row passes its goods_id to the details screen.
        assertEquals(goodsId, open.getStringExtra("goods_id"));
    }
}
