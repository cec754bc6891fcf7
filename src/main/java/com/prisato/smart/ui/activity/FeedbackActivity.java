/*
 * Shows contact instructions as formatted text; the back button and the title both close the
 * screen.
 */
package com.prisato.smart.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prisato.smart.R;
import com.prisato.smart.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		initView();
	}
	private void initView(){
		findViewById(R.id.back).setOnClickListener(backListener);
		findViewById(R.id.tv_title).setOnClickListener(backListener);
		TextView tv_wechat = (TextView) findViewById(R.id.tv_wechat);
	    // Built as HTML: &#160; becomes a non-breaking space and <br/> a line break only after
	    // Html.fromHtml; plain setText would show them literally.
	    StringBuilder wechatSb = new StringBuilder();
	    // Two account lines, each with its name in quotation marks, are joined by the <br/> break.
	    wechatSb.append("方式一：搜索公共账号&#160;&#160;“");
  	    wechatSb.append("示例公众号");
	    wechatSb.append("”<br/>方式二：搜索账号&#160;&#160;“");
  	    wechatSb.append("example_account");
	    wechatSb.append("”");
		tv_wechat.setText(Html.fromHtml(wechatSb.toString()));
	}
}
