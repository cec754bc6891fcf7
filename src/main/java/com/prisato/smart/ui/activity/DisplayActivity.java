/*
 * Hosts one content fragment chosen by the content_type extra and passes it the content_id extra
 * under ContentFragment.CONTENT_ID.
 */
package com.prisato.smart.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

import com.prisato.smart.R;
import com.prisato.smart.base.BaseActivity;
import com.prisato.smart.ui.fragment.ContentFragment;
import com.prisato.smart.ui.fragment.CriticFragment;
import com.prisato.smart.ui.fragment.DiagramFragment;
import com.prisato.smart.ui.fragment.NovelFragment;

public class DisplayActivity extends BaseActivity{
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
		setContentView(R.layout.activity_display);
		initView();
	}
	private void initView(){
		findViewById(R.id.back).setOnClickListener(backListener);
		// FavoriteActivity fills these extras from a stored favorite's type and id. The id
		// defaults to 0 and the type defaults to 1, which is the critic fragment.
		int id = getIntent().getIntExtra("content_id",0);
		Fragment fragment = null;
		Bundle bundle = new Bundle();
		switch (getIntent().getIntExtra("content_type", 1)) {
		case 1:
			fragment = new CriticFragment();
			break;
		case 2:
			fragment = new NovelFragment();
			break;
		case 3:
			fragment = new DiagramFragment();
			break;
		}
		bundle.putInt(ContentFragment.CONTENT_ID,id);
		fragment.setArguments(bundle);
		// replace rather than add, so the R.id.fragment container holds only this fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
	}
}
