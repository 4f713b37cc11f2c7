/*
 * Shows one product's details. onCreate puts up a placeholder layout with the popup visible and
 * asks ApiClient for the item, handing it the activity's handler. The static showItemDetail then
 * swaps in the full layout, wires the listeners and fills the image gallery, prices, seller and
 * location. It must run before startBuy, because items and buyUrl are set only there. Gallery
 * selection drives the row of flag dots through onItemSelected, and a result for request 110 moves
 * the gallery to a returned position.
 */
package com.belvara.taofen8;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvara.taofen8.response.ApiClient;
import com.belvara.taofen8.response.ItemDetail;
import com.belvara.taofen8.response.ItemImage;
import com.belvara.taofen8_qipilang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ItemDetailActivity extends Activity implements AdapterView.OnItemSelectedListener {
  /**
   * Index 0 is used for sellerType "B". Every other seller indexes by creditLevel, so levels 1 to
   * 20 map to the seller_1_1 to seller_4_5 icons, five per tier; for example, level 6 gives
   * seller_2_1.
   */
  static final int[] creditIcons = new int[] {
    R.drawable.tmall, R.drawable.seller_1_1, R.drawable.seller_1_2,
    R.drawable.seller_1_3, R.drawable.seller_1_4, R.drawable.seller_1_5,
    R.drawable.seller_2_1, R.drawable.seller_2_2, R.drawable.seller_2_3,
    R.drawable.seller_2_4, R.drawable.seller_2_5, R.drawable.seller_3_1,
    R.drawable.seller_3_2, R.drawable.seller_3_3, R.drawable.seller_3_4,
    R.drawable.seller_3_5, R.drawable.seller_4_1, R.drawable.seller_4_2,
    R.drawable.seller_4_3, R.drawable.seller_4_4, R.drawable.seller_4_5
  };
  /**
   * itemId comes from the launching intent in onCreate; the others are filled in showItemDetail
   * and passed on by startBuy as BuyActivity extras.
   */
  String itemId, title, price, oldPrice, fanli, tkRate, buyUrl;
  ItemDetail detail;
  Gallery gallery;
  /**
   * The same list object as detail.images, so it carries any rewritten image URLs and is shared
   * with galleryAdapter.
   */
  ArrayList items;
  /**
   * One entry per child of the flagbar layout, in child order.
   */
  ImageView[] flagImages;
  ItemDetailGalleryAdapter galleryAdapter = null;
  /**
   * Index of the dot currently drawn white; it starts at 0 to match gallery.setSelection(0).
   */
  private int selectedIndex = 0;
  /**
   * First points at the placeholder layout's popup and is looked up again after showItemDetail
   * replaces the content view.
   */
  LinearLayout popupLayout = null;
  Handler handler = new ItemDetailHandler(this);

  AdapterView.OnItemClickListener galleryItemClickListener =
    new ItemDetailItemClickListener(this);

  /**
   * Fills an activity that onCreate already set up with a loaded ItemDetail; intent extras, where
   * present, override the detail's price fields.
   */
  static void showItemDetail(ItemDetailActivity activity, ItemDetail detail) {
    // The network speed check and image shrinking happen only when save-traffic mode is "yes";
    // otherwise the full image URLs are kept.
    if ("yes".equals(MyApp.getSaveTrafficMode())) {
      NetworkInfo networkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
        .getActiveNetworkInfo();
      // no active network counts as slow
      int type = networkInfo == null ? -1 : networkInfo.getType();
      int subtype = networkInfo == null ? -1 : networkInfo.getSubtype();
      boolean fastNetwork;
      // Wi-Fi counts as fast, and mobile counts as fast only for the listed 3G/4G subtypes; any
      // other mobile subtype, such as GPRS or EDGE, and any other network type count as slow.
      if (type == ConnectivityManager.TYPE_WIFI) {
        fastNetwork = true;
      } else if (type == ConnectivityManager.TYPE_MOBILE) {
        switch (subtype) {
          case TelephonyManager.NETWORK_TYPE_UMTS:
          case TelephonyManager.NETWORK_TYPE_EVDO_0:
          case TelephonyManager.NETWORK_TYPE_EVDO_A:
          case TelephonyManager.NETWORK_TYPE_HSDPA:
          case TelephonyManager.NETWORK_TYPE_HSUPA:
          case TelephonyManager.NETWORK_TYPE_HSPA:
          case TelephonyManager.NETWORK_TYPE_EVDO_B:
          case TelephonyManager.NETWORK_TYPE_LTE:
          case TelephonyManager.NETWORK_TYPE_EHRPD:
          case TelephonyManager.NETWORK_TYPE_HSPAP:
            fastNetwork = true;
            break;
          default:
            fastNetwork = false;
            break;
        }
      } else {
        fastNetwork = false;
      }
      // on slow connections load smaller images unless the full one is cached
      if (!fastNetwork) {
        for (ItemImage image : (List<ItemImage>) detail.images) {
          String url = image.imageUrl;
          // Empty URLs are skipped. The cache check uses the unmodified URL, so a full-size image
          // already on disk is kept; otherwise a URL u becomes u + "_400x400.jpg". This edits
          // detail.images in place, before the adapter receives the list.
          if (!TextUtils.isEmpty(url) &&
              !new File(MyApp.getImageCacheDir() + ApiClient.getCacheFileName(url)).exists()) {
            image.imageUrl = url + "_400x400.jpg";
          }
        }
      }
    }
    // Replaces the placeholder layout, so every findViewById below resolves in the new layout.
    activity.setContentView(R.layout.item_detail);
    activity.popupLayout = (LinearLayout) activity.findViewById(R.id.popup);
    activity.popupLayout.setOnTouchListener(new ItemDetailTouchEater(activity));
    activity.gallery = (Gallery) activity.findViewById(R.id.gallery_item);
    activity.gallery.setOnItemClickListener(activity.galleryItemClickListener);
    activity.gallery.setOnItemSelectedListener(activity);
    ((Button) activity.findViewById(R.id.back)).setOnClickListener(new ItemDetailBackListener(activity));
    ((Button) activity.findViewById(R.id.buy)).setOnClickListener(new ItemDetailBuyListener(activity));
    ((RelativeLayout) activity.findViewById(R.id.label)).setOnClickListener(new ItemLabelClickListener(activity));
    ((RelativeLayout) activity.findViewById(R.id.more)).setOnClickListener(new ItemMoreClickListener(activity));
    activity.detail = detail;
    activity.items = (ArrayList) detail.images;
    activity.galleryAdapter = new ItemDetailGalleryAdapter(activity, activity, activity.items, activity.gallery);
    activity.buyUrl = detail.buyUrl;
    activity.title = detail.title;
    activity.tkRate = detail.tkRate;
    activity.gallery.setAdapter(activity.galleryAdapter);
    // Starts on the first image, in step with selectedIndex 0.
    activity.gallery.setSelection(0);

    LinearLayout flagBar = (LinearLayout) activity.findViewById(R.id.flagbar);
    int childCount = flagBar.getChildCount();
    activity.flagImages = new ImageView[childCount];
    for (int i = 0; i < childCount; i++) {
      activity.flagImages[i] = (ImageView) flagBar.getChildAt(i);
    }
    // The loop starts at 1 and leaves dot 0 as the layout sets it; each extra image reveals one
    // more dot, so 3 images make dots 1 and 2 visible.
    for (int i = 1; i < activity.items.size(); i++) {
      activity.flagImages[i].setVisibility(View.VISIBLE);
    }

    ((TextView) activity.findViewById(R.id.tv_name)).setText(detail.title);
    Intent intent = activity.getIntent();
    // The struck-through old price is hidden only when there is neither an "oldPrice" extra nor a
    // promotion price. Otherwise the extra wins, else detail.price is shown, because the promotion
    // price then becomes the current price.
    if (!intent.hasExtra("oldPrice") && TextUtils.isEmpty(detail.promotionPrice)) {
      activity.oldPrice = null;
      ((TextView) activity.findViewById(R.id.old_price)).setVisibility(View.GONE);
    } else {
      TextView oldPriceView = (TextView) activity.findViewById(R.id.old_price);
      activity.oldPrice = intent.hasExtra("oldPrice") ? intent.getStringExtra("oldPrice") : detail.price;
      oldPriceView.setText(activity.oldPrice);
      oldPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }
    // The "price" extra takes precedence, then a non-empty promotionPrice, then detail.price. For
    // example, price "99" and promotionPrice "79" with no extras show 99 struck through and ¥79.
    activity.price = intent.hasExtra("price") ? intent.getStringExtra("price") :
      TextUtils.isEmpty(detail.promotionPrice) ? detail.price : detail.promotionPrice;
    ((TextView) activity.findViewById(R.id.price)).setText("¥" + activity.price);
    // The "fanli" extra overrides the detail's value when present.
    activity.fanli = intent.hasExtra("fanli") ? intent.getStringExtra("fanli") : detail.fanli;
    ((TextView) activity.findViewById(R.id.fanli)).setText("返 " + activity.fanli);
    ((TextView) activity.findViewById(R.id.seller)).setText(detail.sellerNick);
    ((TextView) activity.findViewById(R.id.credit)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
      creditIcons[detail.sellerType.equals("B") ? 0 : Integer.parseInt(detail.creditLevel)], 0);
    ((TextView) activity.findViewById(R.id.location)).setText(
      (TextUtils.isEmpty(detail.state) ? "" : detail.state + ",") +
      (TextUtils.isEmpty(detail.city) ? "" : detail.city));
  }

  /**
   * With a stored refresh_token, a token refresh URL goes to TokenRequestTask and BuyActivity is
   * not opened here. Without one, BuyActivity opens at once with the fields showItemDetail stored;
   * items.get(0) needs at least one image.
   */
  static void startBuy(ItemDetailActivity activity) {
    SharedPreferences preferences = activity.getSharedPreferences("taofen", MODE_PRIVATE);
    if (preferences.contains("refresh_token")) {
      // The app key and app secret from MyApp and the stored refresh token are sent as query
      // parameters of a refresh_token grant.
      String url = "https://oauth.taobao.com/token?grant_type=refresh_token&client_id=" +
        MyApp.getAppKey() + "&client_secret=" + MyApp.getAppSecret() + "&view=wap&refresh_token=" +
        preferences.getString("refresh_token", "");
      new TokenRequestTask(activity).execute(new String[] { url });
    } else {
      Intent intent = new Intent(activity, BuyActivity.class);
      intent.putExtra("buyUrl", activity.buyUrl);
      // Uses the first gallery image, which may carry the _400x400 suffix added in save-traffic
      // mode.
      intent.putExtra("imageUrl", ((ItemImage) activity.items.get(0)).imageUrl);
      intent.putExtra("title", activity.title);
      intent.putExtra("price", activity.price);
      intent.putExtra("tkRate", activity.tkRate);
      intent.putExtra("itemId", activity.itemId);
      activity.startActivity(intent);
    }
  }

  // asks whether to go on to buy without a login; OK goes on through startBuy
  void showAuthorDialog() {
    new AlertDialog.Builder(this)
      .setTitle(R.string.confirm)
      .setMessage("登录后购买才能获得返利，确定直接购买吗？")
      .setPositiveButton(R.string.OK, new BuyConfirmListener(this))
      .setNegativeButton(R.string.cancel, null)
      .show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request 110 with RESULT_OK and a "selection" extra moves the gallery to that position, which
    // in turn updates the dots through onItemSelected; other request codes go to the superclass.
    switch (requestCode) {
      case 110:
        if (resultCode == RESULT_OK) {
          if (data != null && data.hasExtra("selection")) {
            gallery.setSelection(data.getIntExtra("selection", 0));
          }
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The window feature must be requested before any setContentView call.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Placeholder layout shown while the item loads; its popup is made visible and given a touch
    // listener.
    setContentView(R.layout.item_empty);
    itemId = getIntent().getStringExtra("itemId");
    ((Button) findViewById(R.id.back)).setOnClickListener(new ItemDetailCloseListener(this));
    popupLayout = (LinearLayout) findViewById(R.id.popup);
    popupLayout.setOnTouchListener(new ItemDetailTouchConsumer(this));
    popupLayout.setVisibility(View.VISIBLE);
    // The item is fetched by the intent's itemId, and the response is delivered to handler.
    ApiClient.getItemDetail(itemId, handler);
  }

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id) {
    // Only the gallery_item view, and only a real change of position, moves the lit dot. For
    // example, from index 0 to position 2, dot 0 turns black, dot 2 turns white and selectedIndex
    // becomes 2.
    if (parent.getId() == R.id.gallery_item && selectedIndex != position) {
      flagImages[selectedIndex].setImageResource(R.drawable.buttonblack);
      selectedIndex = position;
      flagImages[selectedIndex].setImageResource(R.drawable.buttonwhite);
    }
  }

  @Override
  public void onNothingSelected(AdapterView parent) {
  }
}
