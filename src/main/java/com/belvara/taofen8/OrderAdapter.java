/*
 * Turns each OrderRecord that BuyActivity wrote into ImageRowAdapter's strings, formatting the
 * record's time with OrderActivity's dateFormat.
 */
package com.belvara.taofen8;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.belvara.taofen8.response.OrderRecord;

import java.util.Date;
import java.util.List;

/**
 * Rows of the items bought through the app: image, title, price and when the buy page opened.
 */
final class OrderAdapter extends ImageRowAdapter {
	/**
	 * Read on every row for its dateFormat.
	 */
	final OrderActivity activity;

	OrderAdapter(OrderActivity activity, Context context, List orders, Drawable defaultDrawable) {
		super(context, orders, defaultDrawable);
		this.activity = activity;
	}

	@Override
	final String[] row(Object item) {
		OrderRecord record = (OrderRecord) item;
		// time is in milliseconds since the epoch, which is what Date expects.
		return new String[] { record.imageUrl, record.title, "¥" + record.price,
				activity.dateFormat.format(new Date(record.time)) };
	}
}
