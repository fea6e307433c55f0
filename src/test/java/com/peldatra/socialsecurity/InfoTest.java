/*
 * Drives the information screens end to end under Robolectric against the test backend: hospital
 * and pharmacy lists with their detail pages and paging, the news and home message lists that open
 * articles, the announcement tab's categories, the message page and the life-query web page. Small
 * helpers read text from windows and from rows built straight from a list's adapter. They also
 * wait for lists to reach a row count, and pull a list to refresh or tap its footer for the next
 * page. offline swaps the HTTP proxy port, so the same requests can be made to fail and then
 * succeed again.
 */
package com.peldatra.socialsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldatra.socialsecurity.acticity.ArticleActivity;
import com.peldatra.socialsecurity.acticity.BaseActivity;
import com.peldatra.socialsecurity.acticity.HomeFragmentActivity;
import com.peldatra.socialsecurity.acticity.LifeQueryActivity;
import com.peldatra.socialsecurity.acticity.MessageListActivity;
import com.peldatra.socialsecurity.acticity.NewsListActivity;
import com.peldatra.socialsecurity.acticity.WebViewActivity;
import com.peldatra.socialsecurity.acticity.YIYuanListActivity;
import com.peldatra.socialsecurity.acticity.YaoFangListActivity;
import com.peldatra.socialsecurity.acticity.YaoFangListItemActivity;
import com.peldatra.socialsecurity.acticity.YiYuanListItemActivity;
import com.peldatra.socialsecurity.bean.YaoFangBeanInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Hospitals, pharmacies, news, articles, announcements and the web pages. */
public class InfoTest extends AppTestBase {

