/*
 * Paged lottery list: onCreate requests the first page, and onScroll requests another when the
 * user reaches the bottom. The loading and noMore flags gate paging to one request at a time.
 * Nothing in this class clears loading or sets noMore.
 */
package com.belvara.taofen8;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvara.taofen8.response.ApiClient;
import com.belvara.taofen8_qipilang.R;

import java.util.List;

public class MyLotteryActivity extends Activity implements AbsListView.OnScrollListener {
	ListView listView;
	View emptyView;
	int page = 1;
	LotteryAdapter lotteryAdapter = null;
	List items = null;
	boolean loading = false;
	boolean noMore = false;
	LinearLayout popupLayout = null;
	Handler handler = new LotteryHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mylottery);

		Button button = (Button)findViewById(R.id.back);
		button.setOnClickListener(new LotteryBackListener(this));

		emptyView = findViewById(R.id.empty);
		listView = (ListView)findViewById(R.id.list);
		listView.setDivider(null);
		listView.setOnScrollListener(this);

		this.popupLayout = (LinearLayout)this.findViewById(R.id.popup);
		popupLayout.setOnTouchListener(new LotteryTouchListener(this));

		// Set before the first request, so a scroll callback during layout cannot send a second
		// one.
		loading = true;
	    popupLayout.setVisibility(View.VISIBLE);
		ApiClient.requestMyLottery(page, handler);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last row is visible. For example, with first visible 5, 10 visible and 15
		// in total, 5 + 10 = 15 triggers a load. totalItemCount != 0 keeps an empty list from
		// triggering a load.
		if(!noMore && firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0 && !loading) {
			loading = true;
		    popupLayout.setVisibility(View.VISIBLE);
			// Requests whatever page holds; this class never changes it.
			ApiClient.requestMyLottery(page, handler);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
