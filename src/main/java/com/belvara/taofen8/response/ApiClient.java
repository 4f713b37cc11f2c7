/*
 * Static client for the app's API. Each public call wraps the caller's handler in a parser and
 * passes request the method name and its name/value pairs. request adds MyApp's common fields,
 * posts the form on a new named thread, and hands the parser a result code together with the body.
 * post can also be used directly for other URLs and returns null on any failure; getCacheFileName
 * names ImageLoader's files.
 */
package com.belvara.taofen8.response;

import android.os.Handler;
import android.text.TextUtils;

import com.belvara.taofen8.MyApp;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Calls of the app's API. Each posts MyApp's client info, the app key, ttid, platform, the call's
 * name and its arguments off the main thread, then hands the body to its parser: code 0 on HTTP
 * 200, else 3. The parser messages the caller's handler.
 */
public final class ApiClient
{
    private static final String API_URL = "http://m.fanli-portal.example/api";

    public static void getItemDetail(String itemId, Handler handler)
    {
        request(new ItemDetailParser(handler), "getItemDetail", "itemId", itemId);
    }

    public static void requestBuyUrl(String itemId, Handler handler)
    {
        request(new BuyUrlParser(handler), "requestBuyUrl", "itemId", itemId);
    }

    public static void requestUserInfo(String userId, String nick, String accessToken, Handler handler)
    {
        request(new UserInfoParser(handler), "requestUserInfo", "userId", userId, "nick", nick, "accessToken", accessToken);
    }

    public static void requestMyLottery(int page, Handler handler)
    {
        // The page number is sent as decimal text, so 2 becomes "2".
        request(new FanliListParser(handler), "requestMyLottery", "page", String.valueOf(page));
    }

    public static void requestMemberGoods(Handler handler)
    {
        // Sends only the common fields, with no arguments of its own.
        request(new ItemListParser(handler), "requestMemberGoods");
    }

    public static void requestMyFanli(String accessToken, Handler handler)
    {
        request(new FanliListParser(handler), "requestMyFanli", "accessToken", accessToken);
    }

    /**
     * The image cache's file name of url: the hex MD5 of the URL.
     */
    public static String getCacheFileName(String url)
    {
        try {
            StringBuilder name = new StringBuilder();
            // MD5 gives 16 bytes, so every name is 32 hex digits long whatever the URL's length;
            // it is appended to MyApp.getImageCacheDir() as is.
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                // %02x pads to two digits and treats the byte as unsigned: 10 gives "0a" and -1
                // gives "ff".
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions become unchecked, since every Java platform is required to
            // provide MD5 and UTF-8.
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Posts the form to url and returns the body, or null when the answer is not HTTP 200 or the
     * request fails.
     */
    public static String post(String url, List form)
    {
        HttpParams httpParams = new BasicHttpParams();
        // A proxy is used only when MyApp names a host; an empty host means a direct connection.
        if (!TextUtils.isEmpty(MyApp.getProxyHost())) {
            httpParams.setParameter("http.route.default-proxy", new HttpHost(
                    MyApp.getProxyHost(), MyApp.getProxyPort()));
        }
        // Allows three seconds to connect and five seconds between reads; going past either throws
        // an IOException, which ends in null.
        HttpConnectionParams.setConnectionTimeout(httpParams, 3 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 5 * 1000);
        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        HttpPost httpPost = new HttpPost(url);
        try {
            // A null form sends the POST with no body.
            if (form != null) {
                httpPost.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
            }
            HttpResponse response = client.execute(httpPost);
            // Any status other than 200 falls through to null without the body being read.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                return new String(EntityUtils.toByteArray(response.getEntity()), "UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * args must come as name, value pairs; an odd count throws before the thread starts.
     */
    private static void request(final ResponseHandler parser, String method, String... args)
    {
        final List form = new ArrayList();
        form.add(new BasicNameValuePair("clientInfo", MyApp.getClientInfo()));
        form.add(new BasicNameValuePair("appKey", MyApp.getAppKey()));
        form.add(new BasicNameValuePair("ttid", MyApp.getTtid()));
        form.add(new BasicNameValuePair("platform", MyApp.getPlatform()));
        form.add(new BasicNameValuePair("method", method));
        // With the args "page" and "2", the form gains page=2 after method.
        for (int i = 0; i < args.length; i += 2) {
            form.add(new BasicNameValuePair(args[i], args[i + 1]));
        }
        // The thread name carries the method, for example "api-requestMyFanli".
        new Thread("api-" + method) {
            @Override
            public void run() {
                String body = post(API_URL, form);
                // Code 0 always comes with a body and code 3 with null, so a parser can rely on
                // the body being present for 0.
                parser.handleResponse(body != null ? 0 : 3, body);
            }
        }.start();
    }
}
