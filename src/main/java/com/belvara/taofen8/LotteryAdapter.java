/*
 * Turns each FanliItem lottery record into ImageRowAdapter's four strings, with default_100 shown
 * until an image arrives.
 */
package com.belvara.taofen8;

import com.belvara.taofen8.response.FanliItem;
import com.belvara.taofen8_qipilang.R;

import java.util.List;

/**
 * Rows of the lottery records that MyLotteryActivity has loaded so far.
 */
final class LotteryAdapter extends ImageRowAdapter {
	LotteryAdapter(MyLotteryActivity activity, List items) {
		super(activity, items, activity.getResources().getDrawable(R.drawable.default_100));
	}

	@Override
	final String[] row(Object item) {
		FanliItem record = (FanliItem) item;
		// A price of "20" and a fanli of "1.5" make the third line "¥20  返 1.5"; the fourth line
		// is fanliDate as given.
		return new String[] { record.imageUrl, record.title,
				"¥" + record.price + "  返 " + record.fanli, record.fanliDate };
	}
}
