/*
 * Lists orders saved on the device for the current user. onCreate deserialises an ArrayList of
 * OrderRecord from a private file named after the user id, drops records older than 15 days in
 * memory, and hands the rest to OrderAdapter. When the file is missing, the list is given a null
 * adapter; when reading fails, no adapter is set.
 */
package com.belvara.taofen8;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.belvara.taofen8.response.OrderRecord;
import com.belvara.taofen8_qipilang.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class OrderActivity extends Activity {

	ListView listView;
	private ArrayList orders = null;
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order);

		Button button = (Button)findViewById(R.id.back);
		button.setOnClickListener(new OrderBackListener(this));

		View emptyView = findViewById(R.id.empty);
		listView = (ListView)findViewById(R.id.list);
		listView.setDivider(null);
		listView.setEmptyView(emptyView);

		SharedPreferences sp = getSharedPreferences("taofen", MODE_PRIVATE);
		// Without a userId entry the file is data.obj; with an empty id it is .obj.
		String orderFile = sp.getString("userId", "data") + ".obj";

		File file = getFileStreamPath(orderFile);
		if(file.exists()){
			ObjectInputStream ois = null;
			FileInputStream in = null;
			try {
				ois = new ObjectInputStream(in = new FileInputStream(file));
				orders = (ArrayList)ois.readObject();
				// The records are only read; pruned records are not written back, so the file
				// keeps them.
				ois.close();

				// 删除超过15天的数据
				if(orders != null){
					Iterator it = orders.iterator();
					OrderRecord record;
					long time = System.currentTimeMillis();
					while(it.hasNext()){
						record = (OrderRecord)it.next();

						// 1296000000 ms is 15 * 24 * 3600 * 1000. A record 16 days old is
						// 1382400000 ms old, so it is removed.
						if(time - record.time > 1296000000){
							// Removing through the list invalidates the old iterator, so a fresh
							// iterator restarts from the head. Records already kept are checked
							// again and stay.
							orders.remove(record);
							System.gc();
							it = orders.iterator();
						}
					}
				}

				listView.setAdapter(new OrderAdapter(this, this, orders, getResources().getDrawable(R.drawable.default_100)));
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Also closes the underlying stream, which covers the case where readObject throws
				// before ois.close runs.
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else{
			listView.setAdapter(null);
		}
	}
}
