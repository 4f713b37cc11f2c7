/*
 * Lays out the lottery screen without a title bar and attaches click listeners to the back button,
 * the shake image and the coin image; the behaviour on click belongs to those listener classes.
 */
package com.belvara.taofen8;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.belvara.taofen8_qipilang.R;

public class LotteryActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.lottery);

    ((Button) findViewById(R.id.back)).setOnClickListener(new LotteryCloseListener(this));
    ((ImageView) findViewById(R.id.shake)).setOnClickListener(new ShakeClickListener(this));
    ((ImageView) findViewById(R.id.coin)).setOnClickListener(new CoinClickListener(this));
  }
}
