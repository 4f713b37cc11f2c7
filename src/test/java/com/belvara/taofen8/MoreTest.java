/*
 * Checks MoreActivity's rows, the login required before CommendActivity, clearing the image cache,
 * and that every simple screen shows its title and a working back button. This class starts no
 * servers. The cache test steps the main looper one task at a time so it can click while clearing
 * is still running.
 */
package com.belvara.taofen8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvara.taofen8_qipilang.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The more tab: its rows, the login before recommending, clearing the cache; the plain screens. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * Built when the test instance is made; JUnit makes a new instance for each test method, so
     * every test gets a fresh screen.
     */
    private final MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

    private String clickAndNext(int row) {
        more.findViewById(row).performClick();
        return shadowOf(more).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachRowOpensItsScreenAndRecommendingNeedsALogin() {
        assertEquals(AboutActivity.class.getName(), clickAndNext(R.id.about));
        assertEquals(FeedbackActivity.class.getName(), clickAndNext(R.id.feedback));
        assertEquals(BindingActivity.class.getName(), clickAndNext(R.id.binding));
        assertEquals(HelpActivity.class.getName(), clickAndNext(R.id.help));

        // Without a token, the commend row asks for a login first and opens CommendActivity only
        // after RESULT_OK.
        more.findViewById(R.id.commend).performClick();
        ShadowActivity.IntentForResult login = shadowOf(more).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(more).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(CommendActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        MyApp.setAccessToken("at-20001");
        // With a token in MyApp, the commend row opens CommendActivity directly.
        assertEquals(CommendActivity.class.getName(), clickAndNext(R.id.commend));
    }

    @Test
    public void clearingTheCacheDeletesTheCachedImages() throws Exception {
        File image = new File(MyApp.getImageCacheDir(), "cached");
        assertTrue(image.createNewFile());
        more.findViewById(R.id.clear_cache).performClick();
        // Cancelling the question leaves the cached file in place.
        Screens.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(image.exists());

        more.findViewById(R.id.clear_cache).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Stops once clearing turns true, so the next click lands while clearing runs and gets
        // only a toast. The bound of 10 tasks keeps the loop finite.
        for (int i = 0; i < 10 && !more.clearing; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // up to the OK listener, not the end of clearing
        }
        more.findViewById(R.id.clear_cache).performClick();
        assertEquals("正在清理中！", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.runUntil(() -> !more.clearing));
        assertEquals("缓存已清除！", ShadowToast.getTextOfLatestToast());
        // When clearing ends, the done toast has replaced the busy one and the file is gone.
        assertFalse(image.exists());
    }

    @Test
    public void everyPlainScreenShowsItsName() throws Exception {
        // Each pair is a simple class name in this package and the title that screen must show.
        String[][] screens = {{"AttentionActivity", "我的关注"}, {"SearchActivity", "搜索"}, {"ShopDetailActivity", "店铺详情"},
            {"SearchResultActivity", "搜索结果"}, {"AboutActivity", "关于"}, {"CommendActivity", "推荐给好友"},
            {"FeedbackActivity", "意见反馈"}, {"BindingActivity", "账号绑定"}, {"HelpActivity", "帮助"},
            {"FanliActivity", "返利订单"}, {"FavoriteActivity", "我的收藏"}, {"TrolleyActivity", "购物车"},
            {"UnsettledOrderActivity", "未结算订单"}};
        for (String[] screen : screens) {
            // The class name is built from this test's package name; Screens.launch then loads the
            // class by reflection.
            Activity plain = Screens.launch(new Intent().setClassName(more, getClass().getPackage().getName() + "." + screen[0]));
            assertEquals(screen[1], ((TextView) plain.findViewById(R.id.title)).getText().toString());
            assertEquals(View.VISIBLE, plain.findViewById(R.id.back).getVisibility());
            plain.findViewById(R.id.back).performClick();
            assertTrue(plain.isFinishing());
        }
    }
}
