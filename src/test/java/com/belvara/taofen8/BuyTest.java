/*
 * Robolectric tests that press the buy button on the item detail screen and check where it leads:
 * straight to the buy page when logged in, through a dialog when not, and on into the order list.
 * Each test first runs Screens.startStandIns. The helper buy opens item 4001 and clicks buy, and
 * orders builds a fresh OrderActivity to read its list.
 */
package com.belvara.taofen8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvara.taofen8.response.OrderRecord;
import com.belvara.taofen8_qipilang.R;

import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buying: with a login, without one (with and without a refresh token), the order list. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    ItemDetailActivity item;

    @Before
    public void openItem() throws Exception {
        Screens.startStandIns();
    }

    private Intent buy() {
        item = ItemDetailTest.open(new Intent().putExtra("itemId", "4001"));
        item.findViewById(R.id.buy).performClick();
        // Returns the intent the click started; item keeps the detail activity for later checks.
        return Screens.nextIntent(item);
    }

    private static ListView orders() {
        // Builds a new OrderActivity on every call and returns its list view.
        return Robolectric.buildActivity(OrderActivity.class).setup().get().findViewById(R.id.list);
    }

    @Test
    public void loggedInTheBuyPageOpensAndTheOrderIsListed() throws Exception {
        // Both an access token and a stored userId are set, so no login dialog is expected.
        MyApp.setAccessToken("at-20001");
        StartTest.prefs("taofen").edit().putString("userId", "20001").commit();
        Intent buy = buy();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("http://img01.taobaocdn.com/bao/4001_1.jpg", buy.getStringExtra("imageUrl"));
        assertEquals("59.00", buy.getStringExtra("price"));
        Activity page = Screens.launch(buy);
        assertEquals("http://s.click.taobao.com/t?e=4001&unid=",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The order file is named after the userId, which is 20001 here.
        assertTrue(page.getFileStreamPath("20001.obj").exists());

        ListView list = orders();
        // Exactly one row is expected: the purchase just made.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("纯棉圆领T恤 男款", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The row shows the price with a ¥ prefix, so 59.00 becomes ¥59.00.
        assertEquals("¥59.00", ((TextView) row.findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void withoutALoginTheUserIsAskedFirst() {
        item = ItemDetailTest.open(new Intent().putExtra("itemId", "4001"));
        item.findViewById(R.id.buy).performClick();
        // Declining the dialog must start no activity.
        Screens.answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(item).getNextStartedActivity());

        // A second click after declining asks again, and accepting opens the buy page.
        item.findViewById(R.id.buy).performClick();
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(BuyActivity.class.getName(), Screens.nextIntent(item).getComponent().getClassName());
    }

    @Test
    public void aStoredRefreshTokenIsRenewedBeforeTheBuyPage() {
        // Only a refresh token is stored, with no access token.
        StartTest.prefs("taofen").edit().putString("refresh_token", "rt-20001").commit();
        item = ItemDetailTest.open(new Intent().putExtra("itemId", "4001"));
        item.findViewById(R.id.buy).performClick();
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        Intent buy = Screens.nextIntent(item);
        assertEquals("纯棉圆领T恤 男款", buy.getStringExtra("title"));
        // Accepting renews the access token; the test checks only its at- prefix.
        assertTrue(MyApp.getAccessToken().startsWith("at-"));
        // The popup layout is hidden again once the renewal has finished.
        assertEquals(View.GONE, item.popupLayout.getVisibility());
    }

    @Test
    public void ordersOlderThan15DaysAreDropped() throws Exception {
        // No orders file has been written yet, so the empty view shows.
        assertEquals(View.VISIBLE, orders().getEmptyView().getVisibility());
        ArrayList records = new ArrayList();
        // Writes one record 16 days old and one 1 day old; only the second falls within 15 days.
        for (long age : new long[] {16, 1}) {
            OrderRecord record = new OrderRecord();
            record.title = age + " days";
            record.imageUrl = "";
            // age is a long, so the product is computed in long: 16 days gives 16 × 86,400,000 =
            // 1,382,400,000 ms without int overflow.
            record.time = System.currentTimeMillis() - age * 24 * 3600 * 1000;
            records.add(record);
        }
        // Mode 0 is Context.MODE_PRIVATE, which replaces any existing data.obj.
        ObjectOutputStream out = new ObjectOutputStream(RuntimeEnvironment.getApplication().openFileOutput("data.obj", 0));
        out.writeObject(records);
        out.close();
        ListView list = orders();
        // The 16-day record is dropped, leaving one row titled "1 days".
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1 days", ((OrderRecord) list.getAdapter().getItem(0)).title);
    }
}
