/*
 * Shows one article, fetched by the content id from the fragment arguments, in a scroll view.
 * initData starts the content request and then the read-count request with the same id. The
 * content callback keeps the parsed CriticData in mData. It then fills the publish time, a play
 * preview that links to a browser, the title, the author lines, up to four images and five text
 * blocks, and applies the font-size preference. The favorite button is driven by SQLiteManager
 * with type 1 and is re-evaluated after each toggle and on every resume; the retry image reruns
 * both requests.
 */
package com.prisato.smart.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prisato.network.HttpIntent;
import com.prisato.network.HttpRequestManager;
import com.prisato.network.IHttpRequest;
import com.prisato.network.URLContainer;
import com.prisato.smart.R;
import com.prisato.smart.TenGe;
import com.prisato.smart.base.BaseFragment;
import com.prisato.smart.ui.activity.FontSettingActivity;
import com.prisato.utils.Logger;
import com.prisato.utils.SQLiteManager;
import com.prisato.utils.ToastUtil;
import com.prisato.utils.Util;
import com.prisato.vo.CriticData;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CriticFragment extends BaseFragment {
	private ImageView iv_favorite;
	private TextView tv_publishtime;
	private ImageView play_image;
	private ImageView play;
	private TextView tv_content_title;
	private TextView tv_author;
	private TextView tv_times;
	private TextView tv_content1;
	private ImageView iv_image1;
	private TextView tv_content2;
	private ImageView iv_image2;
	private TextView tv_content3;
	private ImageView iv_image3;
	private TextView tv_content4;
	private ImageView iv_image4;
	private TextView tv_content5;
	private View line_author;
	private TextView tv_author_below;
	private TextView tv_author_brief;
	private View loading;
	private ScrollView sv_content;
	/**
	 * Shown after a failed or status -1 content response; tapping it reloads.
	 */
	private ImageView iv_retry;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_critic, container, false);
		initView(view);
		// Views must be bound before initData, because both callbacks and setDataContent write to
		// them.
		initData();
		return view;
	}

	private void initData() {
		// Without arguments the id stays 0 and both requests still go out with it.
		int id = 0;
		Bundle bundle = getArguments();
		if (bundle != null) {
			id = bundle.getInt(ContentFragment.CONTENT_ID);

		}
		excuegetgetCriticContent(id);
		// Inherited request helper, called with the same id and 1; setTimes below is the override
		// that writes the count.
		excuegetgetTimes(id, 1);
	}

	public void excuegetgetCriticContent(int id) {
		loading.setVisibility(View.VISIBLE);	
		IHttpRequest httpRequest = new HttpRequestManager();
		HttpIntent httpIntent = new HttpIntent(URLContainer.getCriticContent(id),true);
		httpRequest.request(httpIntent, new IHttpRequest.IHttpRequestCallBack() {
					@Override
					public void onSuccess(HttpRequestManager httpRequestManager) {
						Logger.showToast(httpRequestManager.getDataString());
						// The field is replaced even when the response fails, which is why
						// onResume checks its status before using it.
						mData = new CriticData();
						mData = httpRequestManager.parse(mData);
						// A failed or unreadable answer (status -1) offers retry instead of an empty
						// page.
						if (mData.status == -1) {
							loading.setVisibility(View.GONE);
							iv_retry.setVisibility(View.VISIBLE);
							return;
						}
						// The content is filled in before the scroll view is made visible, so it
						// never shows empty fields.
						setDataContent(mData);
						sv_content.setVisibility(View.VISIBLE);		
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onFailed(String failReason) {
						ToastUtil.showToast(failReason);
						loading.setVisibility(View.GONE);
						iv_retry.setVisibility(View.VISIBLE);
					}
				});
	}

	private void initView(View view) {
		loading = view.findViewById(R.id.loading);
		iv_retry = (ImageView) view.findViewById(R.id.iv_retry);
		// A retry repeats both requests, the read count as well as the content.
		iv_retry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iv_retry.setVisibility(View.GONE);
				initData();
			}
		});
		iv_favorite = (ImageView) view.findViewById(R.id.iv_favorite);
		sv_content = (ScrollView) view.findViewById(R.id.sv_content);
		tv_publishtime = (TextView) view.findViewById(R.id.tv_publishtime);
		play_image = (ImageView) view.findViewById(R.id.play_image);
		play = (ImageView) view.findViewById(R.id.play);
		tv_content_title = (TextView) view.findViewById(R.id.tv_content_title);
		tv_author = (TextView) view.findViewById(R.id.tv_author);
		tv_times = (TextView) view.findViewById(R.id.tv_times);
		tv_content1 = (TextView) view.findViewById(R.id.tv_content1);
		iv_image1 = (ImageView) view.findViewById(R.id.iv_image1);
		tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
		iv_image2 = (ImageView) view.findViewById(R.id.iv_image2);
		tv_content3 = (TextView) view.findViewById(R.id.tv_content3);
		iv_image3 = (ImageView) view.findViewById(R.id.iv_image3);
		tv_content4 = (TextView) view.findViewById(R.id.tv_content4);
		iv_image4 = (ImageView) view.findViewById(R.id.iv_image4);
		tv_content5 = (TextView) view.findViewById(R.id.tv_content5);
		line_author = view.findViewById(R.id.line_author);
		tv_author_below = (TextView) view.findViewById(R.id.tv_author_below);
		tv_author_brief = (TextView) view.findViewById(R.id.tv_author_brief);
	}

	protected void setDataContent(final CriticData mData) {

		setFavoriteBtn(mData, iv_favorite);
		tv_publishtime.setText(Util.formatCSharpMiliSecondtoDate(mData.publishtime));

		// Preview loaded with the activity's shared display options; of the listener's callbacks
		// only completion does anything.
		getImageWorker().displayImage(	URLContainer.TENGE_IMAGE_DOMAIN + mData.imageforplay,
				play_image, getBaseActivity().options, 
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri,
							View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri,
							View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(
							String imageUri, View view,
							Bitmap loadedImage) {
						// the play icon only shows once the preview image is loaded
						if (!TextUtils.isEmpty(mData.urlforplay)) {
							play.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onLoadingCancelled(
							String imageUri, View view) {
					}
				});

		// Tapping the preview opens the play URL in a browser, but only when one is present.
		if (!TextUtils.isEmpty(mData.urlforplay)) {
			play_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Util.goBrowser(getBaseActivity(),mData.urlforplay);
				}
			});
		}

		tv_content_title.setText(mData.title);
		// With an author, the header shows "作者:" plus the name and the lower name sits under a
		// now-visible separator line; without one, only the lower name is hidden.
		if (!TextUtils.isEmpty(mData.author)) {
			tv_author.setText("作者:"+mData.author);
			line_author.setVisibility(View.VISIBLE);
			tv_author_below.setText(mData.author);
		} else {
			tv_author_below.setVisibility(View.GONE);
		}

		// An empty brief falls back to the brief_default string resource.
		if (!TextUtils.isEmpty(mData.authorbrief)) {
			tv_author_brief.setText(mData.authorbrief);
		} else {
			tv_author_brief.setText(R.string.brief_default);
		}
		// The count from the content response is shown only until setTimes has shown the fresh
		// one from the times API.
		if (!isSetNewTimes) {
			tv_times.setText("阅读量:"+mData.times);
		}
		// setIvClick and setTvText are inherited helpers, called once per image and text slot, in
		// order.
		setIvClick(iv_image1, mData.image1);
		setIvClick(iv_image2, mData.image2);
		setIvClick(iv_image3, mData.image3);
		setIvClick(iv_image4, mData.image4);
		setTvText(tv_content1, mData.text1);
		setTvText(tv_content2, mData.text2);
		setTvText(tv_content3, mData.text3);
		setTvText(tv_content4, mData.text4);
		setTvText(tv_content5, mData.text5);
		// The font size is reapplied each time content is filled, and onResume applies it again.
		setContentSize();
	}

	/**
	 * Reads whether (data.id, type 1) is a favorite and installs the matching background and click
	 * listener. Each listener, when its database write succeeds, calls this method again, so the
	 * button flips between add and cancel; a failed write only shows a toast and leaves the button
	 * as it was.
	 */
	private void setFavoriteBtn(final CriticData data, final ImageView iv_favorite) { 

		View.OnClickListener favListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The saved entry holds the id, type 1, the title and a summary cut from the first
				// text block.
				boolean result = SQLiteManager.addToFavorite(data.id,1,data.title,Util.subStringSummary(data.text1));
				if (result) {
					ToastUtil.showToast("收藏成功了！");
					setFavoriteBtn(data,iv_favorite);
				}else{
					ToastUtil.showToast("收藏失败了！");
				}

			}
		};
		View.OnClickListener cancelFavListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean result = SQLiteManager.deleteFavorite(data.id, 1); 
				if (result) { 
					ToastUtil.showToast("取消收藏成功了！");
					setFavoriteBtn(data,iv_favorite);
				}else{
					ToastUtil.showToast("取消收藏失败了！");
				}

			}
		};

		// The same type value 1 is used here as in the add and delete calls, so all three refer to
		// the same entry.
		if (SQLiteManager.isFavorited(data.id,1)) {
			iv_favorite.setBackgroundResource(R.drawable.favorite_selected);
			iv_favorite.setOnClickListener(cancelFavListener);

		} else {
			iv_favorite.setBackgroundResource(R.drawable.favorite);
			iv_favorite.setOnClickListener(favListener);
		}
	}

	/**
	 * Null until the first content response arrives; set by the request callback.
	 */
	private CriticData mData;

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the favorite state on return to this page, and skips it when there is no data
		// yet or the last response failed.
		if (mData != null && mData.status != -1) {
			setFavoriteBtn(mData, iv_favorite); 
		}
		// Runs on every resume, even before data arrives, so a font size changed in
		// FontSettingActivity shows when the user comes back.
		setContentSize();
	}

	private void setContentSize() {
		// With no stored preference the small size is used, and any value not listed below also
		// falls to small through the default case.
		int checkedId = TenGe.getPreferenceInt(FontSettingActivity.FONT_SIZE, FontSettingActivity.FONT_SIZE_SMALL);
		switch (checkedId) {
		case FontSettingActivity.FONT_SIZE_SMALL:
			tv_content1
			.setTextAppearance(getActivity(), R.style.Fontsmall);
			tv_content2
			.setTextAppearance(getActivity(), R.style.Fontsmall);
			tv_content3
			.setTextAppearance(getActivity(), R.style.Fontsmall);
			tv_content4
			.setTextAppearance(getActivity(), R.style.Fontsmall);
			tv_content5
			.setTextAppearance(getActivity(), R.style.Fontsmall);
			break;
		case FontSettingActivity.FONT_SIZE_MID:
			tv_content1
			.setTextAppearance(getActivity(), R.style.Fontmid);
			tv_content2
			.setTextAppearance(getActivity(), R.style.Fontmid);
			tv_content3
			.setTextAppearance(getActivity(), R.style.Fontmid);
			tv_content4
			.setTextAppearance(getActivity(), R.style.Fontmid);
			tv_content5
			.setTextAppearance(getActivity(), R.style.Fontmid);
			break;
		case FontSettingActivity.FONT_SIZE_BIG:
			tv_content1
			.setTextAppearance(getActivity(), R.style.Fontbig);
			tv_content2
			.setTextAppearance(getActivity(), R.style.Fontbig);
			tv_content3
			.setTextAppearance(getActivity(), R.style.Fontbig);
			tv_content4
			.setTextAppearance(getActivity(), R.style.Fontbig);
			tv_content5
			.setTextAppearance(getActivity(), R.style.Fontbig);
			break;
		default:
			tv_content1
			.setTextAppearance(getActivity(), R.style.Fontsmall);
			tv_content2
			.setTextAppearance(getActivity(), R.style.Fontsmall);
			tv_content3
			.setTextAppearance(getActivity(), R.style.Fontsmall);
			tv_content4
			.setTextAppearance(getActivity(), R.style.Fontsmall);
			tv_content5
			.setTextAppearance(getActivity(), R.style.Fontsmall);
			break;
		}
	}

	@Override
	public void setTimes(long times) { 
		tv_times.setText("阅读量:"+times);
	}
}
