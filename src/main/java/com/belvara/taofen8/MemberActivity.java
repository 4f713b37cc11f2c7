/*
 * Shows a grid of member goods. onCreate wires the back button, grid taps and popup touches to
 * separate listener objects, shows the popup, and starts an ApiClient request that answers through
 * MemberHandler. The static helpers take the activity as an argument so code outside the class can
 * act on its fields.
 */
package com.belvara.taofen8;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.belvara.taofen8.response.ApiClient;
import com.belvara.taofen8.response.ItemInfo;
import com.belvara.taofen8.response.VipCategoryData;
import com.belvara.taofen8_qipilang.R;

public class MemberActivity extends Activity {
	VipCategoryData goodsList;
	GridView gridView;
	int page = 1;
	boolean loaded = false;
	boolean loading = false;
	LinearLayout popupLayout = null;
	VipCategoryData memberData;
	String label;
	Handler handler = new MemberHandler(this);

	/**
	 * All four extras come from the same goodsList.items entry, so position must index a list that
	 * is already loaded. ItemDetailActivity receives them under the keys oldPrice, price, fanli
	 * and itemId.
	 */
	static void openItemDetail(MemberActivity activity, int position) {
		Intent intent = new Intent(activity, ItemDetailActivity.class);
		intent.putExtra("oldPrice", ((ItemInfo) activity.goodsList.items.get(position)).oldPrice);
		intent.putExtra("price", ((ItemInfo) activity.goodsList.items.get(position)).price);
		intent.putExtra("fanli", ((ItemInfo) activity.goodsList.items.get(position)).fanli);
		intent.putExtra("itemId", ((ItemInfo) activity.goodsList.items.get(position)).itemId);
		activity.startActivity(intent);
	}

	/**
	 * Sets loaded and always returns true, so a caller can use the call directly where a boolean
	 * result is expected.
	 */
	static boolean setLoaded(MemberActivity activity) {
		activity.loaded = true;
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member);

		Button button = (Button)findViewById(R.id.back);
		button.setOnClickListener(new MemberBackListener(this));

		gridView = (GridView)findViewById(R.id.grid);
		gridView.setOnItemClickListener(new MemberItemClickListener(this));

		popupLayout = (LinearLayout)findViewById(R.id.popup);
		popupLayout.setOnTouchListener(new MemberTouchListener(this));
	    // The popup is made visible before the request goes out, so it is already showing while
	    // the response is pending.
	    popupLayout.setVisibility(View.VISIBLE);
		ApiClient.requestMemberGoods(handler);
	}

}
