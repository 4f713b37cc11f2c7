/*
 * Robolectric tests of the app's start: they build LoadActivity, with or without a launch intent,
 * answer its shortcut question through Screens, and then check the broadcast intents, the "config"
 * and "taofen" preferences, MyApp's static login state and the next started activity. Preferences
 * written before start choose the path. With "isCreated" already true, start goes on without any
 * answer. A stored "refresh_token" is renewed before MainActivity opens. The last test follows
 * MainActivity, which passes one launch extra on to its own screen.
 */
package com.belvara.taofen8;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belvara.taofen8.response.ApiClient;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: shortcut question, token refresh at start, icon cache, launch extras. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The icon whose cache file the OK test compares with a bundled asset; the file name is
     * derived through ApiClient.getCacheFileName, so it need not match the URL.
     */
    static final String FIRST_ICON = "http://img01.taobaocdn.com/imgextra/i1/70163957/T2Zw9KXbBaXXXXXXXX_!!70163957.png";

    @Before
    public void standIns() throws Exception {
        Screens.startStandIns();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. Robolectric gives each test a fresh application, so no
     * preference survives from one test to the next.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /**
     * setup() drives the activity through create, start, postCreate, resume and visible, so on
     * return the dialog is showing or start-up work has been posted; a null launch leaves
     * Robolectric to supply a default intent.
     */
    private static LoadActivity start(Intent launch) {
        return Robolectric.buildActivity(LoadActivity.class, launch).setup().get();
    }

    @Test
    public void okCreatesTheShortcutCachesTheIconsAndOpensTheMainScreen() throws Exception {
        LoadActivity load = start(null);
        Screens.answer(DialogInterface.BUTTON_POSITIVE);

        // The shortcut is the first broadcast the start sends; the cancel test shows that no
        // broadcast is sent without OK.
        Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("返利购", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The shortcut must point back at LoadActivity so that a tap on it goes through the same
        // start.
        assertEquals(LoadActivity.class.getName(),
                ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
        assertTrue(prefs("config").getBoolean("isCreated", false));
        assertEquals(MainActivity.class.getName(), Screens.nextIntent(load).getComponent().getClassName());
        // LoadActivity finishes once it hands over, so Back from the main screen doesn't land on
        // it.
        assertTrue(load.isFinishing());
        File icon = new File(MyApp.getImageCacheDir() + ApiClient.getCacheFileName(FIRST_ICON));
        // The cached icon's bytes must equal the bundled asset wodeguanzhu.png.
        assertArrayEquals(load.getAssets().open("wodeguanzhu.png").readAllBytes(), Files.readAllBytes(icon.toPath()));
    }

    @Test
    public void cancelGoesOnWithoutAShortcutAndTheQuestionIsNotAskedAgain() {
        LoadActivity load = start(null);
        Screens.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals(MainActivity.class.getName(), Screens.nextIntent(load).getComponent().getClassName());

        // Clearing the shadow's record of dialogs means the assertNull below sees only a dialog
        // that the second start shows.
        ShadowAlertDialog.reset();
        assertEquals(MainActivity.class.getName(), Screens.nextIntent(start(null)).getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aKnownRefreshTokenIsRenewedAndTheProfileStoredBeforeTheMainScreen() {
        prefs("config").edit().putBoolean("isCreated", true).commit();
        // "rt-20001" belongs to user 20001 in the server data; the next test uses a token with no
        // user.
        prefs("taofen").edit().putString("refresh_token", "rt-20001").commit();
        assertEquals(MainActivity.class.getName(), Screens.nextIntent(start(null)).getComponent().getClassName());

        SharedPreferences taofen = prefs("taofen");
        assertEquals("20001", taofen.getString("userId", null));
        assertEquals("tb_xiaoming", taofen.getString("userNick", null));
        assertEquals("oc20001", taofen.getString("outerCode", null));
        assertTrue(taofen.getString("access_token", "").startsWith("at-"));
        // The renewal replaces the refresh token as well as the access token.
        assertFalse(taofen.getString("refresh_token", "").equals("rt-20001"));
        assertEquals(taofen.getString("access_token", null), MyApp.getAccessToken());
        // The stored outer code also goes into MyApp's client info JSON, which later requests
        // send.
        assertTrue(MyApp.getClientInfo().contains("\"outerCode\":\"oc20001\""));
    }

    @Test
    public void anUnknownRefreshTokenClearsTheLogin() {
        prefs("config").edit().putBoolean("isCreated", true).commit();
        prefs("taofen").edit().putString("refresh_token", "rt-unknown").putString("access_token", "at-old").commit();
        MyApp.setAccessToken("at-old");
        assertEquals(MainActivity.class.getName(), Screens.nextIntent(start(null)).getComponent().getClassName());
        // An unknown token empties the whole "taofen" file and MyApp's in-memory token, yet the
        // main screen still opens.
        assertTrue(prefs("taofen").getAll().isEmpty());
        assertNull(MyApp.getAccessToken());
    }

    @Test
    public void anAnswerWithoutTheTokensStillOpensTheMainScreen() {
        LoadActivity load = start(null);
        // The task's callbacks are called on the main thread without executing it, so the test
        // supplies the reply directly: an error JSON that has no tokens.
        RefreshTokenTask refresh = new RefreshTokenTask(load);
        refresh.onPreExecute();
        refresh.onPostExecute("{\"error\":\"invalid_client\"}");
        assertEquals(MainActivity.class.getName(), Screens.nextIntent(load).getComponent().getClassName());
    }

    @Test
    public void theMainScreenForwardsOnlyTheFirstLaunchExtra() throws Exception {
        prefs("config").edit().putBoolean("isCreated", true).commit();
        Activity main = Screens.launchNext(start(new Intent().putExtra("itemId", "4001").putExtra("url", "http://x/")));
        Intent item = shadowOf(main).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("4001", item.getStringExtra("itemId"));
        // With both itemId and url present, only the item screen starts.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Each extra alone selects its screen, and its value is passed on under the same key.
        String[][] extras = {{"pageArgument", "ShopDetailActivity"}, {"keyword", "SearchResultActivity"}, {"url", "WebActivity"}};
        for (String[] extra : extras) {
            main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(extra[0], "v")).setup().get();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(MainActivity.class.getPackage().getName() + "." + extra[1], next.getComponent().getClassName());
            assertEquals("v", next.getStringExtra(extra[0]));
        }
    }
}
