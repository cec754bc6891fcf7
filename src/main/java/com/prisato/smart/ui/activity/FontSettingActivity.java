/*
 * Lets the user pick one of three font sizes, highlights the chosen option and restyles two sample
 * texts to match. The choice is stored as an int preference under font_size. initView reads the
 * saved value, defaulting to small, and applies it through changeFontSize. changeFontSize both
 * saves and renders, so the stored value and the screen stay in step.
 */
package com.prisato.smart.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prisato.smart.R;
import com.prisato.smart.TenGe;
import com.prisato.smart.base.BaseActivity;

public class FontSettingActivity extends BaseActivity {
	/**
	 * These values are stored in the preference. Any other value passed to changeFontSize is saved
	 * as given but displayed as small.
	 */
	public static final int FONT_SIZE_BIG = 2;
	public static final int FONT_SIZE_MID = 1;
	public static final int FONT_SIZE_SMALL = 0;
	public static final String FONT_SIZE = "font_size";
	private TextView tv_big, tv_mid, tv_small, tv_example_content, tv_example_name;
	private View.OnClickListener fontSizeChangeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A view other than the three options falls back to small.
			switch (v.getId()) {
			case R.id.tv_big:
				changeFontSize(FONT_SIZE_BIG);
				break;
			case R.id.tv_mid:
				changeFontSize(FONT_SIZE_MID);
				break;
			case R.id.tv_small:
				changeFontSize(FONT_SIZE_SMALL);
				break;
			default:
				changeFontSize(FONT_SIZE_SMALL);
				break;
			}
		}
	};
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
		setContentView(R.layout.activity_fontsetting);
		initView();
	}
	private void initView(){
		findViewById(R.id.back).setOnClickListener(backListener);
		findViewById(R.id.tv_title).setOnClickListener(backListener);
		tv_big = (TextView) findViewById(R.id.tv_big);
		tv_big.setOnClickListener(fontSizeChangeListener);
		tv_mid = (TextView) findViewById(R.id.tv_mid);
		tv_mid.setOnClickListener(fontSizeChangeListener);
		tv_small = (TextView) findViewById(R.id.tv_small);
		tv_small.setOnClickListener(fontSizeChangeListener);
		tv_example_content = (TextView) findViewById(R.id.tv_example_content);
		tv_example_name = (TextView) findViewById(R.id.tv_example_name);
		// Applying the loaded value re-saves it as a side effect.
		changeFontSize(TenGe.getPreferenceInt(FONT_SIZE, FONT_SIZE_SMALL));
	}
	private void changeFontSize(int fontSize){
		TenGe.savePreference(FONT_SIZE, fontSize);
		// All three options are reset to the normal colour first, so only the chosen one keeps the
		// highlight colour.
		tv_big.setTextColor(getResources().getColor(R.color.color464646));
		tv_mid.setTextColor(getResources().getColor(R.color.color464646));
		tv_small.setTextColor(getResources().getColor(R.color.color464646));
		switch (fontSize) {
		case FONT_SIZE_BIG:
			tv_big.setTextColor(getResources().getColor(R.color.fontsizeselect));
			// setTextAppearance applies the style's text attributes, so both samples preview the
			// chosen size together.
			tv_example_content.setTextAppearance(this, R.style.Fontbig);
			tv_example_name.setTextAppearance(this, R.style.Fontbig);
			break;
		case FONT_SIZE_MID:
			tv_mid.setTextColor(getResources().getColor(R.color.fontsizeselect));
			tv_example_content.setTextAppearance(this, R.style.Fontmid);
			tv_example_name.setTextAppearance(this, R.style.Fontmid);
			break;
		case FONT_SIZE_SMALL:
			tv_small.setTextColor(getResources().getColor(R.color.fontsizeselect));
			tv_example_content.setTextAppearance(this, R.style.Fontsmall);
			tv_example_name.setTextAppearance(this, R.style.Fontsmall);
			break;
		default:
			tv_small.setTextColor(getResources().getColor(R.color.fontsizeselect));
			tv_example_content.setTextAppearance(this, R.style.Fontsmall);
			tv_example_name.setTextAppearance(this, R.style.Fontsmall);
			break;
		}
	}
}
