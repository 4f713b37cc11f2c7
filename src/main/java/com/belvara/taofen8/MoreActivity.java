/*
 * Menu screen whose six rows all send clicks to one onClick, which switches on the view id to open
 * the matching screen. The recommend row needs a login: with no access token it starts
 * LoginActivity for a result, and onActivityResult moves on to CommendActivity when login returns
 * RESULT_OK under request code 0. Cache clearing asks for confirmation in a dialog whose buttons
 * are handled by separate listener classes.
 */
package com.belvara.taofen8;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvara.taofen8_qipilang.R;

public class MoreActivity extends Activity implements View.OnClickListener {

	/**
	 * While true, tapping clear cache shows a toast instead of opening a second confirmation
	 * dialog. Nothing in this class sets it.
	 */
	boolean clearing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);
		
		((LinearLayout)findViewById(R.id.about)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.commend)).setOnClickListener(this);	
		((LinearLayout)findViewById(R.id.feedback)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.binding)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.help)).setOnClickListener(this);	
		((LinearLayout)findViewById(R.id.clear_cache)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.commend:
			if(MyApp.getAccessToken() == null){
				// Request code 0 is the value onActivityResult checks, so the two must stay in
				// step.
				startActivityForResult(new Intent(this,LoginActivity.class), 0);
			}else{
				startActivity(new Intent(this, CommendActivity.class));
			}
			break;
			
		case R.id.feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.binding:
			startActivity(new Intent(this,BindingActivity.class));
			break;
		case R.id.help:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case R.id.clear_cache:
			if(!clearing){
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
				dialogBuilder.setTitle(R.string.confirm);
				dialogBuilder.setMessage(R.string.clear_message);
				dialogBuilder.setPositiveButton(R.string.OK, new ClearCacheOkListener(this));
				dialogBuilder.setNegativeButton(R.string.cancel, new ClearCacheCancelListener(this));
				dialogBuilder.show();
			}
			else{
				Toast.makeText(this, "正在清理中！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other outcome opens nothing, including backing out of login or a non-OK result.
		if(requestCode == 0 && resultCode == RESULT_OK){
			startActivity(new Intent(this, CommendActivity.class));
		}
	}

}
