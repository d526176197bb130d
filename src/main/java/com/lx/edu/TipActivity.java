/*
 * Shows the text passed in the "tips" extra and closes when the tip area is tapped.
 */
package com.lx.edu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TipActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tip);
		super.onCreate(savedInstanceState);
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_tip);
		ll.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		TextView textView = (TextView) findViewById(R.id.tip_text);
		// The text comes from the "tips" string extra of the launching intent.
		textView.setText(getIntent().getStringExtra("tips"));
	}
}
