/*
 * Opens the buy page through WebActivity and, in the same onCreate, appends a record of the item
 * to a per-user file of serialized OrderRecords. The launch extras fill the record, and the file
 * is read whole, extended and written back whole.
 */
package com.belvara.taofen8;

import android.content.Intent;
import android.os.Bundle;

import com.belvara.taofen8.response.OrderRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Shows the item's buy page and records the item in the order file that OrderActivity lists.
 */
public class BuyActivity extends WebActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// WebActivity's setup runs first and loads the page named by urlExtra, which here is the
		// "buyUrl" extra.
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		OrderRecord record = new OrderRecord();
		record.buyUrl = intent.getStringExtra("buyUrl");
		record.imageUrl = intent.getStringExtra("imageUrl");
		record.title = intent.getStringExtra("title");
		record.price = intent.getStringExtra("price");
		record.tkRate = intent.getStringExtra("tkRate");
		record.itemId = intent.getStringExtra("itemId");
		// Milliseconds since the epoch; OrderAdapter shows this value as the row's date.
		record.time = System.currentTimeMillis();

		// Each user gets one file: a userId of "123" gives "123.obj", and with no stored userId
		// the name is "data.obj".
		String orderFile = getSharedPreferences("taofen", MODE_PRIVATE).getString("userId", "data") + ".obj";
		File file = getFileStreamPath(orderFile);
		try {
			// The first purchase starts from an empty list, because no file exists yet.
			ArrayList orders = new ArrayList();
			if (file.exists()) {
				ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
				orders = (ArrayList) ois.readObject();
				ois.close();
			}
			orders.add(record);
			// Overwrites the file with the whole list; on an I/O or class error the record is only
			// logged and is not saved.
			ObjectOutputStream oos = new ObjectOutputStream(openFileOutput(orderFile, MODE_PRIVATE));
			oos.writeObject(orders);
			oos.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	String urlExtra() {
		return "buyUrl";
	}
}
