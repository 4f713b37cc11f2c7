/*
 * Adapter that shows a list of Map.Entry objects in the platform's two-line list item, with the
 * key on the first line and the value on the second.
 */
package com.belvara.taofen8;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Rows of an item's properties: the name, and the value below it.
 */
final class PropertyAdapter extends BaseAdapter {
	final PropertyActivity activity;
	private final LayoutInflater inflater;
	/**
	 * Must not be null, because getCount calls size on it directly; each element must be a
	 * Map.Entry.
	 */
	private final List entries;

	PropertyAdapter(PropertyActivity activity, Context context, List entries) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.entries = entries;
	}

	@Override
	public final int getCount() {
		return entries.size();
	}

	@Override
	public final Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused, so both texts are always set again.
		if (view == null) {
			view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// String.valueOf turns a null key or value into the text "null" rather than failing.
		Map.Entry entry = (Map.Entry) entries.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(String.valueOf(entry.getKey()));
		((TextView) view.findViewById(android.R.id.text2)).setText(String.valueOf(entry.getValue()));
		return view;
	}
}
