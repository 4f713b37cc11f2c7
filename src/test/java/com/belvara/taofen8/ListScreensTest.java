/*
 * Checks the screens reached from the my-fanli rows: the logistics web page, the lottery's two
 * buttons, MyLotteryActivity's paged list and MemberActivity's goods grid. MyLotteryActivity loads
 * each page in the background and exposes loading, page, noMore and items. The helpers therefore
 * wait for loading to turn false after the screen starts and after every scroll. User 20001 has
 * several pages of records and 20002 has none.
 */
package com.belvara.taofen8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.belvara.taofen8_qipilang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logistics, the lottery buttons, my-lottery paging, the member goods. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    @Before
    public void standIns() throws Exception {
        Screens.startStandIns();
    }

    private static MyLotteryActivity myLottery(String userId) {
        MyApp.setUserId(userId);
        // The user id is part of the client info that requests send, so the info is rebuilt after
        // the id changes.
        MyApp.buildClientInfo();
        MyLotteryActivity lottery = Robolectric.buildActivity(MyLotteryActivity.class).setup().get();
        assertTrue(Screens.runUntil(() -> !lottery.loading));
        return lottery;
    }

    private static void scrollToEnd(MyLotteryActivity lottery) {
        int count = lottery.listView.getAdapter().getCount();
        // A first visible row of 0 with a visible count equal to the total means the last row is
        // in view, and that triggers the next page. With 5 rows the call is onScroll(list, 0, 5,
        // 5).
        lottery.onScroll(lottery.listView, 0, count, count);
        assertTrue(Screens.runUntil(() -> !lottery.loading));
    }

    @Test
    public void logisticsOpensTheBoughtListWithTheStoredMobileToken() {
        StartTest.prefs("taofen").edit().putString("mobile_token", "mt-1").commit();
        LogisticsActivity logistics = Robolectric.buildActivity(LogisticsActivity.class).setup().get();
        // The stored mobile_token ends the page's URL as its sid parameter.
        assertTrue(shadowOf((WebView) logistics.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("&sid=mt-1"));
    }

    @Test
    public void theLotteryButtonsOpenMyLottery() {
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        for (int button : new int[] {R.id.shake, R.id.coin}) {
            lottery.findViewById(button).performClick();
            assertEquals(MyLotteryActivity.class.getName(), shadowOf(lottery).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void myLotteryPagesOnUntilAnEmptyPage() {
        MyLotteryActivity lottery = myLottery("20001");
        assertEquals(5, lottery.items.size());
        // The first page brought 5 records and moved page on to 2, the next page to ask for.
        assertEquals(2, lottery.page);
        scrollToEnd(lottery);
        // The second page adds 2 rows, making 7.
        assertEquals(7, lottery.listView.getAdapter().getCount());
        assertFalse(lottery.noMore);
        scrollToEnd(lottery);
        // The third page comes back empty, which sets noMore. The empty view stays hidden because
        // rows already exist.
        assertTrue(lottery.noMore);
        assertEquals(View.GONE, lottery.emptyView.getVisibility());
        // Once noMore is set, reaching the end again starts no load: loading stays false and no
        // popup shows.
        lottery.onScroll(lottery.listView, 0, 7, 7);
        assertFalse(lottery.loading);
        assertEquals(View.GONE, lottery.popupLayout.getVisibility());
    }

    @Test
    public void myLotteryWithoutRecordsShowsTheEmptyView() {
        MyLotteryActivity lottery = myLottery("20002");
        // An empty first page shows the empty view and sets noMore at once.
        assertEquals(View.VISIBLE, lottery.emptyView.getVisibility());
        assertTrue(lottery.noMore);
    }

    @Test
    public void memberGoodsFillTheGridAndOpenTheirItem() {
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        assertTrue(Screens.runUntil(() -> member.loaded));
        GridView grid = member.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, member.popupLayout.getVisibility());
        // The first cell hands over the item id and all three prices, which ItemDetailActivity
        // then shows in place of its loaded ones.
        grid.performItemClick(null, 0, 0);
        Intent item = shadowOf(member).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("4001", item.getStringExtra("itemId"));
        assertEquals("59.00", item.getStringExtra("price"));
        assertEquals("79.00", item.getStringExtra("oldPrice"));
        assertEquals("2.95", item.getStringExtra("fanli"));
        member.findViewById(R.id.back).performClick();
        assertTrue(member.isFinishing());
    }
}
