/*
 * Base for screens that show only a title bar: the title is the activity's label, and the back
 * button finishes the screen.
 */
package com.belvara.taofen8;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belvara.taofen8_qipilang.R;

/**
 * The plainest screen: the title from its manifest label, and a back button that finishes,
 * hidden when the screen is a tab. Each screen that shows no more extends it.
 */
public abstract class PlainActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android throws an exception if it is called afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plain);

		((TextView) findViewById(R.id.title)).setText(getTitle());
		View back = findViewById(R.id.back);
		back.setOnClickListener(this);
		// isChild is true when the screen runs inside a parent activity, as a tab does, so the
		// back button is hidden there.
		if (isChild()) {
			back.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
