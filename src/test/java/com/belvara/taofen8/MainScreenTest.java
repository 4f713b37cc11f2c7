/*
 * Checks MainActivity's tab bar, the login gate on tab 2 (label_3), the exit dialog and which
 * my-fanli icon is shown. A tab click shows label_focus and starts a slide, and the tab is
 * selected only when the slide ends, so tests call endSlide before reading icons. Tab 2 opens at
 * once when an access token exists, after a refresh when only a refresh_token is stored, and
 * otherwise after LoginActivity returns RESULT_OK. Icons are compared by the resource id each
 * ImageView was made from.
 */
package com.belvara.taofen8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.belvara.taofen8_qipilang.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: tabs, the login gate of tab 2, the exit dialog, the last-visit icon. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    MainActivity main;

    @Before
    public void standIns() throws Exception {
        Screens.startStandIns();
    }

    private MainActivity open() {
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private int icon(int label) {
        return shadowOf(((ImageView) main.findViewById(label)).getDrawable()).getCreatedFromResId();
    }

    /** Draws the focus slide to its end, as the device's frames would, unless it has ended. */
    static void endSlide(Activity main) {
        // No animation on label_focus means no slide is running, for example when the current tab
        // was clicked again.
        Animation slide = main.findViewById(R.id.label_focus).getAnimation();
        if (slide == null) {
            return;
        }
        Transformation frame = new Transformation();
        long now = AnimationUtils.currentAnimationTimeMillis();
        // The first call starts the animation at now. The second passes its end, which fires the
        // end listener that selects the tab and hides the focus.
        slide.getTransformation(now, frame);
        slide.getTransformation(now + slide.getDuration() + 1, frame);
    }

    @Test
    public void aTabClickSlidesTheFocusThenSelectsTheTab() {
        open();
        // Tab 1 (label_1) is selected when the screen opens.
        assertEquals(R.drawable.favselected, icon(R.id.label_1));
        main.findViewById(R.id.label_4).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.label_focus).getVisibility());
        endSlide(main);
        assertEquals(R.drawable.moreselected, icon(R.id.label_4));
        assertEquals(R.drawable.fav, icon(R.id.label_1));
        assertEquals(View.GONE, main.findViewById(R.id.label_focus).getVisibility());

        main.findViewById(R.id.label_4).performClick();
        // Clicking the tab that is already selected starts no slide, so the focus stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.label_focus).getVisibility());
    }

    @Test
    public void withATokenTab2OpensAtOnce() {
        MyApp.setAccessToken("at-20001");
        open().findViewById(R.id.label_3).performClick();
        endSlide(main);
        assertEquals(R.drawable.myfanliselected, icon(R.id.label_3));
    }

    @Test
    public void aStoredRefreshTokenIsRenewedBeforeTab2() {
        StartTest.prefs("taofen").edit().putString("refresh_token", "rt-20002").commit();
        open().findViewById(R.id.label_3).performClick();
        // The refresh shows the loading popup. Once it hides, the new access token has been stored
        // and set in MyApp.
        assertEquals(View.VISIBLE, main.popupLayout.getVisibility());
        assertTrue(Screens.runUntil(() -> main.popupLayout.getVisibility() == View.GONE));
        assertEquals(StartTest.prefs("taofen").getString("access_token", null), MyApp.getAccessToken());
        endSlide(main);
        assertEquals(R.drawable.myfanliselected, icon(R.id.label_3));
    }

    @Test
    public void anUnknownRefreshTokenLeavesTab2Closed() {
        StartTest.prefs("taofen").edit().putString("refresh_token", "rt-unknown").commit();
        open().findViewById(R.id.label_3).performClick();
        // An unknown refresh token ends in the network-error toast, and tab 2 keeps its unselected
        // icon.
        assertTrue(Screens.runUntil(() -> "网络异常！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.drawable.myfanlipri, icon(R.id.label_3));
    }

    @Test
    public void withoutALoginTab2AsksForOneAndAFailedLoginFallsBackToTab0() {
        open().findViewById(R.id.label_3).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Request code 0 marks the login started for tab 2.
        assertEquals(0, login.requestCode);
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        endSlide(main);
        assertEquals(R.drawable.myfanliselected, icon(R.id.label_3));

        // the my-fanli tab logs out and asks again; the login fails
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        // A failed login leaves tab 2 unselected and goes back to the first tab, label_1.
        assertEquals(R.drawable.myfanlipri, icon(R.id.label_3));
        assertEquals(R.drawable.favselected, icon(R.id.label_1));
    }

    @Test
    public void backAsksBeforeExiting() {
        open().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The negative button only closes the dialog; the screen stays open.
        Screens.answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theFanliIconIsPlainOnlyOnceVisitedToday() {
        // open() never returns null here. The conditional only makes open run before icon reads
        // main. Without a login, the pri icon is shown.
        assertEquals(R.drawable.myfanlipri, open() == null ? 0 : icon(R.id.label_3));
        MyApp.setAccessToken("at-20001");
        MyApp.setUserId("20001");
        // config stores each user's last visit date under the user id, and a past date keeps the
        // pri icon.
        StartTest.prefs("config").edit().putString("20001", "2000-01-01").commit();
        open();
        assertEquals(R.drawable.myfanlipri, icon(R.id.label_3));
        // Today's date in yyyy-MM-dd form, the form MyFanliTest sees written, switches the icon to
        // the plain one.
        StartTest.prefs("config").edit().putString("20001", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
        open();
        assertEquals(R.drawable.myfanli, icon(R.id.label_3));
    }
}
