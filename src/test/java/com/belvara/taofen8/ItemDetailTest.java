/*
 * Drives ItemDetailActivity and checks what it shows for the item named by the itemId extra. Each
 * test builds the screen through open, which waits on the main looper until the detail layout has
 * appeared, and then reads views through text and creditIcon. The id picks the answer: 4001 and
 * 4002 load, and 9999 fails. Slides, properties and description are reached by clicks, and the
 * tests follow them by launching the started intents or by feeding results back by hand.
 */
package com.belvara.taofen8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvara.taofen8.response.ItemImage;
import com.belvara.taofen8_qipilang.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The item screen: filled from the API, unknown item, slides, properties, description. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailTest {
    /**
     * The screen under test, set by open(String) or directly by tests that need extra extras; text
     * and creditIcon always read from this field.
     */
    ItemDetailActivity item;

    @Before
    public void standIns() throws Exception {
        // Runs before every test, because the texts each test expects come from what ApiServer and
        // TokenServer answer.
        Screens.startStandIns();
    }

    /** Opens the item screen and waits until the detail has arrived. */
    static ItemDetailActivity open(Intent intent) {
        ItemDetailActivity item = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
        // tv_name exists only once the loaded detail has been shown, so its presence marks the end
        // of the background load. If runUntil gives up after 10 s, the assert fails rather than
        // handing back a half-built screen.
        assertTrue(Screens.runUntil(() -> item.findViewById(R.id.tv_name) != null));
        return item;
    }

    private ItemDetailActivity open(String itemId) {
        // Also stores the screen in the field so that text and creditIcon read from it.
        return item = open(new Intent().putExtra("itemId", itemId));
    }

    private String text(int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private int creditIcon() {
        // Index 2 of getCompoundDrawables is the right-hand drawable. The shadow reports the
        // resource it was made from, so the credit level is compared by resource id.
        return shadowOf(((TextView) item.findViewById(R.id.credit)).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void anItemFromTheApiFillsTheScreen() {
        open("4001");
        assertEquals("纯棉圆领T恤 男款", text(R.id.tv_name));
        assertEquals("¥59.00", text(R.id.price));
        assertEquals("79.00", text(R.id.old_price));
        // Only the strike-through bit of the paint flags is tested here; the text itself was
        // checked above.
        assertTrue((((TextView) item.findViewById(R.id.old_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("返 2.95", text(R.id.fanli));
        assertEquals("棉里棉外", text(R.id.seller));
        assertEquals("浙江,杭州", text(R.id.location));
        assertEquals(R.drawable.seller_2_2, creditIcon());
        LinearLayout flags = item.findViewById(R.id.flagbar);
        // The flag bar's children are shown or hidden one by one from the item's data: here the
        // third is shown and the fourth is gone.
        assertEquals(View.VISIBLE, flags.getChildAt(2).getVisibility());
        assertEquals(View.GONE, flags.getChildAt(3).getVisibility());
        assertEquals(3, item.gallery.getAdapter().getCount());
    }

    @Test
    public void theCallersPricesComeFirstThenThePromotionThenThePrice() {
        // Prices passed by the caller win over the loaded ones. Without these extras, item 4002
        // shows 129.00, as the second half of the test proves.
        item = open(new Intent().putExtra("itemId", "4002").putExtra("price", "99.00")
                .putExtra("oldPrice", "139.00").putExtra("fanli", "5.00"));
        assertEquals("¥99.00", text(R.id.price));
        assertEquals("139.00", text(R.id.old_price));
        assertEquals("返 5.00", text(R.id.fanli));
        // The credit icon and the empty location still come from the loaded 4002 detail, even
        // though the prices came from the extras.
        assertEquals(R.drawable.tmall, creditIcon());
        assertEquals("", text(R.id.location));

        open("4002");
        assertEquals("¥129.00", text(R.id.price));
        // Without an old price in the extras or the detail, old_price is hidden, not left empty.
        assertEquals(View.GONE, item.findViewById(R.id.old_price).getVisibility());
    }

    @Test
    public void saveTrafficModeWithoutANetworkLoadsTheSmallImages() {
        StartTest.prefs("config").edit().putString("saveTrafficMode", "yes").commit();
        // The app reads the save-traffic setting when it starts, so onCreate runs again after the
        // write.
        RuntimeEnvironment.getApplication().onCreate();
        // With no active network and save-traffic mode on, the gallery uses the URLs with the
        // smaller 400x400 suffix.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open("4002");
        assertEquals("http://img01.taobaocdn.com/bao/4002_1.jpg_400x400.jpg", ((ItemImage) item.items.get(0)).imageUrl);
    }

    @Test
    public void anUnknownItemToastsTheServiceError() {
        // Built directly rather than through open, because an unknown id never shows tv_name and
        // open's wait would fail.
        item = Robolectric.buildActivity(ItemDetailActivity.class, new Intent().putExtra("itemId", "9999")).setup().get();
        assertTrue(Screens.runUntil(() -> "服务异常！".equals(ShadowToast.getTextOfLatestToast())));
        // After the error the loading popup is hidden and the detail layout was never inflated.
        assertEquals(View.GONE, item.popupLayout.getVisibility());
        assertNull(item.findViewById(R.id.tv_name));
    }

    @Test
    public void theGalleryOpensTheSlidesWhichReturnTheShownImage() {
        open("4001");
        item.gallery.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult slides = shadowOf(item).getNextStartedActivityForResult();
        // Request code 110 is how the item screen recognises the slides' result.
        assertEquals(110, slides.requestCode);
        assertEquals(1, slides.intent.getIntExtra("selection", -1));
        assertEquals("79.00", slides.intent.getStringExtra("oldPrice"));

        SlideActivity slide = Robolectric.buildActivity(SlideActivity.class, slides.intent).setup().get();
        assertEquals(1, slide.gallery.getSelectedItemPosition());
        assertEquals(3, slide.gallery.getAdapter().getCount());
        slide.gallery.setSelection(2);
        // Back ends the slides with RESULT_OK and a result holding the selection, now 2.
        slide.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(slide).getResultCode());
        // The result is delivered by hand, and the item gallery then jumps to the image shown last
        // in the slides.
        shadowOf(item).receiveResult(slides.intent, Activity.RESULT_OK, shadowOf(slide).getResultIntent());
        assertEquals(2, item.gallery.getSelectedItemPosition());
    }

    @Test
    public void theRowsOpenThePropertiesAndTheDescription() throws Exception {
        open("4001");
        item.findViewById(R.id.label).performClick();
        Activity properties = Screens.launchNext(item);
        ListView list = properties.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // Each property row is a Map.Entry, and its value is what goes into text2 of the row view.
        Map.Entry first = (Map.Entry) list.getAdapter().getItem(0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(first.getValue(), ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        item.findViewById(R.id.more).performClick();
        Activity description = Screens.launchNext(item);
        assertEquals("http://m.fanli-portal.example/desc/4001.html",
                shadowOf((WebView) description.findViewById(R.id.webview)).getLastLoadedUrl());
        description.findViewById(R.id.back).performClick();
        // The description's back button finishes it.
        assertTrue(description.isFinishing());
    }
}
