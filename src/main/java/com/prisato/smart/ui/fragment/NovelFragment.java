/*
 * Shows one novel item. The content id from the arguments starts a content request and a
 * read-count request. The parsed NovelData then fills the date, author block, optional summary,
 * body text and image. A status of -1 or a network failure shows a retry button that reruns both
 * requests. The body text size follows a stored font preference, which is reapplied after each
 * load and on every resume; the favorite button uses the local favorites store under type code 2.
 */
package com.prisato.smart.ui.fragment;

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
import com.prisato.vo.NovelData;

public class NovelFragment extends BaseFragment {

	private TextView tv_summary;
	private TextView tv_content;
	private ImageView iv_retry;
	private View loading;
	private ScrollView sv_content;
	private TextView tv_content_title;
	private TextView tv_author;
	private TextView tv_times;
	private TextView tv_publishtime;
	private ImageView iv_image;
	private View rl_summary;
	private ImageView iv_favorite;
	private NovelData mData;
	private View line_author;
	private TextView tv_author_below;
	private TextView tv_author_brief;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_novel, container, false);
		initView(view);
		initData();
		return view;
	}

	/**
	 * Without arguments, id stays 0. The retry button also reruns this method, which sends both
	 * requests again.
	 */
	private void initData() {
		int id = 0;
		Bundle bundle = getArguments();
		if (bundle != null) {
			id = bundle.getInt(ContentFragment.CONTENT_ID);
		}
		excuegetgetNovelContent(id);
		// Type code 2 matches the one that setFavoriteBtn passes to the favorites store.
		excuegetgetTimes(id, 2);
	}

	public void excuegetgetNovelContent(int id) {
		loading.setVisibility(View.VISIBLE);
		IHttpRequest httpRequest = new HttpRequestManager();
		HttpIntent httpIntent = new HttpIntent(
				URLContainer.getNovelContent(id), true);
		httpRequest.request(httpIntent, new IHttpRequest.IHttpRequestCallBack() {
			@Override
			public void onSuccess(
					HttpRequestManager httpRequestManager) {
				Logger.showToast(httpRequestManager.getDataString());
				mData = new NovelData();
				// parse gets an empty NovelData and its return value becomes mData, which onResume
				// reads later.
				mData = httpRequestManager.parse(mData);
				// A failed or unreadable answer (status -1) offers retry instead of an empty page.
				if (mData.status == -1) {
					loading.setVisibility(View.GONE);
					iv_retry.setVisibility(View.VISIBLE);
					return;
				}
				setDataContent(mData);
				sv_content.setVisibility(View.VISIBLE);
				// The spinner is hidden right after the views are filled; nothing here waits for
				// the image.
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
		iv_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button hides itself first, so it cannot be tapped again until the next
				// failure shows it.
				iv_retry.setVisibility(View.GONE);
				initData();
			}
		});
		iv_favorite = (ImageView) view.findViewById(R.id.iv_favorite);
		sv_content = (ScrollView) view.findViewById(R.id.sv_content);
		tv_publishtime = (TextView) view.findViewById(R.id.tv_publishtime);
		tv_content_title = (TextView) view.findViewById(R.id.tv_content_title);
		tv_author = (TextView) view.findViewById(R.id.tv_author);
		tv_times = (TextView) view.findViewById(R.id.tv_times);
		tv_summary = (TextView) view.findViewById(R.id.tv_summary);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		iv_image = (ImageView) view.findViewById(R.id.iv_image);
		rl_summary = view.findViewById(R.id.rl_summary);
		line_author = view.findViewById(R.id.line_author);
		tv_author_below = (TextView) view.findViewById(R.id.tv_author_below);
		tv_author_brief = (TextView) view.findViewById(R.id.tv_author_brief);
	}

	/**
	 * Fills every content view from one reply. Unlike the diagram screen, nothing here is hidden
	 * after being filled, and the caller handles the spinner.
	 */
	protected void setDataContent(NovelData novelData) {
		setFavoriteBtn(novelData, iv_favorite);
		tv_publishtime.setText(Util
				.formatCSharpMiliSecondtoDate(novelData.publishtime));
		tv_content_title.setText(novelData.title);
		// With an author, the name goes to the top label and to the lower block, and the divider
		// is shown. Without one, only the lower name is hidden.
		if (!TextUtils.isEmpty(novelData.author)) {
			tv_author.setText("作者:" + novelData.author);
			line_author.setVisibility(View.VISIBLE);
			tv_author_below.setText(novelData.author);
		} else {//如果没有作者，则隐藏下方的作者栏
			tv_author_below.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(novelData.authorbrief)) {
			tv_author_brief.setText(novelData.authorbrief);
		} else {
			tv_author_brief.setText(R.string.brief_default);
		}
		// isSetNewTimes is inherited from BaseFragment; when it is true, a count already set
		// through setTimes is not replaced by the count in this reply.
		if (!isSetNewTimes) {
			tv_times.setText("阅读量:" + novelData.times);
		}
		// The summary row is only ever made visible here; with an empty summary, it keeps whatever
		// visibility the layout gives it.
		if (!TextUtils.isEmpty(novelData.summary)) {
			tv_summary.setText(novelData.summary);
			rl_summary.setVisibility(View.VISIBLE);
		}
		tv_content.setText(novelData.text);
		// Image binding is left to the inherited setIvClick, which receives the image path exactly
		// as it arrived in the reply.
		setIvClick(iv_image, novelData.image);
		// The font size is applied last, after the body text has been set.
		setContentSize();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Same guard as the diagram screen: the favorite button is not rebound until a reply with
		// a status other than -1 has arrived.
		if (mData != null && mData.status != -1) {
			setFavoriteBtn(mData, iv_favorite);
		}
		// Reapplying the size on resume means a preference changed while the fragment was paused
		// takes effect on return, without reloading the content.
		setContentSize();
	}

	/**
	 * Maps the stored FONT_SIZE preference to a text style for the body text only. FONT_SIZE_SMALL
	 * is both the default when nothing is stored and the fallback for any value that matches none
	 * of the three constants.
	 */
	private void setContentSize() {
		int int_size = TenGe.getPreferenceInt(FontSettingActivity.FONT_SIZE, FontSettingActivity.FONT_SIZE_SMALL);
		switch (int_size) {
		case FontSettingActivity.FONT_SIZE_SMALL:
			tv_content.setTextAppearance(getActivity(), R.style.Fontsmall);
			break;
		case FontSettingActivity.FONT_SIZE_MID:
			tv_content.setTextAppearance(getActivity(), R.style.Fontmid);
			break;
		case FontSettingActivity.FONT_SIZE_BIG:
			tv_content.setTextAppearance(getActivity(), R.style.Fontbig);
			break;
		default:
			tv_content.setTextAppearance(getActivity(), R.style.Fontsmall);
		}
	}

	/**
	 * Same toggle scheme as the diagram screen, with type code 2: the icon and handler follow
	 * isFavorited, and a successful add or delete calls this method again to flip them.
	 */
	private void setFavoriteBtn(final NovelData data, final ImageView iv_favorite) {
		View.OnClickListener favListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored summary is cut from the novel's summary field, not from the body
				// text.
				boolean result = SQLiteManager.addToFavorite(data.id, 2, data.title, Util.subStringSummary(data.summary));
				if(result){
					ToastUtil.showToast("收藏成功了！");
					setFavoriteBtn(data, iv_favorite);
				}else{
					ToastUtil.showToast("收藏失败了！");
				}
			}
		};
		View.OnClickListener cancelFavListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean result = SQLiteManager.deleteFavorite(data.id, 2);
				if(result){
					ToastUtil.showToast("取消收藏成功了！");
					setFavoriteBtn(data, iv_favorite);
				}else{
					ToastUtil.showToast("取消收藏失败了！");
				}
			}
		};
		boolean isFavorited = SQLiteManager.isFavorited(data.id, 2);
		if(isFavorited){
			iv_favorite.setBackgroundResource(R.drawable.favorite_selected);
			iv_favorite.setOnClickListener(cancelFavListener);
		}else{
			iv_favorite.setBackgroundResource(R.drawable.favorite);
			iv_favorite.setOnClickListener(favListener);
		}
	}

	@Override
	public void setTimes(long times) {
		tv_times.setText("阅读量:" + times);
	}

}
