/*
 * Turns each ItemInfo of the member grid into ImageRowAdapter's four strings, with default_100
 * shown until an image arrives.
 */
package com.belvara.taofen8;

import com.belvara.taofen8.response.ItemInfo;
import com.belvara.taofen8_qipilang.R;

import java.util.List;

/**
 * Cells of the member goods grid: image, title, price and fanli.
 */
final class GoodsAdapter extends ImageRowAdapter {
	GoodsAdapter(MemberActivity activity, List items) {
		super(activity, items, activity.getResources().getDrawable(R.drawable.default_100));
	}

	@Override
	final String[] row(Object item) {
		ItemInfo goods = (ItemInfo) item;
		// A price of "9.9" and a fanli of "0.5" become "¥9.9" and "返 0.5".
		return new String[] { goods.imageUrl, goods.title, "¥" + goods.price, "返 " + goods.fanli };
	}
}
