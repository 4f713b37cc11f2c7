/*
 * Process-wide static store of configuration and identity, filled once in onCreate when the
 * application starts and read by the rest of the app through static getters. onCreate collects
 * device identifiers, the cell id, screen density, mobile proxy settings, a cache directory and a
 * memory budget, then loads the saved user and app-key preferences. Last, it serialises the
 * identity fields into a JSON client-info string. That string is a snapshot: the setters change
 * only the fields, so callers must call buildClientInfo again before the changes reach
 * getClientInfo.
 */
package com.belvara.taofen8;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.igexin.a.a;
import com.belvara.taofen8_qipilang.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApp extends Application {
	/**
	 * Null until buildClientInfo first completes. A JSONException leaves the previous string in
	 * place.
	 */
	private static String clientInfo = null;

	private static String deviceId = null;
	private static String subscriberId = null;
	private static String city = "hangzhou";
	private static String cellId = null;
	private static String platform = "Android";
	private static String appKey = "YOUR_APP_KEY";
	private static String appSecret = "YOUR_APP_SECRET";
	private static String defaultSecret = "YOUR_DEFAULT_SECRET";
	private static String ttid = "YOUR_TTID";
	/**
	 * Used only until onCreate replaces it with a path on external storage or in the app cache.
	 */
	private static String cacheDir = "/sdcard/taofen/";

	/**
	 * 8388608 bytes is 8 MiB. It applies only until onCreate recomputes the value from the
	 * device's memory class.
	 */
	private static int memoryCacheSize = 8388608;
	private static String accessToken = null;
	private static String productId = "taofen8_Android";
	private static String retina = "no";
	private static String saveTrafficMode = "no";

	private static String userId = null;
	private static String userNick = null;
	private static String outerCode = null;
	private static String proxyHost = null;
	/**
	 * Kept as the port unless the preferred APN row supplies one that parses.
	 */
	private static int proxyPort = 80;

	private static String clientId = null;

	private static boolean ready = false;

	/**
	 * Reads the current static fields, so it must run after they are loaded; onCreate calls it
	 * near the end. clientID is deviceId and subscriberId joined as strings. With org.json,
	 * putting a null value removes the key, so deviceToken, userId, nick or outerCode are left out
	 * when they are null.
	 */
	public static void buildClientInfo() {
		try {
			JSONObject info = new JSONObject();
			info.put("productVersion", "Android_V2.21");
			info.put("productID", productId);
			info.put("deviceToken", clientId);
			info.put("os", Build.VERSION.RELEASE);
			info.put("model", Build.MODEL);
			info.put("retina", retina);
			info.put("channelID", "taofen8");
			info.put("clientID", deviceId + subscriberId);

			info.put("userId", userId);
			info.put("nick", userNick);
			info.put("outerCode", outerCode);

			MyApp.clientInfo = info.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void setAccessToken(String accessToken) {
		MyApp.accessToken = accessToken;
	}

	/**
	 * Changes only the in-memory values. onCreate reads the stored config on every start, so these
	 * values do not persist by themselves.
	 */
	public static void setAppConfig(String appkey, String appSecret, String ttid) {
		MyApp.appKey = appkey;
		MyApp.appSecret = appSecret;
		MyApp.ttid = ttid;
	}

	public static String getClientInfo() {
		return clientInfo;
	}

	public static void setUserId(String userId) {
		MyApp.userId = userId;
	}

	public static String getAppKey() {
		return MyApp.appKey;
	}

	public static void setUserNick(String userNick) {
		MyApp.userNick = userNick;
	}

	public static String getAppSecret() {
		return MyApp.appSecret;
	}

	public static void setOuterCode(String outerCode) {
		MyApp.outerCode = outerCode;
	}

	public static String getCity() {
		return MyApp.city;
	}

	public static void setClientId(String clientId) {
		MyApp.clientId = clientId;
	}

	public static String getCellId() {
		return MyApp.cellId;
	}

	public static String getRetina() {
		return MyApp.retina;
	}

	public static String getPlatform() {
		return MyApp.platform;
	}

	public static String getImageCacheDir() {
		return MyApp.cacheDir;
	}

	public static String getSaveTrafficMode() {
		return MyApp.saveTrafficMode;
	}

	public static int getMemoryCacheSize() {
		return memoryCacheSize;
	}

	public static String getAccessToken() {
		return MyApp.accessToken;
	}

	/**
	 * The user id doubles as the preferences key under which MyFanliActivity stores the last visit
	 * date.
	 */
	public static String getLastVisitKey() {
		return userId;
	}

	public static String getUserNick() {
		return userNick;
	}

	public static String getTtid() {
		return MyApp.ttid;
	}

	public static String getProxyHost() {
		return proxyHost;
	}

	public static int getProxyPort() {
		return proxyPort;
	}

	public static void markReady() {
		MyApp.ready = true;
	}

	public static boolean isReady() {
		return MyApp.ready;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		subscriberId = tm.getSubscriberId();
		// subscriberId falls back to a fixed string of zeros, so the subscriber part of clientID
		// is never null.
		if (subscriberId == null) {
			subscriberId = "000000000000000";
		}

		// A GSM cell reports getCid and a CDMA cell its base-station id. Any other type, or no
		// location at all, yields -1.
		CellLocation cellLocation = tm.getCellLocation();
		if (cellLocation != null) {
			if (cellLocation instanceof GsmCellLocation) {
				cellId = String.valueOf(((GsmCellLocation) cellLocation)
						.getCid());
			} else if (cellLocation instanceof CdmaCellLocation) {
				cellId = String
						.valueOf(((CdmaCellLocation) cellLocation)
								.getBaseStationId());
			} else {
				cellId = String.valueOf(-1);
			}
		} else {
			cellId = String.valueOf(-1);
		}

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		// A density of 2.0 or more counts as retina: 1.5 gives no, 3.0 gives yes.
		retina = dm.density >= 2 ? "yes" : "no";

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isConnected()) {
				// The proxy lookup runs only for a connected non-Wi-Fi network. On Wi-Fi or
				// offline, proxyHost stays null and the port stays 80.
				if (!ni.getTypeName().equals("WIFI")) {
					Uri preferredApnUri = Uri
							.parse("content://telephony/carriers/preferapn");
					Cursor c = this.getContentResolver().query(preferredApnUri,
							null, null, null, null);
					// Each row overwrites the one before, so the last row wins. The host is
					// assigned before the port is parsed, so a row whose port is missing or not
					// numeric keeps its host with the earlier port; the exception is only printed.
					while (c != null && c.moveToNext()) {
						try {
							proxyHost = c.getString(c.getColumnIndex("proxy"));
							proxyPort = Integer.valueOf(c.getString(c
									.getColumnIndex("port")));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (c != null) {
						c.close();
					}
				}
			}
		}

		// Without mounted external storage, the cache goes under the app's private cache
		// directory. Both paths end in the same subfolder.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/taofen/";
		} else {
			cacheDir = this.getCacheDir().getAbsolutePath() + "/taofen/";
		}

		// Half the per-app memory class, which is in megabytes, converted to bytes. For example, a
		// class of 64 gives 32 * 1024 * 1024 = 33554432.
		memoryCacheSize = (((ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 2) * 1024 * 1024;
        
		productId = getString(R.string.shop_id) + "_Android";

		SharedPreferences sp = getSharedPreferences("taofen", MODE_PRIVATE);
		// Missing user values read as empty strings, but a missing token stays null. MoreActivity
		// checks that null to decide whether login is needed.
		userId = sp.getString("userId", "");
		userNick = sp.getString("userNick", "");
		outerCode = sp.getString("outerCode", "");
		accessToken = sp.getString("access_token",null);

		SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
		// The first run finds no Appkey and writes the current values. Later starts therefore
		// always read the keys from the config file.
		if (config.contains("Appkey")) {
			appKey = config.getString("Appkey", "YOUR_APP_KEY");
			appSecret = config.getString("AppSecret","YOUR_APP_SECRET");
			ttid = config.getString("TTID","YOUR_TTID");
		} else {
			config.edit().putString("Appkey", appKey).putString("AppSecret",appSecret).putString("TTID", ttid).commit();
		}
		saveTrafficMode = config.getString("saveTrafficMode", "no");
		// The key is spelled CLINETID, and any writer of the client id must use exactly that
		// spelling.
		clientId = config.getString("CLINETID", null);
        
		// Runs after every field it reads has been loaded.
		buildClientInfo();

		// mkdirs also creates missing parent folders, and its result is not checked.
		File path = new File(cacheDir);
		if (!path.exists()) {
			path.mkdirs();
		}
		
		//个推
        a.a().a(getApplicationContext());
	}
}
