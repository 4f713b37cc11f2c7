/*
 * Splash screen shown at launch. On a first run, when "isCreated" is not set in the "config"
 * preferences, it asks whether to create a home-screen shortcut. Otherwise it posts message 1 to
 * LoadHandler straight away. copyDefaultIcons seeds the image cache with four bundled tab icons
 * under the names ApiClient derives from their URLs, so later lookups by URL find them. onDestroy
 * drops any pending message 2.
 */
package com.belvara.taofen8;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.belvara.taofen8.response.ApiClient;
import com.belvara.taofen8_qipilang.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LoadActivity extends Activity {
  final Handler handler = new LoadHandler(this);

  // copies the bundled tab icons into the image cache if they are not there yet
  static void copyDefaultIcons(LoadActivity activity) {
    // Only the first icon's cache file is checked; if it exists, none of the four are copied.
    if (!new File(MyApp.getImageCacheDir() + ApiClient.getCacheFileName(
        "http://img01.taobaocdn.com/imgextra/i1/70163957/T2Zw9KXbBaXXXXXXXX_!!70163957.png")).exists()) {
      try {
        String[] urls = {
          "http://img01.taobaocdn.com/imgextra/i1/70163957/T2Zw9KXbBaXXXXXXXX_!!70163957.png",
          "http://img01.taobaocdn.com/imgextra/i1/70163957/T2dL47Xo0cXXXXXXXX_!!70163957.png",
          "http://img03.taobaocdn.com/imgextra/i3/70163957/T2XaJ7XklcXXXXXXXX_!!70163957.png",
          "http://www.fanli-portal.example/images/master/default/more.png"
        };
        // assetNames[i] pairs with urls[i]; each asset is stored under the cache file name of its
        // URL.
        String[] assetNames = {"wodeguanzhu.png", "juhuasuan.png", "tiantiantejia.png", "gengduo.png"};
        AssetManager assets = activity.getAssets();
        byte[] buffer = new byte[1024];
        // Copies each asset in 1024-byte chunks until read returns -1.
        for (int i = 0; i < 4; i++) {
          File file = new File(MyApp.getImageCacheDir() + ApiClient.getCacheFileName(urls[i]));
          BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
          InputStream in = assets.open(assetNames[i]);
          for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
            out.write(buffer, 0, read);
          }
          out.flush();
          out.close();
          in.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.load);

    SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
    if (preferences.getBoolean("isCreated", false)) {
      handler.sendEmptyMessage(1);
    } else {
      // ask whether to create a shortcut
      new AlertDialog.Builder(this)
        .setOnCancelListener(new LoadDialogCancelListener(this))
        .setTitle(R.string.confirm)
        .setMessage(
          "要创建" + getString(R.string.app_name) + "快捷方式吗？"
        )
        .setPositiveButton(R.string.OK, new ShortcutConfirmListener(this))
        .setNegativeButton(R.string.cancel, new LoadDialogOkListener(this))
        .show();
    }
  }

  @Override
  protected void onDestroy() {
    // Removes only pending messages with what == 2 before the activity goes away.
    handler.removeMessages(2);
    super.onDestroy();
  }
}
