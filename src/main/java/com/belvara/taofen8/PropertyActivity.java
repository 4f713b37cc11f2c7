/*
 * Displays a map passed in the launching intent as a list, with each entry of the propertys
 * HashMap becoming one row for PropertyAdapter.
 */
package com.belvara.taofen8;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.belvara.taofen8_qipilang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PropertyActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.property);

		Button button = (Button)findViewById(R.id.back);
		button.setOnClickListener(new PropertyBackListener(this));
		
		ListView listView = (ListView)findViewById(R.id.list);
		
		Intent intent = getIntent();
		// The extra must be present, because it is dereferenced without a check. Row order follows
		// HashMap iteration, which is unspecified.
		HashMap properties = (HashMap)intent.getSerializableExtra("propertys");
		List list = new ArrayList();
		
		Iterator<Map.Entry> iterator = properties.entrySet().iterator();
		while(iterator.hasNext()){
			list.add(iterator.next());
		}
		
		listView.setAdapter(new PropertyAdapter(this, this, list));
	}

}
