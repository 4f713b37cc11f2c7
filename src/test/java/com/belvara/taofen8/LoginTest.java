/*
 * Plays the login's OAuth round trip. LoginActivity opens the authorize page in its WebView, and
 * the test passes the page's redirect straight to the activity's WebViewClient. The activity must
 * read the tokens from the URL fragment, store them with the user's profile and finish with
 * RESULT_OK. With an itemId extra, the result intent also carries a buy URL built for that item.
 */
package com.belvara.taofen8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.belvara.taofen8_qipilang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login page's redirect: tokens and profile stored; with an itemId, the buy URL returned. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The fragment after # carries the access token, user id, nick and mobile token. outerCode is
     * not in it, so the stored oc20001 has to come from a later request for user 20001.
     */
    static final String REDIRECT = "http://m.fanli-portal.example/iphone/login.jsp?retain=an480"
            + "#access_token=at-20001&taobao_user_id=20001&taobao_user_nick=tb_xiaoming&mobile_token=mt-1";

    @Before
    public void standIns() throws Exception {
        Screens.startStandIns();
    }

    private static LoginActivity redirect(Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        WebView web = login.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://oauth.taobao.com/authorize?"));
        // The client's shouldOverrideUrlLoading is where the activity catches the redirect, so
        // calling it is what the page's navigation would do.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, REDIRECT);
        // Storing the profile takes a background request, and the activity finishes only after it.
        assertTrue(Screens.runUntil(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        return login;
    }

    @Test
    public void theRedirectStoresTheTokensAndTheProfile() {
        redirect(null);
        SharedPreferences taofen = StartTest.prefs("taofen");
        assertEquals("at-20001", taofen.getString("access_token", null));
        assertEquals("mt-1", taofen.getString("mobile_token", null));
        assertEquals("tb_xiaoming", taofen.getString("userNick", null));
        assertEquals("oc20001", taofen.getString("outerCode", null));
        // The access token is kept in MyApp as well as in the prefs.
        assertEquals("at-20001", MyApp.getAccessToken());
    }

    @Test
    public void withAnItemIdTheLoginReturnsItsBuyUrl() {
        LoginActivity login = redirect(new Intent().putExtra("itemId", "4001"));
        // The buy URL joins the item id and the user's outerCode.
        assertEquals("http://s.click.taobao.com/t?e=4001&unid=oc20001",
                shadowOf(login).getResultIntent().getStringExtra("buyUrl"));
    }
}
