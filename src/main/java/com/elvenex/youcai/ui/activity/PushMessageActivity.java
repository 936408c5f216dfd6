/*
 * Shows a push notification's text in a title-less screen with a single button that closes it. The
 * text comes from the "pushMessage" intent extra.
 */
package com.elvenex.youcai.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elvenex.youcai.R;
import com.elvenex.youcai.common.Util;

public class PushMessageActivity extends Activity {
	TextView textView;
	Button button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.push_message_layout);
		textView=(TextView)findViewById(R.id.push_text);
		String pushMessage=getIntent().getStringExtra("pushMessage");
		// The message is trimmed and then converted with Util.ToDBC before it is shown. A missing
		// extra would fail here.
		textView.setText(Util.ToDBC(pushMessage.trim()));
		button=(Button)findViewById(R.id.push_btn);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PushMessageActivity.this.finish();
			}
		});
		
	}
}