    /**
     * Throws ClassCastException if id names a view that is not a TextView, and
     * NullPointerException if findViewById finds nothing.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searches from the decor view, so views anywhere in the window, including those inside
        // attached fragments, are found.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String rowText(ListView l, int pos, int id) {
        // Asks the adapter for a row with no view to reuse, so any position can be read even when
        // the list has not laid that row out on screen.
        return text(l.getAdapter().getView(pos, null, l), id);
    }

    private static ListView loaded(Activity a, int id, int count) {
        ListView l = a.findViewById(id);
        // The count must match exactly, so a list that loads more rows than expected keeps the
        // condition false as well.
        waitUntil(() -> l.getAdapter().getCount() == count);
        return l;
    }

    private static void assertDetails(Activity d, int[] ids, String... want) {
        // ids and want are paired by index; want needs at least as many entries as ids, and any
        // extra entries are ignored.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(want[i], text(d, ids[i]));
        }
    }

    /**
     * Pulls the list down as a finger does (refresh; the list must know at once what its rows
     * became) or taps its footer (next page), and waits for the answer.
     */
    private static void pull(BaseActivity a, ListView l, boolean down) {
        if (down) {
            // Each pair is an action and a y coordinate: press at 0, drag to 600 and lift there,
            // all at x 10, giving a 600-pixel downward drag.
            for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
                l.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
            }
            // l.getCount() is the item count the ListView last took from its adapter on a
            // data-change notice. Equality right after the release means the list was notified in
            // the same step that changed its rows.
            assertEquals(l.getAdapter().getCount(), l.getCount());
        } else {
            // The last adapter position is the footer, so clicking the row view built for it asks
            // for the next page.
            l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).performClick();
        }
        // Returns at once if the dialog never showed; otherwise waits until the load, successful
        // or failed, has dismissed it.
        waitUntil(() -> !a.mProgressDialog.isShowing());
    }

    /** Points the app at a closed port (true), so its requests fail, or back at the backend (false). */
    private void offline(boolean off) {
        // System properties are JVM-wide, so the chosen port stays in force for every later
        // request until this is called again.
        System.setProperty("http.proxyPort", off ? "1" : String.valueOf(backend.port()));
    }

    private static ArticleActivity article(Activity from, String title) throws Exception {
        ArticleActivity a = next(from);
        // The article's text arrives after the screen opens, so the title is polled rather than
        // read once.
        waitUntil(() -> text(a, R.id.article_title).equals(title));
        return a;
    }

    @Test
    public void hospitalListOpensDetailsAndLoadsNextPage() throws Exception {
        YIYuanListActivity a = start(YIYuanListActivity.class);
        ListView l = loaded(a, R.id.ding_dian_list_yi_yuan, 12);
        assertEquals("清河县人民医院", rowText(l, 1, R.id.yaofang_item_name));
        assertEquals("李家庄村卫生室", rowText(l, 10, R.id.yaofang_item_name));
        clickRow(l, 2);
        YiYuanListItemActivity d = next(a);
        assertDetails(d, new int[] {R.id.yiyuan_name, R.id.yiyuan_dj, R.id.yiyuan_lx, R.id.yiyuan_dz,
                R.id.yiyuan_lxr, R.id.yiyuan_dh}, "清河县中医院", "二级甲等", "中医医院", "城关镇太行路126号",
                "李淑芬", "0319-8123456");
        ((YaoFangBeanInfo) l.getAdapter().getItem(3)).person = "";
        // Blanking the contact on the adapter's bean and reopening that row must show an empty
        // contact. This proves the detail page takes its fields from the clicked row's bean
        // instead of fetching them again.
        clickRow(l, 3);
        assertEquals("", text(next(a), R.id.yiyuan_lxr));
        // With requests failing, the footer tap must leave the rows and the page number unchanged.
        // The second tap, online, then brings the next page, growing the list from 12 to 14 while
        // the first rows stay in place.
        offline(true);
        pull(a, l, false);
        offline(false);
        pull(a, l, false);
        assertEquals(14, l.getAdapter().getCount());
        assertEquals("清河县人民医院", rowText(l, 1, R.id.yaofang_item_name));
        assertEquals("清河康复医院", rowText(l, 11, R.id.yaofang_item_name));
        assertEquals("0319-8178899", rowText(l, 12, R.id.yaofang_item_phone));
        // A refresh drops the appended page, so the count returns to the first page's 12.
        pull(a, l, true);
        assertEquals(12, l.getAdapter().getCount());
    }

    @Test
    public void pharmacyListOpensDetails() throws Exception {
        YaoFangListActivity a = start(YaoFangListActivity.class);
        ListView l = loaded(a, R.id.ding_dian_list, 5);
        assertEquals("城关镇武松大街56号", rowText(l, 1, R.id.yaofang_item_address));
        clickRow(l, 3);
        YaoFangListItemActivity d = next(a);
        assertDetails(d, new int[] {R.id.yaofang_name, R.id.yaofang_dj, R.id.yaofang_lx, R.id.yaofang_dz,
                R.id.yaofang_lxr, R.id.yaofang_dh}, "王官庄镇惠民药店", "B级", "定点药店", "王官庄镇建设街30号",
                "林晓东", "0319-8237788");
        ((YaoFangBeanInfo) l.getAdapter().getItem(1)).telephone = "";
        // Same check as for hospitals: the detail page shows the blanked telephone from the row's
        // bean.
        clickRow(l, 1);
        assertEquals("", text(next(a), R.id.yaofang_dh));
        // Loading more keeps five rows here. A failed refresh followed by a successful one also
        // leaves five.
        pull(a, l, false);
        assertEquals(5, l.getAdapter().getCount());
        offline(true);
        pull(a, l, true);
        offline(false);
        pull(a, l, true);
        assertEquals(5, l.getAdapter().getCount());
    }

    @Test
    public void newsListOpensArticleWithRenderedBody() throws Exception {
        NewsListActivity n = start(NewsListActivity.class);
        ListView l = loaded(n, R.id.news_list, 4);
        assertEquals("2025年度城乡居民医保集中缴费工作启动", rowText(l, 0, R.id.newdaapter_title));
        assertEquals("2024-03-11 15:20:00", rowText(l, 3, R.id.newdaapter_time));
        clickRow(l, 1);
        ArticleActivity a = article(n, "我县开展医保政策进村入户宣传活动");
        assertEquals("2024-07-15 10:00:00", text(a, R.id.article_time));
        // Trimmed because the body is rendered from markup and may carry surrounding whitespace.
        assertEquals("近日，县医保局组织工作人员深入各乡镇村街，开展医保政策宣传活动，发放宣传资料三千余份。",
                text(a, R.id.article_body).trim());
        // Opening the list while requests fail must still dismiss the progress dialog, or this
        // wait is never met.
        offline(true);
        NewsListActivity m = start(NewsListActivity.class);
        waitUntil(() -> !m.mProgressDialog.isShowing());
    }

    @Test
    public void homeMessagesOpenArticlesAndUnknownArticleIsRefused() throws Exception {
        HomeFragmentActivity h = start(HomeFragmentActivity.class);
        ListView l = loaded(h, R.id.home_message_list, 3);
        assertEquals("城乡居民养老保险待遇按时足额发放", rowText(l, 2, R.id.home_message_title));
        clickRow(l, 2);
        ArticleActivity a = article(h, "城乡居民养老保险待遇按时足额发放");
        // The clicked home message hands its id to the article screen as a string extra.
        assertEquals("3", a.getIntent().getStringExtra("id"));
        assertTrue(text(a, R.id.article_body).contains("5月份城乡居民养老保险待遇已全部发放到位"));
        // An id the backend does not know yields a toast instead of an article.
        start(ArticleActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
                .putExtra("id", "99"));
        waitForToast("文章不存在");
    }

    @Test
    public void announcementTabShowsCategoriesAndLoadsPagesAndArticles() {
        // Built through a controller rather than start, so the test can destroy the activity
        // itself at the end.
        ActivityController<HomeFragmentActivity> c = Robolectric.buildActivity(HomeFragmentActivity.class).setup();
        HomeFragmentActivity h = c.get();
        // This tab shows the third fragment, whose view holds the category grid, its web view and
        // the article list.
        click(h, R.id.btnCart_fragment_activity);
        View f = h.mFragmentList.get(2).getView();
        GridView g = f.findViewById(R.id.announcement_gridview);
        WebView w = f.findViewById(R.id.announcement_gridview_webview);
        waitUntil(() -> g.getAdapter().getCount() == 2);
        assertEquals("通知公告", text(g.getAdapter().getView(0, null, g), R.id.head_commodity));
        assertEquals("政策法规", text(g.getAdapter().getView(1, null, g), R.id.head_commodity));
        // Before any click, the web view already shows the first category's page.
        assertEquals("http://jjrbj.jiangjin.gov.cn/www/site/site_index_16_0.shtml", shadowOf(w).getLastLoadedUrl());
        // performItemClick takes the row view, its position and its id; position 1 selects the
        // second category, which loads its own page and its articles.
        g.performItemClick(g.getAdapter().getView(1, null, g), 1, 1);
        assertEquals("http://jjrbj.jiangjin.gov.cn/www/site/site_index_222_0.shtml", shadowOf(w).getLastLoadedUrl());
        ListView articles = f.findViewById(R.id.announcement_list);
        waitUntil(() -> articles.getAdapter().getCount() == 2);
        assertEquals("城乡居民基本养老保险实施办法", rowText(articles, 0, R.id.newdaapter_title));
        g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
        // The wait ends once the first category's articles arrive, either appended (4 rows) or in
        // place of the old ones. Asserting 2 rows then requires the switch to replace the list.
        waitUntil(() -> articles.getAdapter().getCount() == 4
                || rowText(articles, 0, R.id.newdaapter_title).equals("国庆节假期服务大厅办公时间调整通知"));
        assertEquals(2, articles.getAdapter().getCount());
        // The client is taken before destroy, because its callbacks are then run against the
        // destroyed activity's web view and must not throw.
        WebViewClient client = shadowOf(w).getWebViewClient();
        c.destroy();
        client.onPageStarted(w, "about:blank", null);
        client.onPageFinished(w, "about:blank");
    }

    @Test
    public void homeMessageEntryOpensMessagePage() throws Exception {
        HomeFragmentActivity h = start(HomeFragmentActivity.class);
        click(h, R.id.home_message);
        MessageListActivity m = next(h);
        // The message layout's root is the first child of the content frame, and its first child
        // carries the page title.
        ViewGroup root = (ViewGroup) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("消息", ((TextView) root.getChildAt(0)).getText().toString());
    }

    @Test
    public void lifeQueryOpensWebPage() throws Exception {
        LifeQueryActivity q = start(LifeQueryActivity.class);
        click(q, R.id.bian_m_query);
        WebViewActivity w = next(q);
        String url = "http://203.0.113.10/hgcloudshow/wwhtml/hgyx/20151203154131700.html";
        // The url travels as an extra and is loaded unchanged into the screen's web view.
        assertEquals(url, w.getIntent().getStringExtra("url"));
        assertEquals(url, shadowOf((WebView) w.findViewById(R.id.webview_web)).getLastLoadedUrl());
    }
}
