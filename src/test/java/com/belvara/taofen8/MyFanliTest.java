/*
 * Checks MyFanliActivity for user 20001: it records today's visit, loads its data and the page in
 * webview2, logs out, refreshes and opens its rows. The loading popup hides only when dataLoaded
 * is true and the page has finished, and pageFinished brings the second about by calling the
 * WebView client by hand. Logout is checked through a MainActivity set as parent, because the new
 * login is started from there.
 */
package com.belvara.taofen8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.belvara.taofen8_qipilang.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The my-fanli tab: loading, today's visit, logout, refresh, its rows. */
@RunWith(RobolectricTestRunner.class)
public class MyFanliTest {
    MyFanliActivity fanli;

    @Before
    public void standIns() throws Exception {
        Screens.startStandIns();
    }

    private MyFanliActivity open(String token) {
        // The token and user id are put into MyApp before the build, so the screen finds them when
        // it is created.
        MyApp.setAccessToken(token);
        MyApp.setUserId("20001");
        return fanli = Robolectric.buildActivity(MyFanliActivity.class).setup().get();
    }

    private void pageFinished() {
        WebView page = fanli.findViewById(R.id.webview2);
        // Reports the last loaded URL as finished, which is what the page's own load would report.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theTabWaitsForItsDataAndPageAndRecordsTodaysVisit() {
        open("at-20001");
        // The visit date is written under the user id in config when the screen is created, before
        // any data arrives.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), StartTest.prefs("config").getString("20001", null));
        assertTrue(Screens.runUntil(() -> fanli.dataLoaded));
        // Data alone leaves the popup up; it hides only once the page has finished as well.
        assertEquals(View.VISIBLE, fanli.popupLayout.getVisibility());
        pageFinished();
        assertEquals(View.GONE, fanli.popupLayout.getVisibility());
        // the page holds the bridge object, so it comes over https only
        assertTrue(shadowOf((WebView) fanli.findViewById(R.id.webview2)).getLastLoadedUrl().startsWith("https://"));

        fanli.findViewById(R.id.refresh).performClick();
        // Refresh shows the popup again, and it hides when the reload is done.
        assertEquals(View.VISIBLE, fanli.popupLayout.getVisibility());
        assertTrue(Screens.runUntil(() -> fanli.popupLayout.getVisibility() == View.GONE));
    }

    @Test
    public void anUnknownTokenToastsTheServiceError() {
        open("at-unknown");
        assertTrue(Screens.runUntil(() -> "服务异常！".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void logoutRemovesTheLoginAndAsksTheMainScreenForANewOne() {
        StartTest.prefs("taofen").edit().putString("access_token", "at-20001").putString("userId", "20001").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logout asks the parent for the new login, so main has to be set as parent first.
        shadowOf(open("at-20001")).setParent(main);
        fanli.findViewById(R.id.logout).performClick();
        // Logout empties the taofen prefs, clears the token in MyApp and rebuilds the client info
        // without the user id.
        assertTrue(StartTest.prefs("taofen").getAll().isEmpty());
        assertNull(MyApp.getAccessToken());
        assertFalse(MyApp.getClientInfo().contains("20001"));
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Request code 0 is the same one tab 2 uses for its login.
        assertEquals(0, login.requestCode);
    }

    @Test
    public void eachRowOpensItsScreen() {
        open("at-20001");
        Object[][] rows = {{R.id.fanli_order, FanliActivity.class}, {R.id.baobei_by_taofen8, OrderActivity.class},
            {R.id.my_lottery, MyLotteryActivity.class}, {R.id.favorite, FavoriteActivity.class},
            {R.id.trolley, TrolleyActivity.class}, {R.id.logistics, LogisticsActivity.class},
            {R.id.unsettled_order, UnsettledOrderActivity.class}, {R.id.ernie, LotteryActivity.class}};
        for (Object[] row : rows) {
            fanli.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class) row[1]).getName(), shadowOf(fanli).getNextStartedActivity().getComponent().getClassName());
        }
        // None of these launches sets skipRefresh.
        assertFalse(fanli.skipRefresh);
    }
}
