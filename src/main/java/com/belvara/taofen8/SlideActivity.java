/*
 * Full-size image gallery that opens at the position passed in and, on back, returns the position
 * the user stopped at.
 */
package com.belvara.taofen8;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Gallery;

import com.belvara.taofen8_qipilang.R;

import java.util.List;

/**
 * The item's images full size, from the "selection" extra on. Back returns the shown position as
 * "selection".
 */
public class SlideActivity extends Activity {
	/**
	 * Kept as a field so that onBackPressed can read the position being shown.
	 */
	Gallery gallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.slide);

		gallery = (Gallery) findViewById(R.id.gallery_item);
		// The images arrive as a serializable List in the "list" extra.
		List list = (List) getIntent().getSerializableExtra("list");
		// the adapter only keeps its activity, so none is needed here
		gallery.setAdapter(new ItemDetailGalleryAdapter(null, this, list, gallery));
		gallery.setSelection(getIntent().getIntExtra("selection", 0));
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra("selection", gallery.getSelectedItemPosition());
		// The result must be set before finish, or the caller does not receive it.
		setResult(RESULT_OK, data);
		finish();
	}
}
