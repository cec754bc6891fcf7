/*
 * Screen showing the app version name; the back button and the title both close it.
 */
package com.prisato.smart.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prisato.smart.R;
import com.prisato.smart.TenGe;
import com.prisato.smart.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_aboutus);
		initView();
	}
	private void initView(){
		findViewById(R.id.back).setOnClickListener(backListener);
		findViewById(R.id.tv_title).setOnClickListener(backListener);
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText(TenGe.getAppVersionName());
	}
}
