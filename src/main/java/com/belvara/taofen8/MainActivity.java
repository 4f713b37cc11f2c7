/*
 * Hosts four tabs in a TabHost under a bottom bar of label images. selectedIndex tracks the
 * current tab, and a switch slides focusImage from the centre of the old label to the new one over
 * 300 ms. Only when that animation ends does onAnimationEnd show the selected icon and change the
 * tab. Tab 2 needs an access token: without one, a token refresh task or LoginActivity is started,
 * and a login result on request 0 comes back through onActivityResult. The back key asks for
 * confirmation, and onDestroy ends the process.
 */
package com.belvara.taofen8;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.belvara.taofen8_qipilang.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends TabActivity implements
	View.OnClickListener, Animation.AnimationListener {
  private TabHost tabHost;
  private ImageView[] labelViews;
  private ImageView focusImage;
  LinearLayout popupLayout = null;
  private int selectedIndex = 0;
  /**
   * Both icon arrays are indexed by tab position 0 to 3.
   */
  private int[] normalIcons = new int[] {
    R.drawable.fav, R.drawable.search,
    R.drawable.myfanli, R.drawable.more
  };
  private int[] selectedIcons = new int[] {
    R.drawable.favselected, R.drawable.searchselected,
    R.drawable.myfanliselected, R.drawable.moreselected
  };

  /**
   * Starts the slide to tab 2, and onAnimationEnd completes the switch. The start x centres
   * focusImage on the current label as (left + right - focusWidth) / 2; for example, a label
   * spanning 0 to 120 with a 40-pixel focus image gives 40.
   */
  final void slideToFanliTab() {
    int fromX = (labelViews[selectedIndex].getLeft() + labelViews[selectedIndex].getRight()
      - focusImage.getWidth()) / 2;
    labelViews[selectedIndex].setImageResource(normalIcons[selectedIndex]);
    selectedIndex = 2;
    TranslateAnimation anim = new TranslateAnimation(fromX,
      (labelViews[selectedIndex].getLeft() + labelViews[selectedIndex].getRight()
        - focusImage.getWidth()) / 2, focusImage.getTop(), focusImage.getTop()
    );
    // The image does not stay at the end position, but onAnimationEnd hides it anyway.
    anim.setFillAfter(false);
    anim.setDuration(300);
    anim.setAnimationListener(this);
    focusImage.setVisibility(View.VISIBLE);
    focusImage.startAnimation(anim);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // The dialog opens only on the first ACTION_DOWN of back, yet every back event returns true,
    // so the superclass never receives back; other keys pass through.
    boolean ret = false;
    switch (event.getKeyCode()) {
      case KeyEvent.KEYCODE_BACK:
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
          // confirm exit
          new AlertDialog.Builder(this)
            .setTitle(R.string.confirm)
            .setMessage("要退出" + getString(R.string.app_name) + "客户端吗？")
            .setPositiveButton(R.string.OK, new ExitConfirmListener(this))
            .setNegativeButton(R.string.cancel, new ExitCancelListener(this))
            .show();
        }
        ret = true;
        break;
      default:
        ret = super.dispatchKeyEvent(event);
    }
    return ret;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request 0 is the LoginActivity result. OK slides to tab 2; otherwise, if selectedIndex is 2,
    // it falls back to tab 0 without animation and restores tab 2's logged-out icon. Request 1001
    // with OK finishes this activity; any other code is ignored.
    switch (requestCode) {
      case 0:
        if (resultCode == RESULT_OK) {
          slideToFanliTab();
        } else if (selectedIndex == 2) {
          labelViews[selectedIndex].setImageResource(R.drawable.myfanlipri);
          selectedIndex = 0;
          focusImage.setVisibility(View.GONE);
          labelViews[selectedIndex].setImageResource(selectedIcons[selectedIndex]);
          tabHost.setCurrentTab(selectedIndex);
        }
        break;
      case 1001:
        if (resultCode == RESULT_OK) {
          finish();
        }
        break;
    }
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // The visible tab changes only here, after the slide finishes.
    focusImage.setVisibility(View.GONE);
    labelViews[selectedIndex].setImageResource(selectedIcons[selectedIndex]);
    tabHost.setCurrentTab(selectedIndex);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onClick(View view) {
    // fromX is taken before selectedIndex changes, so the slide starts from the old tab. Tapping
    // the current tab or any other view leaves needAnim false.
    boolean needAnim = true;
    int fromX = (labelViews[selectedIndex].getLeft() + labelViews[selectedIndex].getRight() -
      focusImage.getWidth()) / 2;

    switch (view.getId()) {
      case R.id.label_1:
        if (selectedIndex != 0) {
          labelViews[selectedIndex].setImageResource(normalIcons[selectedIndex]);
          selectedIndex = 0;
        } else {
          needAnim = false;
        }
        break;
      case R.id.label_2:
        if (selectedIndex != 1) {
          labelViews[selectedIndex].setImageResource(normalIcons[selectedIndex]);
          selectedIndex = 1;
        } else {
          needAnim = false;
        }
        break;
      // label_4 maps to index 3 and label_3 to index 2, so the order of the cases does not matter.
      case R.id.label_4:
        if (selectedIndex != 3) {
          labelViews[selectedIndex].setImageResource(normalIcons[selectedIndex]);
          selectedIndex = 3;
        } else {
          needAnim = false;
        }
        break;
      case R.id.label_3:
        if (selectedIndex != 2) {
          // With a token, tab 2 switches like any other tab. Without one, selectedIndex stays put
          // and nothing animates: a stored refresh_token starts MainTokenRefreshTask, otherwise
          // LoginActivity opens for request 0.
          if (MyApp.getAccessToken() != null) {
            labelViews[selectedIndex].setImageResource(normalIcons[selectedIndex]);
            selectedIndex = 2;
          } else { // try to get access_token
            SharedPreferences preferences = getSharedPreferences("taofen", MODE_PRIVATE);
            if (preferences.contains("refresh_token")) {
              String url = "https://oauth.taobao.com/token?grant_type=refresh_token&client_id=" +
                MyApp.getAppKey() + "&client_secret=" + MyApp.getAppSecret() + "&view=wap&" +
                "refresh_token" + "=" +
                preferences.getString("refresh_token", "");
              new MainTokenRefreshTask(this).execute(url);

              needAnim = false;
            } else {
              startActivityForResult(
                new Intent(this, LoginActivity.class),
                0
              );
              needAnim = false;
            }
          }
        } else {
          needAnim = false;
        }
        break;
      default:
        needAnim = false;
        break;
    }
    if (needAnim) {
      TranslateAnimation anim = new TranslateAnimation(fromX,
        (labelViews[selectedIndex].getLeft() + labelViews[selectedIndex].getRight() -
          focusImage.getWidth()) / 2, focusImage.getTop(), focusImage.getTop()
      );
      anim.setFillAfter(false);
      anim.setDuration(300);
      anim.setAnimationListener(this);
      focusImage.setVisibility(View.VISIBLE);
      focusImage.startAnimation(anim);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.main);

    // Add tabs
    tabHost = getTabHost();
    tabHost.addTab(
      tabHost.newTabSpec("0").setIndicator("0")
      .setContent(new Intent(this, AttentionActivity.class))
    );
    tabHost.addTab(
      tabHost.newTabSpec("1").setIndicator("1")
      .setContent(new Intent(this, SearchActivity.class))
    );
    tabHost.addTab(
      tabHost.newTabSpec("2").setIndicator("2")
      .setContent(new Intent(this, MyFanliActivity.class))
    );
    tabHost.addTab(
      tabHost.newTabSpec("3").setIndicator("3")
      .setContent(new Intent(this, MoreActivity.class))
    );
    // Indexes 0 to 3 follow label_1 to label_4, so label_3 is tab 2.
    labelViews = new ImageView[5];
    labelViews[0] = (ImageView) findViewById(R.id.label_1);
    labelViews[0].setOnClickListener(this);
    labelViews[1] = (ImageView) findViewById(R.id.label_2);
    labelViews[1].setOnClickListener(this);
    labelViews[2] = (ImageView) findViewById(R.id.label_3);
    labelViews[2].setOnClickListener(this);
    labelViews[3] = (ImageView) findViewById(R.id.label_4);
    labelViews[3].setOnClickListener(this);

    // Tab 2 shows the myfanlipri icon when there is no token, or when the stored value under
    // MyApp.getLastVisitKey() is not a prefix of today's yyyy-MM-dd date; the default "N" never
    // matches a date.
    if (MyApp.getAccessToken() == null) {
      labelViews[2].setImageResource(R.drawable.myfanlipri);
    } else {
      SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
      String uid = preferences.getString(MyApp.getLastVisitKey(), "N");
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
      if (!formatter.format(new Date()).startsWith(uid)) {
        labelViews[2].setImageResource(R.drawable.myfanlipri);
      }
    }

    focusImage = (ImageView) findViewById(R.id.label_focus);

    // popup
    popupLayout = (LinearLayout) findViewById(R.id.popup);
    popupLayout.setOnTouchListener(new MainPopupTouchListener(this));

    // A zero-length animation from and to tab 0's position, so its listener's onAnimationEnd sets
    // tab 0's selected icon and current tab.
    int fromX = (labelViews[selectedIndex].getLeft() + labelViews[selectedIndex].getRight() -
      focusImage.getWidth()) / 2;
    labelViews[selectedIndex].setImageResource(normalIcons[selectedIndex]);
    selectedIndex = 0;
    TranslateAnimation anim = new TranslateAnimation(fromX, fromX,
      focusImage.getTop(), focusImage.getTop());
    anim.setFillAfter(false);
    anim.setDuration(0);
    anim.setAnimationListener(this);
    focusImage.setVisibility(View.VISIBLE);
    focusImage.startAnimation(anim);

    Intent intent = getIntent();
    Intent tmp;
    // Forwards launch extras: only the first present of itemId, pageArgument, keyword or url opens
    // its screen, checked in that order.
    if (intent.hasExtra("itemId")) {
      tmp = new Intent(this, ItemDetailActivity.class);
      tmp.putExtra("itemId", intent.getStringExtra("itemId"));
      startActivity(tmp);
    } else if (intent.hasExtra("pageArgument")) {
      tmp = new Intent(this, ShopDetailActivity.class);
      tmp.putExtra("pageArgument", intent.getStringExtra("pageArgument"));
      startActivity(tmp);
    } else if (intent.hasExtra("keyword")) {
      tmp = new Intent(this, SearchResultActivity.class);
      tmp.putExtra("keyword", intent.getStringExtra("keyword"));
      startActivity(tmp);
    } else if (intent.hasExtra("url")) {
      tmp = new Intent(this, WebActivity.class);
      tmp.putExtra("url", intent.getStringExtra("url"));
      startActivity(tmp);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Ends the whole process after the superclass cleanup, which also stops every other activity
    // and background task of the app.
    System.exit(0);
  }
}
