/*
 * Exercises the goods screens (list, details, buying, addresses, publishing and the seller's own
 * goods) under Robolectric against the backend at Host.SERVER. Tests seed data by posting forms
 * straight to the server's /Api paths with api(), log in by storing a token from SERVER.tokenFor,
 * and drive the screens through the view helpers. Results are checked on screen and in the
 * server's tables, read with find and rows. Tests that need a seller of their own register a new
 * phone through newUser. Tests that put goods on sale take them off again, so lists other tests
 * read keep their seeded contents. await wraps Host.idleUntil so a timeout still reports the value
 * that came instead.
 */
package com.galtavia.ZiYou;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtavia.ZiYou.activity.ShareActivity;
import com.galtavia.ZiYou.activity.WebViewActivity;
import com.galtavia.ZiYou.activity.login.LoginNumberActivity;
import com.galtavia.ZiYou.base.BaseFragment;
import com.galtavia.ZiYou.goods.details.GoodsDetailsActivity;
import com.galtavia.ZiYou.goods.directionlist.DirectionListActivity;
import com.galtavia.ZiYou.goods.list.GoodsListActivity;
import com.galtavia.ZiYou.goods.mine.MinePublishedGoodsActivity;
import com.galtavia.ZiYou.goods.publish.GoodsPublishActivity;
import com.galtavia.ZiYou.okhttp.view.CustomProgressDialog;
import com.galtavia.ZiYou.order.address.AddressEditActivity;
import com.galtavia.ZiYou.order.address.AddressListActivity;
import com.galtavia.ZiYou.order.confirm.ConfirmOrderActivity;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.view.GoodsListFilterPopup;
import com.galtavia.ZiYou.view.PictureUploadView;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;
import java.util.function.Supplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goods jobs 12-18 through the app's screens against the backend stand-in, then the rules they rest on:
 * the login check on a goods tile, the publish/draft/edit branching and the refusals the publish screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

    /**
     * The shared backend; its tables are read directly to check what the screens sent.
     */
    private static final BackendServer SERVER = Host.SERVER;
    /** A 1x1 PNG, put in the Pictures folder for the gallery stand-in to offer. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    /**
     * Counter behind newUser's phone numbers. It is static, so it keeps rising across the tests in
     * one run, and it also moves past numbers the server turns down.
     */
    private static int phones;

    /**
     * Robolectric's application, used for tokens, permissions and intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // ---- jobs

    @Test
    public void goodsListSearchOriginCategorySort() {
        // Goods enough for a second page (6 of the seed's are for sale to all).
        String seller = SERVER.tokenFor(newUser());
        List<String> extra = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Each release returns the new goods_id, which is kept so the goods can be taken off
            // sale at the end. With the six seeded goods this makes eleven for sale, one more than
            // the ten rows the wait after the pull expects on page 1.
            extra.add(api("goods/release", "token", seller, "goods_name", "旅行收纳袋" + i, "price", "30", "chandi", "5", "leixing", "5",
                    "goods_pic", "/img/placeholder.png", "goods_introduce", "轻便耐用。", "fb_selection", "0").getJSONObject("data").getString("goods_id"));
        }
        // Logged in, so tapping a tile opens its details rather than login;
        // goodsTileWithoutTokenOpensLogin covers the other case.
        login("13800000001");
        GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_goods_activity_goods_list);
        // Waiting for one seeded name means the first page has arrived.
        await(true, () -> col(rv, R.id.tv_name_item_goods_list).contains("川味腊肠礼盒"));
        // A pull at the end loads page 2; a search then starts again at page 1.
        pull(rv, true);
        Host.idleUntil(() -> rv.getAdapter().getItemCount() > 10);
        EditText keys = a.findViewById(R.id.et_search_activity_goods_list);
        keys.setText("茶");
        // Only an Enter key-down is dispatched, and it starts the search.
        keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        await(Arrays.asList("西湖龙井 100克", "云南普洱茶饼 357克", "蒙顶甘露 250克"), () -> col(rv, R.id.tv_name_item_goods_list));
        a.findViewById(R.id.tv_sort_activity_goods_list).performClick();
        // popup waits until the latest popup window is showing, which here is the sort menu.
        clickText(popup().getContentView(), "价格从低到高");
        // Ascending by price: 88 < 128 < 158.
        await(Arrays.asList("¥88.00", "¥128.00", "¥158.00"), () -> col(rv, R.id.tv_price_item_goods_list));
        a.findViewById(R.id.tv_origin_activity_goods_list).performClick();
        clickText(popup().getContentView(), "云南");
        await(Arrays.asList("云南普洱茶饼 357克"), () -> col(rv, R.id.tv_name_item_goods_list));
        // The keyword is cleared before the category is chosen, so the next reload drops the 茶
        // filter. The origin and the sort stay, as the three header texts show.
        keys.setText("");
        a.findViewById(R.id.tv_category_activity_goods_list).performClick();
        clickText(popup().getContentView(), "手工艺品");
        await(Arrays.asList("大理扎染桌旗"), () -> col(rv, R.id.tv_name_item_goods_list));
        assertEquals(Arrays.asList("云南", "手工艺品", "价格从低到高"), Arrays.asList(text(a, R.id.tv_origin_activity_goods_list),
                text(a, R.id.tv_category_activity_goods_list), text(a, R.id.tv_sort_activity_goods_list)));
        // The only row left is 大理扎染桌旗, and its details intent carries goods_id "4".
        row(rv, 0).performClick();
        Intent details = started(a, GoodsDetailsActivity.class);
        assertEquals("4", details.getStringExtra("goods_id"));
        // off sale again, so the public lists other tests read stay as seeded
        for (String id : extra) {
            api("user/goods_sale", "token", seller, "goods_id", id, "sale", "0");
        }
    }

    @Test
    public void goodsDetailsBannerShareAndContact() {
        login("13800000001");
        // details returns only once the content group is visible, that is after the goods reply.
        GoodsDetailsActivity a = details("5");
        // Row 0 is the header with the banner, name, price, origin and introduction.
        View head = row((RecyclerView) a.findViewById(R.id.rv_activity_goods_details), 0);
        assertTrue(Host.texts(head).containsAll(Arrays.asList("西湖龙井 100克", "158.00", "浙江", "狮峰龙井雨前茶。")));
        Banner banner = head.findViewById(R.id.banner_activity_goods_details);
        // The banner's first child is its ViewPager; one page means the goods has a single
        // picture.
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // Three rows make up the whole details list.
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rv_activity_goods_details)).getAdapter().getItemCount());

        a.findViewById(R.id.btn_share_activity_goods_details).performClick();
        Intent toShare = started(a, ShareActivity.class);
        assertEquals("西湖龙井 100克", toShare.getStringExtra("title"));
        // The shared link is the download page, not the goods page.
        assertEquals(SERVER.baseUrl() + "/Download/index.html", toShare.getStringExtra("webUrl"));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, toShare).setup().get();
        // The share_wx option sends a plain-text share through a chooser and finishes the share
        // screen.
        share.findViewById(R.id.share_wx).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String sent = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(sent, sent.contains("西湖龙井 100克") && sent.contains("狮峰龙井雨前茶。") && sent.contains("http"));
        assertTrue(share.isFinishing());

        a.findViewById(R.id.btn_contract_activity_goods_details).performClick();
        // The chat URL ends in 5, the same number as the goods id here.
        assertEquals(SERVER.baseUrl() + "/notice/chat/chat_id/5", loadedUrl(started(a, WebViewActivity.class)));
    }

    @Test
    public void buyQuantityConfirmSubmitPaymentPage() {
        String phone = newUser();
        String token = login(phone);
        // A default address is stored first, so the confirm screen has one to show.
        api("User/address_add", "token", token, "name", "买家甲", "mobile", phone, "sheng", "上海市", "shi", "上海市",
                "xian", "徐汇区", "address", "漕溪路 1 号", "is_default", "1");
        GoodsDetailsActivity a = details("5");
        a.findViewById(R.id.btn_buy_now_activity_goods_details).performClick();
        View pop = popup().getContentView();
        // The quantity starts at 1; one press of plus makes it 2, which travels as a string extra.
        pop.findViewById(R.id.btn_plus_popup_buy_now).performClick();
        pop.findViewById(R.id.btn_confirm_popup_buy_now).performClick();
        Intent toConfirm = started(a, ConfirmOrderActivity.class);
        assertEquals("2", toConfirm.getStringExtra("goods_num"));

        ActivityController<ConfirmOrderActivity> screen = Robolectric.buildActivity(ConfirmOrderActivity.class, toConfirm).setup();
        ConfirmOrderActivity c = screen.get();
        // The total is 158.00 × 2 = 316.00.
        await("实付款：¥316.00", () -> text(c, R.id.tv_price_total_activity_confirm_order));
        assertEquals(Arrays.asList("买家甲", "x2", "西湖龙井 100克"), Arrays.asList(text(c, R.id.tv_name_activity_confirm_order),
                text(c, R.id.tv_num_activity_confirm_order), text(c, R.id.tv_goods_name_activity_confirm_order)));
        // To the address list, where a new default is added; back, the order goes to it.
        c.findViewById(R.id.tv_name_activity_confirm_order).performClick();
        // Only the start of the address list is checked and removed from the queue; the new
        // default is then added through the API instead of the screen.
        started(c, AddressListActivity.class);
        api("User/address_add", "token", token, "name", "买家乙", "mobile", phone, "sheng", "上海市", "shi", "上海市",
                "xian", "静安区", "address", "南京西路 2 号", "is_default", "1");
        // Pausing and resuming makes the confirm screen load the default address again, now 买家乙.
        screen.pause().resume();
        await("买家乙", () -> text(c, R.id.tv_name_activity_confirm_order));
        ((EditText) c.findViewById(R.id.et_note_activity_confirm_order)).setText("周末送达");
        c.findViewById(R.id.btn_pay_activity_confirm_order).performClick();
        // The pay click starts the web screen only after the order reply. peek does not remove the
        // intent, so started still gets it.
        await(true, () -> shadowOf(c).peekNextStartedActivity() != null);
        Intent pay = started(c, WebViewActivity.class);
        String orderId = pay.getStringExtra("order_id");
        // The url extra is a path, and the loaded URL shows that WebViewActivity puts the server's
        // base URL in front of it.
        assertEquals("/find/purchase2/order_id/" + orderId, pay.getStringExtra("url"));
        assertEquals("1", pay.getStringExtra("is_goods"));
        assertTrue(c.isFinishing());
        assertEquals(SERVER.baseUrl() + "/find/purchase2/order_id/" + orderId, loadedUrl(pay));

        // find returns the last matching row in table order.
        JSONObject order = find(SERVER.table("orders"), "order_id", orderId);
        // The stored order: this user, goods 5, quantity 2, the note, status 1 and the name of the
        // address chosen on resume.
        assertEquals(Arrays.asList(userId(phone), "5", "2", "周末送达", "1", "买家乙"), Arrays.asList(order.getString("user_id"),
                order.getString("goods_id"), order.getString("sum"), order.getString("beizhu"), order.getString("status"),
                order.getString("name")));
    }

    @Test
    public void addressesAddWithPickerEditSetDefaultDelete() {
        String phone = newUser();
        String token = login(phone);
        // The controller is kept so the list can be paused and resumed to reload later.
        ActivityController<AddressListActivity> list = Robolectric.buildActivity(AddressListActivity.class).setup();
        list.get().findViewById(R.id.btn_add_activity_address_list).performClick();
        // The edit screen is built from the intent the add button started.
        AddressEditActivity add = Robolectric.buildActivity(AddressEditActivity.class, started(list.get(), AddressEditActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.add_address_name)).setText("收件人甲");
        ((EditText) add.findViewById(R.id.add_address_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.add_address_address)).setText("科技园 1 号");
        add.findViewById(R.id.add_address_city).performClick();
        // The city field opens an AlertDialog that holds three NumberPicker wheels.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class);
        // spin also calls the wheel's listener, so each later wheel is refilled before it is
        // turned. Values 2, 1 and 1 give 广东省 深圳市 南山区, as the next wait shows.
        spin(wheels.get(0), 2);
        spin(wheels.get(1), 1);
        spin(wheels.get(2), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("广东省 深圳市 南山区", () -> text(add, R.id.add_address_city));
        add.findViewById(R.id.add_address_but).performClick();
        // Saving finishes the screen once the reply comes.
        await(true, add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // This new user's first address is stored as the default.
        JSONObject first = find(SERVER.table("addresses"), "name", "收件人甲");
        assertEquals(Arrays.asList("广东省", "深圳市", "南山区", "1"), Arrays.asList(first.getString("sheng"),
                first.getString("shi"), first.getString("xian"), first.getString("is_default")));

        // A second, non-default address is added through the API.
        api("User/address_add", "token", token, "name", "收件人乙", "mobile", phone, "sheng", "北京市", "shi", "北京市",
                "xian", "海淀区", "address", "中关村 2 号", "is_default", "0");
        // Pausing and resuming reloads the list, which then shows both addresses in table order.
        list.pause().resume();
        RecyclerView rv = list.get().findViewById(R.id.rv_activity_address_list);
        await(Arrays.asList("收件人甲", "收件人乙"), () -> col(rv, R.id.tv_name_item_address_list));
        row(rv, 1).findViewById(R.id.btn_edit_item_address_list).performClick();
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, started(list.get(), AddressEditActivity.class)).setup().get();
        // The edit screen loads the address from the server before filling its fields, hence the
        // wait.
        await("收件人乙", () -> text(edit, R.id.add_address_name));
        ((EditText) edit.findViewById(R.id.add_address_address)).setText("中关村 3 号");
        edit.findViewById(R.id.add_address_but).performClick();
        await(true, edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String second = find(SERVER.table("addresses"), "name", "收件人乙").getString("address_id");
        assertEquals("中关村 3 号", find(SERVER.table("addresses"), "address_id", second).getString("address"));

        // Checking the box on row 1 makes that address the default. The server then clears the
        // flag on the other address, and both checkboxes follow.
        row(rv, 1).findViewById(R.id.cb_default_item_address_list).performClick();
        await("设置成功", ShadowToast::getTextOfLatestToast);
        assertEquals("1", find(SERVER.table("addresses"), "address_id", second).getString("is_default"));
        assertEquals("0", find(SERVER.table("addresses"), "address_id", first.getString("address_id")).getString("is_default"));
        assertEquals(Arrays.asList(false, true), Arrays.asList(((CheckBox) row(rv, 0).findViewById(R.id.cb_default_item_address_list)).isChecked(),
                ((CheckBox) row(rv, 1).findViewById(R.id.cb_default_item_address_list)).isChecked()));

        // Deleting row 0 removes the first address from the list and from the server's table.
        row(rv, 0).findViewById(R.id.btn_delete_item_address_list).performClick();
        await(Arrays.asList("收件人乙"), () -> col(rv, R.id.tv_name_item_address_list));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(find(SERVER.table("addresses"), "address_id", first.getString("address_id")));
    }

    @Test
    public void publishGoodsWithPictureCategoryOrigin() {
        String phone = newUser();
        String token = login(phone);
        // A null intent opens the form for new goods.
        GoodsPublishActivity a = publishScreen(null);
        fillForm(a, "高原蜂蜜 500克");
        // footer clicks a control in the form's last row, where the mode and the buttons live.
        footer(a, R.id.btn_publish_activity_goods_publish);
        await(true, a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The user is new, so this is the one goods stored for that user id.
        JSONObject g = find(SERVER.table("goods"), "user_id", userId(phone));
        // 西藏 is stored as chandi 5 and 土特产 as leixing 2. flag 1 and is_on_sale 1 mark a published
        // goods, and fb_selection 0 marks the public mode.
        assertEquals(Arrays.asList("高原蜂蜜 500克", "68", "5", "2", "1", "0", "1"), Arrays.asList(g.getString("goods_name"),
                g.getString("price"), g.getString("chandi"), g.getString("leixing"), g.getString("flag"),
                g.getString("fb_selection"), g.getString("is_on_sale")));
        // The cover's URL must appear in the images table, which shows the picture was uploaded.
        assertTrue(find(SERVER.table("images"), "url", g.getString("goods_pic")) != null);
        // off sale again, so the public lists other tests read stay as seeded
        api("user/goods_sale", "token", token, "goods_id", g.getString("goods_id"), "sale", "0");
    }

    @Test
    public void saveDraftAndDirectItToAFan() {
        login("13800000002");
        GoodsPublishActivity a = publishScreen(null);
        fillForm(a, "川西手绘地图");
        // Switching to directional mode before Save changes what happens after the save.
        footer(a, R.id.rb_directional_activity_goods_publish);
        footer(a, R.id.btn_save_activity_goods_publish);
        await(true, a::isFinishing);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // Saving in directional mode finishes the form and also opens the fan list for the saved
        // goods.
        Intent toFans = started(a, DirectionListActivity.class);
        JSONObject g = find(SERVER.table("goods"), "goods_name", "川西手绘地图");
        assertEquals(g.getString("goods_id"), toFans.getStringExtra("goods_id"));
        // flag 0 marks a draft, and fb_selection 1 marks directional mode.
        assertEquals(Arrays.asList("0", "1"), Arrays.asList(g.getString("flag"), g.getString("fb_selection")));

        DirectionListActivity fans = Robolectric.buildActivity(DirectionListActivity.class, toFans).setup().get();
        RecyclerView rv = fans.findViewById(R.id.rv_activity_direction_list);
        // Waits for the two fan rows.
        await(2, () -> col(rv, R.id.tv_name_item_direction_list).size());
        // The row is picked by the position of the fan named 西湖边.
        row(rv, col(rv, R.id.tv_name_item_direction_list).indexOf("西湖边")).findViewById(R.id.btn_confirm_item_direction_list).performClick();
        await(true, fans::isFinishing);
        assertEquals("定向发布成功", ShadowToast.getTextOfLatestToast());
        // Read with that account's token, the directed list must now hold the map.
        JSONObject directed = api("user/goods_dx", "token", SERVER.tokenFor("13800000005"), "page", "1", "page_size", "10");
        assertTrue(directed.toJSONString(), directed.getJSONArray("data").toJSONString().contains("川西手绘地图"));
    }

    @Test
    public void myPublishedGoodsOnOffSaleAndEdit() {
        String phone = newUser();
        String token = login(phone);
        // Three detail pictures give the edit form rows to scroll past.
        String id = api("goods/release", "token", token, "goods_name", "竹编果篮", "price", "45", "chandi", "1", "leixing", "3",
                "goods_pic", "/img/placeholder.png", "goods_introduce", "手工竹编。", "fb_selection", "0",
                "goods_details_pic", "/img/placeholder.png,/img/placeholder.png,/img/placeholder.png").getJSONObject("data").getString("goods_id");
        // Taken off sale first, so the row's toggle offers 上架.
        api("user/goods_sale", "token", token, "goods_id", id, "sale", "0");
        MinePublishedGoodsActivity a = Robolectric.buildActivity(MinePublishedGoodsActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tl_activity_mine_published_goods);
        // Tab 3 is 已发布, the tab that lists this seller's published goods.
        assertEquals("已发布", tabs.getTabAt(3).getText().toString());
        ViewPager vp = a.findViewById(R.id.vp_activity_mine_published_goods);
        vp.setCurrentItem(3);
        // Pager fragments are tagged "android:switcher:<pager id>:<position>"; the wait ensures
        // the fragment for position 3 exists before its list is read.
        Host.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":3") != null);
        RecyclerView rv = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":3")
                .getView().findViewById(R.id.rv_published_goods);
        await(Arrays.asList("竹编果篮"), () -> col(rv, R.id.tv_name_item_published_goods));

        // The toggle's text names the action: 上架 while off sale, 下架 once on sale.
        assertEquals("上架", ((TextView) row(rv, 0).findViewById(R.id.btn_off_shelves_item_published_goods)).getText().toString());
        row(rv, 0).findViewById(R.id.btn_off_shelves_item_published_goods).performClick();
        await("已上架", ShadowToast::getTextOfLatestToast);
        assertEquals("1", find(SERVER.table("goods"), "goods_id", id).getString("is_on_sale"));
        assertEquals("下架", ((TextView) row(rv, 0).findViewById(R.id.btn_off_shelves_item_published_goods)).getText().toString());
        row(rv, 0).findViewById(R.id.btn_off_shelves_item_published_goods).performClick();
        await("已下架", ShadowToast::getTextOfLatestToast);
        assertEquals("0", find(SERVER.table("goods"), "goods_id", id).getString("is_on_sale"));

        row(rv, 0).findViewById(R.id.btn_edit_item_published_goods).performClick();
        Intent toEdit = started(a, GoodsPublishActivity.class);
        assertEquals(id, toEdit.getStringExtra("goods_id"));
        GoodsPublishActivity edit = publishScreen(toEdit);
        View head = head(edit);
        // The edit form loads the goods from the server, so the name arrives later.
        await("竹编果篮", () -> text(head, R.id.et_name_activity_goods_publish));
        // chandi 1 shows as 云南 and leixing 3 as 手工艺品.
        assertEquals(Arrays.asList("45", "云南", "手工艺品"), Arrays.asList(text(head, R.id.et_price_activity_goods_publish),
                text(head, R.id.tv_origin_activity_goods_publish), text(head, R.id.tv_category_activity_goods_publish)));
        ((EditText) head.findViewById(R.id.et_name_activity_goods_publish)).setText("竹编果篮 大号");
        // Scrolled down past the pictures and back, the form's head is bound again and keeps the edit.
        RecyclerView form = edit.findViewById(R.id.rv_activity_goods_publish);
        // At 10 px high, the head leaves the screen when scrolled. Scrolling back makes the list
        // bind it again, and the typed name must still be there.
        layout(form, 10);
        form.scrollBy(0, 100000);
        form.scrollBy(0, -100000);
        footer(edit, R.id.btn_publish_activity_goods_publish);
        await(true, edit::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Editing keeps one goods row for this user instead of adding one.
        assertEquals(1, rows(SERVER.table("goods"), "user_id", userId(phone)).size());
        JSONObject g = find(SERVER.table("goods"), "goods_id", id);
        // The goods is now published (flag 1), yet it stays off sale.
        assertEquals(Arrays.asList("竹编果篮 大号", "1", "0"), Arrays.asList(g.getString("goods_name"), g.getString("flag"), g.getString("is_on_sale")));

        // Eleven goods: a full first page, then a short second one that ends the list.
        for (int i = 0; i < 10; i++) {
            // Ten more goods, each released and at once taken off sale, make eleven in 已发布.
            api("user/goods_sale", "token", token, "sale", "0", "goods_id", api("goods/release", "token", token, "goods_name", "竹编杯垫" + i,
                    "price", "8", "chandi", "1", "leixing", "3", "goods_pic", "/img/placeholder.png", "fb_selection", "0").getJSONObject("data").getString("goods_id"));
        }
        // Pulling down refreshes page 1, a full ten rows.
        pull(rv, false);
        await(10, () -> rv.getAdapter().getItemCount());
        // Pulling up loads page 2, which holds only the eleventh goods.
        pull(rv, true);
        await(11, () -> rv.getAdapter().getItemCount());
        // The fragment's dialog is the progress dialog its page requests show.
        CustomProgressDialog busy = ((BaseFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":3")).dialog;
        await(false, busy::isShowing);
        // After a short page, a further pull must not send a request, so the dialog stays hidden.
        // It is checked at once, without idling.
        pull(rv, true);
        assertFalse("no page after the last is asked for", busy.isShowing());
    }

    // ---- rules

    @Test
    public void goodsTileWithoutTokenOpensLogin() {
        // No token is stored in this test, so tapping a tile must lead to login.
        GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_goods_activity_goods_list);
        await(true, () -> rv.getAdapter().getItemCount() > 0);
        row(rv, 0).performClick();
        // The login screen is opened without a goods_id extra.
        assertNull(started(a, LoginNumberActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void publishSaveDirectionalAndEditBranches() {
        String phone = newUser();
        login(phone);
        // public mode, Save: release_draft (a draft, off sale), no fan list
        GoodsPublishActivity save = publishScreen(null);
        ((EditText) head(save).findViewById(R.id.et_name_activity_goods_publish)).setText("草稿甲");
        // Save in public mode with only a name.
        footer(save, R.id.btn_save_activity_goods_publish);
        await(true, save::isFinishing);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // Public mode opens no fan list after saving.
        assertNull(shadowOf(save).getNextStartedActivity());
        JSONObject draft = find(SERVER.table("goods"), "goods_name", "草稿甲");
        // A draft is stored off sale and in public mode.
        assertEquals(Arrays.asList("0", "0", "0"), Arrays.asList(draft.getString("flag"), draft.getString("is_on_sale"), draft.getString("fb_selection")));

        // directional mode, Publish: release_draft too, then the fan list for the saved goods
        GoodsPublishActivity directional = publishScreen(null);
        ((EditText) head(directional).findViewById(R.id.et_name_activity_goods_publish)).setText("草稿乙");
        footer(directional, R.id.rb_directional_activity_goods_publish);
        // Publish in directional mode also saves a draft and then opens the fan list.
        footer(directional, R.id.btn_publish_activity_goods_publish);
        await(true, directional::isFinishing);
        JSONObject second = find(SERVER.table("goods"), "goods_name", "草稿乙");
        assertEquals(second.getString("goods_id"), started(directional, DirectionListActivity.class).getStringExtra("goods_id"));
        assertEquals(Arrays.asList("0", "1"), Arrays.asList(second.getString("flag"), second.getString("fb_selection")));

        // existing goods, Save: release_draft with its goods_id (no new goods); Publish: goods_upd, which refuses the draft's missing price
        GoodsPublishActivity edit = publishScreen(new Intent().putExtra("goods_id", draft.getString("goods_id")));
        await("草稿甲", () -> text(head(edit), R.id.et_name_activity_goods_publish));
        ((EditText) head(edit).findViewById(R.id.et_name_activity_goods_publish)).setText("草稿甲改");
        footer(edit, R.id.btn_publish_activity_goods_publish);
        // Publish on existing goods sends an update, and the update refuses the draft's missing
        // price. The screen shows the refusal and stays open.
        await("请输入正确的价格", ShadowToast::getTextOfLatestToast);
        assertFalse(edit.isFinishing());
        footer(edit, R.id.btn_save_activity_goods_publish);
        await(true, edit::isFinishing);
        // Still two goods for this user: Save with a goods_id updated the draft instead of adding
        // a new one.
        assertEquals(2, rows(SERVER.table("goods"), "user_id", userId(phone)).size());
        assertEquals("草稿甲改", find(SERVER.table("goods"), "goods_id", draft.getString("goods_id")).getString("goods_name"));
    }

    @Test
    public void publishRefusalsShowOnTheForm() {
        String phone = newUser();
        login(phone);
        GoodsPublishActivity a = publishScreen(null);
        // On an empty form, the missing name is refused first.
        footer(a, R.id.btn_publish_activity_goods_publish);
        await("请输入商品名称", ShadowToast::getTextOfLatestToast);
        ((EditText) head(a).findViewById(R.id.et_name_activity_goods_publish)).setText("无图商品");
        ((EditText) head(a).findViewById(R.id.et_price_activity_goods_publish)).setText("12");
        // With a name and a price but no picture, the refusal is for the missing origin.
        footer(a, R.id.btn_publish_activity_goods_publish);
        await("请选择产地", ShadowToast::getTextOfLatestToast);
        assertFalse(a.isFinishing());
        // No refused attempt stored any goods.
        assertTrue(rows(SERVER.table("goods"), "user_id", userId(phone)).isEmpty());

        // an upload the server refuses (token no longer valid) is reported as a failed upload
        SharedPreferencesUtil.setToken(app, "expired-token");
        GoodsPublishActivity expired = publishScreen(null);
        pickPicture(expired);
        await("上传失败", ShadowToast::getTextOfLatestToast);
        // A failed upload leaves the cover's URL list empty.
        assertEquals("", ((PictureUploadView) head(expired).findViewById(R.id.picture_upload_view)).getBannerImgUrls());
    }

    // ---- screens

    private GoodsDetailsActivity details(String goodsId) {
        GoodsDetailsActivity a = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent(app, GoodsDetailsActivity.class).putExtra("goods_id", goodsId)).setup().get();
        // The content group becomes visible once the goods reply is shown.
        await(View.VISIBLE, () -> a.findViewById(R.id.group_activity_goods_details).getVisibility());
        return a;
    }

    /** The publish screen once its category and origin lists have arrived. */
    private GoodsPublishActivity publishScreen(Intent intent) {
        // Storage permission is granted before the screen is created, since the picture picker
        // reads the Pictures folder.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GoodsPublishActivity a = Robolectric.buildActivity(GoodsPublishActivity.class,
                intent == null ? null : intent.setClass(app, GoodsPublishActivity.class)).setup().get();
        RecyclerView origins = a.findViewById(R.id.rv_fragment_origin_list);
        // categoryPopup is a private field read by reflection. Its data list type is set once the
        // category list has arrived, and the origin adapter fills once the origins have.
        await(true, () -> origins.getAdapter().getItemCount() > 0
                && ((GoodsListFilterPopup) ReflectionHelpers.getField(a, "categoryPopup")).getDataListType() != null);
        return a;
    }

    /** Picture (through the gallery stand-in), name, price 68, category 土特产, origin 西藏 (searched), introduction. */
    private void fillForm(GoodsPublishActivity a, String name) {
        pickPicture(a);
        // The cover counts as uploaded once its URL starts with /uploads/.
        await(true, () -> ((PictureUploadView) head(a).findViewById(R.id.picture_upload_view)).getBannerImgUrls().startsWith("/uploads/"));
        head(a).findViewById(R.id.tv_category_activity_goods_publish).performClick();
        clickText(popup().getContentView(), "土特产");
        head(a).findViewById(R.id.tv_origin_activity_goods_publish).performClick();
        // Origins are chosen in an overlay inside the activity, not in a popup.
        View overlay = a.findViewById(R.id.fl_origin_list_container);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        ((EditText) a.findViewById(R.id.et_search_fragment_origin_list)).setText("西");
        a.findViewById(R.id.btn_search_fragment_origin_list).performClick();
        RecyclerView origins = a.findViewById(R.id.rv_fragment_origin_list);
        await(1, () -> origins.getAdapter().getItemCount());
        clickText(origins, "西藏");
        // Choosing an origin hides the overlay.
        assertEquals(View.GONE, overlay.getVisibility());
        View head = head(a);
        ((EditText) head.findViewById(R.id.et_name_activity_goods_publish)).setText(name);
        ((EditText) head.findViewById(R.id.et_price_activity_goods_publish)).setText("68");
        ((EditText) head.findViewById(R.id.et_intro_activity_goods_publish)).setText("林芝野生蜂蜜。");
        assertEquals(Arrays.asList("土特产", "西藏"), Arrays.asList(text(head, R.id.tv_category_activity_goods_publish),
                text(head, R.id.tv_origin_activity_goods_publish)));
    }

    /** Puts a PNG into the Pictures folder, taps the cover's add tile and picks that file in the gallery dialog. */
    private void pickPicture(GoodsPublishActivity a) {
        // The public Pictures folder under Robolectric's storage is where the gallery dialog looks
        // for files.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File png = new File(pictures, "goods.png");
        // The folder may not exist yet, so it is created before the file is written.
        pictures.mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            out.write(Base64.getDecoder().decode(PNG));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        head(a).findViewById(R.id.btn_add_picture_upload_view).performClick();
        // The gallery is an AlertDialog whose GridView items are file paths; the written file is
        // found by its path.
        GridView grid = views(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), GridView.class).get(0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (png.getPath().equals(grid.getAdapter().getItem(i))) {
                // A null view is enough for the item click listener here.
                grid.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no grid item matches the written file's path.
        throw new AssertionError("the gallery does not offer " + png);
    }

    private static View head(GoodsPublishActivity a) {
        // Row 0 of the form list holds the picture, name, price, category and origin fields.
        return row((RecyclerView) a.findViewById(R.id.rv_activity_goods_publish), 0);
    }

    private static void footer(GoodsPublishActivity a, int id) {
        RecyclerView rv = a.findViewById(R.id.rv_activity_goods_publish);
        // The last row holds the mode choice and the Save and Publish buttons.
        row(rv, rv.getAdapter().getItemCount() - 1).findViewById(id).performClick();
    }

    private static String loadedUrl(Intent toWeb) {
        // Opens the web screen and returns the URL its WebView last loaded.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, toWeb).setup().get();
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    // ---- views

    private static Intent started(android.app.Activity from, Class<?> screen) {
        // Removes the next started intent. A null intent compares its class as null, so the
        // failure names the expected screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    private static PopupWindow popup() {
        // Waits for a popup window that is showing, since a menu opens only after its click is
        // handled.
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void layout(View v) {
        // Lists are laid out 4000 px high, the height pull's touch points are chosen for.
        layout(v, 4000);
    }

    private static void layout(View v, int height) {
        // 1080 wide, EXACTLY in both directions, so the view takes this size whatever its layout
        // parameters.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    /** Pulls a list up past its end, or down past its start, as a finger would. */
    private static void pull(View list, boolean up) {
        // Laid out 4000 px high, so y 3900 is near the bottom edge and y 100 near the top.
        layout(list);
        long now = SystemClock.uptimeMillis();
        // Up moves the finger from 3900 to 3000, dragging past the end. Down moves it from 100 to
        // 1000, dragging past the start. All three events carry the same timestamp.
        int from = up ? 3900 : 100, to = up ? 3000 : 1000;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}}) {
            // x 540 is the middle of the 1080-px width.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 540, step[1], 0));
        }
    }

    private static View row(RecyclerView rv, int position) {
        layout(rv);
        // Only positions within the 4000-px layout have a view holder to return.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of view id in each laid-out row of rv, in order. */
    private static List<String> col(RecyclerView rv, int id) {
        layout(rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Unlike a skip-on-missing reader, every row must hold a TextView with this id.
            out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Clicks the shown text, or the nearest parent of it that listens for clicks. */
    private static void clickText(View root, String text) {
        layout(root);
        // Depth-first in child order, so the first match wins.
        for (TextView v : views(root, TextView.class)) {
            if (text.equals(v.getText().toString())) {
                View target = v;
                while (!target.hasOnClickListeners()) {
                    target = (View) target.getParent();
                }
                target.performClick();
                return;
            }
        }
        // The failure message lists every text under root.
        throw new AssertionError("no " + text + " in " + Host.texts(root));
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // The root itself is included when it matches.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** Turns a picker wheel as a finger would: the value changes and the wheel's listener hears it. */
    private static void spin(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        // NumberPicker.setValue does not call the change listener, so it is called by hand with
        // the old and new values.
        wheel.setValue(value);
        if (shadowOf(wheel).getOnValueChangeListener() != null) {
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
        }
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until actual gives expected, then compares (so a timeout shows what came instead). */
    private static <T> void await(T expected, Supplier<T> actual) {
        try {
            // Host.idleUntil is expected to throw AssertionError when the condition never holds.
            Host.idleUntil(() -> expected.equals(actual.get()));
        } catch (AssertionError timedOut) {
            // Comparing again after a timeout puts the last value in the failure message.
            assertEquals(expected, actual.get());
        }
    }

    // ---- the stand-in's data

    private String login(String username) {
        String token = SERVER.tokenFor(username);
        // Screens read the token from shared preferences, so storing it is the whole login.
        SharedPreferencesUtil.setToken(app, token);
        return token;
    }

    /** Registers a phone number no other test uses (SMS code read from the stand-in) and returns it. */
    private static String newUser() {
        while (true) {
            // Numbers are "1391603" plus a four-digit counter, so the first call tries
            // 13916030000. The post-increment means that number's nickname ends in 1.
            String phone = String.format("1391603%04d", phones++);
            // Code 0 means the server sent a registration code for this number; any other code
            // moves on to the next number.
            if (api("Pass/get_telcode", "username", phone, "code_lx", "reg").getIntValue("code") == 0) {
                assertEquals(0, api("Pass/register", "username", phone, "nickname", "货主" + phones, "password", "123456",
                        "mobile_code", SERVER.smsCode(phone, "reg")).getIntValue("code"));
                return phone;
            }
        }
    }

    private static String userId(String phone) {
        // Users are matched by the user_name column, which holds the phone number.
        return find(SERVER.table("users"), "user_name", phone).getString("user_id");
    }

    private static JSONObject find(JSONArray table, String key, String value) {
        List<JSONObject> found = rows(table, key, value);
        // Among several matches, the last in table order is returned; with none, null.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static List<JSONObject> rows(JSONArray table, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < table.size(); i++) {
            // Comparing from the given value means a row lacking the key simply does not match.
            if (value.equals(table.getJSONObject(i).getString(key))) {
                out.add(table.getJSONObject(i));
            }
        }
        return out;
    }

    /** A form POST to the stand-in's /Api/path, for data a test starts from. */
    private static JSONObject api(String path, String... params) {
        try {
            StringBuilder form = new StringBuilder();
            // params alternate name and value, and only values are URL-encoded.
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(SERVER.baseUrl() + "/Api/" + path).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            http.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
                // The \A delimiter makes Scanner return the whole body as one token.
                return JSON.parseObject(in.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            // Any failure, including an error status, which makes getInputStream throw, fails the
            // test as an AssertionError.
            throw new AssertionError(e);
        }
    }
}
