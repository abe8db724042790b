/*
 * Drives the discovery screens end to end under Robolectric against the backend at Host.SERVER.
 * Each test builds a screen with Robolectric.buildActivity, waits on Host.idleUntil for replies to
 * fill its lists, reads rows through the helpers at the bottom and follows each started intent
 * into the next screen. The city and theme pickers run as real activities, and their results go
 * back to the host through receiveResult, as after a user's choice. Web links are checked by
 * opening WebViewActivity on the started intent and reading the URL its WebView loaded. The last
 * two tests check load-more paging and how BaseActivity builds its GET query.
 */
package com.galtavia.ZiYou;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galtavia.ZiYou.activity.DemandListActivity;
import com.galtavia.ZiYou.activity.EditAddressActivity;
import com.galtavia.ZiYou.activity.FindActivity;
import com.galtavia.ZiYou.activity.HotDestinationActivity;
import com.galtavia.ZiYou.activity.MainActivity;
import com.galtavia.ZiYou.activity.SearchBookActivity;
import com.galtavia.ZiYou.activity.ThemeActivity;
import com.galtavia.ZiYou.activity.WebViewActivity;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.bean.ThemeListBean;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.okhttp.view.CustomProgressDialog;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Discovery jobs through the app's screens against the backend stand-in: the start, searching road
 * books by city and themes, the Find tab, hot destinations, travel demands and messages; then the
 * rules they rest on (Find's paging, BaseActivity's GET query).
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobsTest {

    /**
     * Base URL of the backend; every expected web URL is built from it.
     */
    private static final String BASE = Host.SERVER.baseUrl();
    /**
     * The eight road books the Find tab lists for 北京 in its default order;
     * findLoadMoreAtTheEndThenSort reverses this list to get the descending order.
     */
    private static final List<String> BEIJING_BOOKS = Arrays.asList("故宫深度一日", "胡同骑行路线", "长城野线徒步",
            "京城老字号吃遍", "798 艺术区漫步", "颐和园四季", "北京博物馆地图", "亲子科技馆之旅");
    /**
     * The two 成都 road books in list order, expected both with the themes 美食 and 自然风光 and with no
     * theme filter.
     */
    private static final List<String> CHENGDU_BOOKS = Arrays.asList("川西环线自驾", "成都小吃地图");

    @Test
    public void startShowsHomeFromTheStandIn() {
        MainActivity main = launch();
        final RecyclerView books = main.findViewById(R.id.home_book_recyclerView);
        final RecyclerView guides = main.findViewById(R.id.home_navigation_recyclerView);
        final RecyclerView places = main.findViewById(R.id.home_destination_recyclerView);
        final RecyclerView goods = main.findViewById(R.id.home_mall_recyclerView);
        final View banner = main.findViewById(R.id.roll_view_pager);
        // Waits on all five home areas at once (4 books, 4 guides, 6 destinations, at least one
        // goods tile, 3 banner images), since each arrives with its own reply.
        Host.idleUntil(() -> count(books) == 4 && count(guides) == 4 && count(places) == 6 && count(goods) > 0
                && images(banner).size() == 3);
        // texts lays the list out large, so every row is bound and read in adapter order.
        assertEquals(Arrays.asList("大理苍山洱海", "西湖边的慢时光", "成都小吃地图", "川西环线自驾"),
                texts(books, R.id.item_book_title));
        assertEquals(Arrays.asList("北京", "成都", "杭州", "大理", "丽江", "重庆"), texts(places, R.id.item_destination_name));
        // Each goods tile shows its stored name and price.
        Map<String, String> stored = new LinkedHashMap<>();
        // Expected prices come from the server's goods table keyed by name, so the check holds
        // whichever goods the home page shows. For a duplicate name, the later row's price wins.
        for (Object g : Host.SERVER.table("goods")) {
            stored.put(((JSONObject) g).getString("goods_name"), ((JSONObject) g).getString("price"));
        }
        List<String> prices = new ArrayList<>();
        // A tile name missing from the table maps to null, which makes the price comparison fail.
        for (String name : texts(goods, R.id.tv_name_item_index_goods_list)) {
            prices.add(stored.get(name));
        }
        assertEquals(prices, texts(goods, R.id.tv_price_item_index_goods_list));
        // The first banner page links to a road book, opened inside the app.
        images(banner).get(0).performClick();
        // started takes the intent the click queued, and webUrl opens it in WebViewActivity.
        assertEquals(BASE + "/find/road_book_details/id/1.html", webUrl(started(main)));
    }

    @Test
    public void searchRoadBooksByCityAndThemes() {
        // Home's "more guides" leaves the Find tab in guide mode; a search still lists road books.
        launch().findViewById(R.id.home_more_navigation).performClick();
        // Built without an intent, since the search screen needs no extras.
        SearchBookActivity search = Robolectric.buildActivity(SearchBookActivity.class).setup().get();
        search.findViewById(R.id.search_city_rl).performClick();
        // pickCity expects the click before it to have started EditAddressActivity for a result.
        // Each picker helper consumes the next started-for-result intent, so click and pick must
        // alternate.
        pickCity(search, "西南", "成都");
        search.findViewById(R.id.search_theme_rl).performClick();
        pickThemes(search, "美食", "自然风光");
        assertEquals("成都", ((TextView) search.findViewById(R.id.search_city)).getText().toString());
        // The theme list is laid out first so its chips are bound before Host.texts reads them.
        assertEquals(Arrays.asList("美食", "自然风光"), Host.texts(lay(search.findViewById(R.id.search_recyclerView))));

        search.findViewById(R.id.search_but).performClick();
        // The search button must start FindActivity with the city as an extra and the chosen
        // themes in a bundle.
        Intent toFind = started(search);
        assertEquals("成都", toFind.getStringExtra("city"));
        // The themes travel as serialized ThemeListBean objects in the order picked: id 1 for 美食,
        // then id 3 for 自然风光.
        List<?> themes = (List<?>) toFind.getBundleExtra("bundle").getSerializable("list");
        assertEquals("1", ((ThemeListBean) themes.get(0)).getId());
        assertEquals("3", ((ThemeListBean) themes.get(1)).getId());

        // FindActivity is built from that same intent, so it starts with the search's city and
        // themes.
        FindActivity find = Robolectric.buildActivity(FindActivity.class, toFind).setup().get();
        final RecyclerView list = find.findViewById(R.id.find_recyclerView);
        // Waiting for one known title keeps the check from reading the list before the filtered
        // reply replaces it.
        Host.idleUntil(() -> texts(list, R.id.item_book_name).contains("成都小吃地图"));
        // 成都 with 美食 or 自然风光, cheapest first, under the road-book tab and a header of the themes.
        assertEquals(CHENGDU_BOOKS, texts(list, R.id.item_book_name));
        // find_view1 is expected to show when the list was opened with themes.
        assertEquals(View.VISIBLE, find.findViewById(R.id.find_view1).getVisibility());
        row(list, "成都小吃地图").findViewById(R.id.item_book_buy).performClick();
        // In a road-book row the buy button opens the purchase page and the cover opens the
        // details page; here that is id 10 and id 9.
        assertEquals(BASE + "/find/purchase/id/10.html", webUrl(started(find)));
        row(list, "川西环线自驾").findViewById(R.id.item_book_iv).performClick();
        assertEquals(BASE + "/find/road_book_details/id/9.html", webUrl(started(find)));
        // Other themes narrow the list; picking none drops the theme filter.
        find.findViewById(R.id.find_theme).performClick();
        pickThemes(find, "户外探险");
        Host.idleUntil(() -> texts(list, R.id.item_book_name).equals(Arrays.asList("川西环线自驾")));
        find.findViewById(R.id.find_theme).performClick();
        // With no names, the picker is only confirmed, so the host receives an empty theme
        // selection.
        pickThemes(find);
        Host.idleUntil(() -> texts(list, R.id.item_book_name).equals(CHENGDU_BOOKS));

        // Guides in 北京, then sorted the other way.
        find.findViewById(R.id.find_navigator_rl).performClick();
        // More than one guide is needed, so the reversed price list is a distinct order to wait
        // for.
        Host.idleUntil(() -> texts(list, R.id.item_navigation_price).size() > 1);
        List<String> prices = texts(list, R.id.item_navigation_price);
        // The reversed prices are the order expected once the sort switches to descending.
        Collections.reverse(prices);
        // Loading more first checks that the new sort starts again at page 1 instead of appending.
        loadMoreAtTheEnd(list);
        find.findViewById(R.id.find_sort).performClick();
        // The sort menu is a popup window; the application's shadow holds the latest one, and lay
        // binds its content before tap searches it.
        tap(lay(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()), "降序");
        Host.idleUntil(() -> texts(list, R.id.item_navigation_price).equals(prices));
        // row finds the guide by its price text, and the guide's image opens its details.
        row(list, prices.get(0)).findViewById(R.id.item_navigation_im).performClick();
        // Only the prefix is checked, because which guide comes first depends on user data that
        // other tests may change.
        assertTrue(webUrl(started(find)).startsWith(BASE + "/find/navigator_details/id/"));
    }

    @Test
    public void findTabFiltersRoadBooksAndGuides() {
        MainActivity main = launch();
        main.findViewById(R.id.home_more_book).performClick();
        final RecyclerView list = main.findViewById(R.id.find_recyclerView);
        // home_more_book switches MainActivity to its Find tab, so find_recyclerView is looked up
        // on the main activity itself.
        Host.idleUntil(() -> count(list) == 8);
        assertEquals(BEIJING_BOOKS, texts(list, R.id.item_book_name));

        main.findViewById(R.id.find_sort).performClick();
        tap(lay(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()), "降序");
        // The descending sort is done when the last road book of the ascending order is at the
        // top.
        Host.idleUntil(() -> texts(list, R.id.item_book_name).indexOf("亲子科技馆之旅") == 0);

        main.findViewById(R.id.find_navigator_rl).performClick();
        // The price column is empty while road-book rows are shown, so a non-empty column means
        // the guide rows have arrived.
        Host.idleUntil(() -> !texts(list, R.id.item_navigation_price).isEmpty());
        // Guides in 北京 (the guides' cities are their users', which other tests may edit).
        assertTrue(Arrays.asList("¥300元/每天", "¥200元/每天", "¥350元/每天", "¥280元/每天", "¥0元/每天")
                .containsAll(texts(list, R.id.item_navigation_price)));
        // Back on road books, the descending sort chosen earlier still holds, as the next
        // assertion shows.
        main.findViewById(R.id.find_book_rl).performClick();
        Host.idleUntil(() -> texts(list, R.id.item_book_name).size() == 8);
        assertEquals("亲子科技馆之旅", texts(list, R.id.item_book_name).get(0));

        main.findViewById(R.id.find_city).performClick();
        pickCity(main, "西南", "成都");
        // After 成都 is chosen, the list reloads with only that city's two books.
        Host.idleUntil(() -> texts(list, R.id.item_book_name).equals(Arrays.asList("成都小吃地图", "川西环线自驾")));
        assertEquals("成都", ((TextView) main.findViewById(R.id.find_city_tv)).getText().toString());

        main.findViewById(R.id.find_theme).performClick();
        pickThemes(main, "美食", "户外探险");
        // 成都 with 美食 or 户外探险: 成都小吃地图 and 川西环线自驾 (id 9), under a header of the themes.
        Host.idleUntil(() -> Host.texts(lay(list)).containsAll(Arrays.asList("美食", "户外探险")));
        assertEquals(Arrays.asList("成都小吃地图", "川西环线自驾"), texts(list, R.id.item_book_name));
        row(list, "川西环线自驾").findViewById(R.id.item_book_iv).performClick();
        assertEquals(BASE + "/find/road_book_details/id/9.html", webUrl(started(main)));
        // Each reload rebuilt the adapter; the row gap is still one decoration.
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void hotDestinationsFromHome() {
        MainActivity main = launch();
        main.findViewById(R.id.home_more_destination).performClick();
        // HotDestinationActivity is built from the intent that home's "more" started.
        HotDestinationActivity hot = Robolectric.buildActivity(HotDestinationActivity.class, started(main)).setup().get();
        final RecyclerView grid = hot.findViewById(R.id.hot_destination_recyclerView);
        Host.idleUntil(() -> count(grid) == 6);
        assertEquals(Arrays.asList("北京", "成都", "杭州", "大理", "丽江", "重庆"), texts(grid, R.id.item_destination_name));
        // tap climbs from the name's text view to the nearest parent with a click listener, which
        // is the grid cell.
        tap(grid, "杭州");
        assertEquals(BASE + "/destination/details/id/3.html", webUrl(started(hot)));
    }

    @Test
    public void travelDemandsInTheTabAndTheList() {
        MainActivity main = launch();
        main.findViewById(R.id.main_tab_release).performClick();
        final RecyclerView list = main.findViewById(R.id.fabu_recyclerView);
        // Wait for all six demands before reading the rows.
        Host.idleUntil(() -> count(list) == 6);
        // Oldest departure first; the route's &nbsp; shows as a space.
        assertEquals("成都", texts(list, R.id.item_release_city_name).get(0));
        // The route label has two spaces between its characters, and the route text follows the
        // prefix.
        assertEquals("途  径：想找 本地向导带吃三天", texts(list, R.id.item_release_tujing).get(0));
        View first = row(list, "途  径：想找 本地向导带吃三天");
        // Within one row, the date opens the demand's details and item_release_lian opens a chat
        // for the same id, 1.
        first.findViewById(R.id.item_release_data).performClick();
        assertEquals(BASE + "/demand/details/id/1.html", webUrl(started(main)));
        first.findViewById(R.id.item_release_lian).performClick();
        assertEquals(BASE + "/notice/chat/chat_id/1.html", webUrl(started(main)));

        main.findViewById(R.id.main_tab_home).performClick();
        main.findViewById(R.id.home_guide_order).performClick();
        // DemandListActivity uses the same fabu_recyclerView id and must list the same routes in
        // the same order as the tab.
        DemandListActivity demands = Robolectric.buildActivity(DemandListActivity.class, started(main)).setup().get();
        final RecyclerView list2 = demands.findViewById(R.id.fabu_recyclerView);
        Host.idleUntil(() -> count(list2) == 6);
        assertEquals(texts(list, R.id.item_release_tujing), texts(list2, R.id.item_release_tujing));

        // The release tab is shown again before scrolling, so the list being scrolled is the one
        // on screen.
        main.findViewById(R.id.main_tab_release).performClick();
        // After a load-more at the end, the other order starts again at page 1.
        loadMoreAtTheEnd(list);
        main.findViewById(R.id.fabu_sort).performClick();
        tap(lay(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()), "降序");
        // The wait ends once the first city is no longer 成都, which means the order has flipped.
        Host.idleUntil(() -> !"成都".equals(texts(list, R.id.item_release_city_name).get(0)));
        main.findViewById(R.id.fabu_theme).performClick();
        pickThemes(main, "亲子");
        // 亲子: the one demand to the museums, under a header of the theme.
        Host.idleUntil(() -> Host.texts(lay(list)).contains("亲子"));
        assertEquals(Arrays.asList("途  径：带孩子看博物馆"), texts(list, R.id.item_release_tujing));
        row(list, "途  径：带孩子看博物馆").findViewById(R.id.item_release_data).performClick();
        assertEquals(BASE + "/demand/details/id/3.html", webUrl(started(main)));
    }

    @Test
    public void messagesWhenLoggedIn() {
        // The token is stored before launch, so the message tab loads as that account.
        SharedPreferencesUtil.setToken(RuntimeEnvironment.getApplication(), Host.SERVER.tokenFor("13800000001"));
        MainActivity main = launch();
        main.findViewById(R.id.main_tab_message).performClick();
        final RecyclerView list = main.findViewById(R.id.message_recycler);
        // Waits for the three message rows.
        Host.idleUntil(() -> count(list) == 3);
        // User 1's two chats and the notice to all, latest first.
        assertEquals(Arrays.asList("2018-05-04", "2018-05-02", "2018-01-01"), texts(list, R.id.item_message_time));
        tap(list, "2018-05-02");
        // The second row is a group chat, so its link uses group_id rather than chat_id.
        assertEquals(BASE + "/notice/chat/group_id/1.html", webUrl(started(main)));
    }

    /** At the end of the list load more keeps the rows; a new sort then starts again at page 1. */
    @Test
    public void findLoadMoreAtTheEndThenSort() {
        MainActivity main = launch();
        main.findViewById(R.id.home_more_book).performClick();
        final RecyclerView list = main.findViewById(R.id.find_recyclerView);
        Host.idleUntil(() -> count(list) == 8);
        // All eight books are already shown, so scrolling to the end must keep the rows as they
        // are and show no toast.
        loadMoreAtTheEnd(list);
        assertEquals(BEIJING_BOOKS, texts(list, R.id.item_book_name));
        assertNull(ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.find_sort).performClick();
        tap(lay(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()), "降序");
        Host.idleUntil(() -> texts(list, R.id.item_book_name).indexOf("亲子科技馆之旅") == 0);
        List<String> reversed = new ArrayList<>(BEIJING_BOOKS);
        Collections.reverse(reversed);
        assertEquals(reversed, texts(list, R.id.item_book_name));
    }

    /** BaseActivity's GET: the map becomes "?a=1&b=2" after the url; an empty map adds nothing. */
    @Test
    public void getQueryFromTheParameterMap() {
        final List<String> urls = new ArrayList<>();
        // The anonymous screen overrides only the three-argument getData to record the URL it
        // receives. The five-argument getData under test is BaseActivity's own and is expected to
        // pass its built URL to that override.
        BaseActivity screen = new BaseActivity() {
            @Override
            public void getData(int tag, String url, CustomProgressDialog dialog) {
                urls.add(url);
            }

            @Override
            public void handleMsg(Message msg) {
            }

            @Override
            protected void init() {
            }

            @Override
            protected void setOnCreate() {
            }

            @Override
            public void onClick(View v) {
            }
        };
        // LinkedHashMap keeps insertion order, so the query comes out as a=1&b=2.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "2");
        screen.getData(1, "http://h/x", params, null, HTTP_METHOD.GET);
        // With an empty map, no "?" is added.
        screen.getData(2, "http://h/y", new LinkedHashMap<String, String>(), null, HTTP_METHOD.GET);
        assertEquals(Arrays.asList("http://h/x?a=1&b=2", "http://h/y"), urls);
    }

    // ---- helpers

    private static MainActivity launch() {
        // setup runs create, start and resume, so the views exist when this returns.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Scrolls a list to its end and waits for the load-more reply. */
    private static void loadMoreAtTheEnd(RecyclerView list) {
        // At 200 px high, eight rows overflow, and scrolling by 100000 runs the list to its end,
        // which triggers the load-more request. The latest dialog is then taken to be that
        // request's progress dialog.
        lay(list, 1080, 200).scrollBy(0, 100000);
        final CustomProgressDialog busy = (CustomProgressDialog) ShadowDialog.getLatestDialog();
        // A hidden dialog means the load-more reply has been handled.
        Host.idleUntil(() -> !busy.isShowing());
    }

    private static int count(RecyclerView list) {
        // A missing adapter counts as zero rows, so waits can poll before the first reply.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays a view out large enough that a list binds all its rows. */
    private static <V extends View> V lay(V view) {
        return lay(view, 20000, 20000);
    }

    private static <V extends View> V lay(V view, int width, int height) {
        // EXACTLY specs force the given size whatever the view's layout parameters. layout then
        // binds as many rows as fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    /** The texts of the views with this id in the rows of a list, in order. */
    private static List<String> texts(RecyclerView list, int id) {
        // Only bound children are read, in child order. A row without the id, such as a header, is
        // skipped.
        lay(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) {
                // The view with this id is assumed to be a TextView.
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    private static List<ImageView> images(View view) {
        List<ImageView> out = new ArrayList<>();
        // Depth-first, so the images come back in child order; the first one is the first banner
        // page.
        if (view instanceof ImageView) {
            out.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(images(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static View find(View view, String text) {
        // Returns the first TextView, depth-first, whose whole text equals the given text, or null
        // when none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view that listens for taps on the text. */
    private static void tap(View root, String text) {
        View view = find(lay(root), text);
        assertNotNull(text, view);
        // The text view itself is clicked when it has its own listener; otherwise the walk goes up
        // to the first parent that has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The row of a list that shows the text. */
    private static View row(RecyclerView list, String text) {
        View view = find(lay(list), text);
        assertNotNull(text, view);
        // Climbs until the parent is the list itself, so the view returned is the row's item view.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // screen; two reads for one click fail.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Opens the web screen the intent starts and returns the URL it loads. */
    private static String webUrl(Intent intent) {
        // Fails when the intent targets any screen other than WebViewActivity.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** Plays the city picker the host started for a result and hands its result back. */
    private static void pickCity(Activity host, String region, String city) {
        // Removes the host's next started-for-result intent, which must be the city picker.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(EditAddressActivity.class.getName(), asked.intent.getComponent().getClassName());
        EditAddressActivity picker = Robolectric.buildActivity(EditAddressActivity.class, asked.intent).setup().get();
        final RecyclerView regions = picker.findViewById(R.id.address_recyclerView_lift);
        // The region list fills from a reply, so the wait comes before tapping.
        Host.idleUntil(() -> count(regions) > 0);
        tap(regions, region);
        tap(picker.findViewById(R.id.address_recyclerView_right), city);
        // Choosing a city must finish the picker. Its result code and intent then go to the host's
        // onActivityResult under the same request intent.
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Plays the theme picker the host started for a result and hands its result back. */
    private static void pickThemes(Activity host, String... themes) {
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ThemeActivity.class.getName(), asked.intent.getComponent().getClassName());
        ThemeActivity picker = Robolectric.buildActivity(ThemeActivity.class, asked.intent).setup().get();
        final RecyclerView grid = picker.findViewById(R.id.theme_recyclerView);
        Host.idleUntil(() -> count(grid) > 0);
        // Each named theme is tapped once in order; with no names, only the confirm button is
        // pressed.
        for (String theme : themes) {
            tap(grid, theme);
        }
        picker.findViewById(R.id.title_sure).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
