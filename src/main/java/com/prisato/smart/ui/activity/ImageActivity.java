package com.prisato.smart.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.prisato.network.URLContainer;
import com.prisato.smart.R;
import com.prisato.smart.base.BaseActivity;

/**
 * Shows one image, given by its path under the image domain, on a screen of its own; a tap
 * anywhere closes it.
 */
public class ImageActivity extends BaseActivity {
	public static final String IMAGE_URL = "image_url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.standard_image);
		findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView image = (ImageView) findViewById(R.id.image);
		getImageWorker().displayImage(URLContainer.TENGE_IMAGE_DOMAIN + getIntent().getStringExtra(IMAGE_URL), image, options);
	}
}
