/*
 * Shows one diagram item. The content id from the fragment arguments starts two requests: one for
 * the item itself and one for its read count. The parsed DiagramData then fills the date, the
 * author block and the image area. The loading view stays up until the image loader reports back,
 * or is hidden at once when the item has no image. A status of -1 or a network failure replaces
 * the spinner with a retry button that reruns both requests. The favorite button is bound to the
 * local favorites store under type code 3, and it is rebound after each toggle and on each resume.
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
import com.prisato.smart.base.BaseFragment;
import com.prisato.utils.Logger;
import com.prisato.utils.SQLiteManager;
import com.prisato.utils.ToastUtil;
import com.prisato.utils.Util;
import com.prisato.vo.DiagramData;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class DiagramFragment extends BaseFragment {

	private ImageView iv_retry;
	private View loading;
	private ImageView iv_favorite;
	private ScrollView sv_content;
	private TextView tv_content_title;
	private TextView tv_author;
	private TextView tv_times;
	private TextView tv_content1;
	private ImageView iv_image1;
	private TextView tv_content2;
	private TextView tv_publishtime;
	private View line_author;
	private TextView tv_author_below;
	private TextView tv_author_brief;
	/**
	 * Last parsed item. It stays null until the first reply arrives, and onResume only rebinds the
	 * favorite button when it is non-null and its status is not -1.
	 */
	private DiagramData mData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_diagram, container,
				false);
		initView(view);
		initData();
		return view;
	}

	/**
	 * Missing arguments leave id at 0, so both requests still go out for id 0. The retry button
	 * also calls this method, which resends both requests.
	 */
	private void initData() {
		int id = 0;
		Bundle bundle = getArguments();
		if (bundle != null) {
			id = bundle.getInt(ContentFragment.CONTENT_ID);
		}
		excuegetDiagramContent(id);
		// The read-count request is handled by the inherited BaseFragment method; 3 is the same
		// type code that the favorites calls below use for this screen.
		excuegetgetTimes(id, 3);
	}

	public void excuegetDiagramContent(int id) {
		// The spinner shown here is hidden by onFailed, by a -1 status, or, on success, by
		// setDataContent or one of its image callbacks.
		loading.setVisibility(View.VISIBLE);
		IHttpRequest httpRequest = new HttpRequestManager();
		HttpIntent httpIntent = new HttpIntent(
				URLContainer.getDiagramContent(id), true);
		httpRequest.request(httpIntent, new IHttpRequest.IHttpRequestCallBack() {
			@Override
			public void onSuccess(
					HttpRequestManager httpRequestManager) {
				Logger.showToast(httpRequestManager.getDataString());
				// parse receives an empty DiagramData and its return value replaces mData, so
				// mData ends up as whatever parse hands back.
				mData = new DiagramData();
				mData = httpRequestManager
						.parse(mData);
				// A failed or unreadable answer (status -1) offers retry instead of an empty page.
				if (mData.status == -1) {
					loading.setVisibility(View.GONE);
					iv_retry.setVisibility(View.VISIBLE);
					return;
				}
				// Unlike the novel screen, loading is not hidden here; setDataContent hides it
				// once the image branch is settled.
				setDataContent(mData);
				sv_content.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailed(String failReason) {
				ToastUtil.showToast(failReason);
				loading.setVisibility(View.GONE);
				iv_retry.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Looks up every view once per inflated layout; it must run before initData because the
	 * request callbacks write to these fields.
	 */
	private void initView(View view) {
		loading = view.findViewById(R.id.loading);
		iv_retry = (ImageView) view.findViewById(R.id.iv_retry);
		iv_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding the button first means it cannot start another pair of requests until a
				// later failure shows it again.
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
		tv_content1 = (TextView) view.findViewById(R.id.tv_content1);
		iv_image1 = (ImageView) view.findViewById(R.id.iv_image1);
		tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
		line_author = view.findViewById(R.id.line_author);
		tv_author_below = (TextView) view.findViewById(R.id.tv_author_below);
		tv_author_brief = (TextView) view.findViewById(R.id.tv_author_brief);
	}

	/**
	 * Fills the views from one reply. The parameter is final so the image listener below can still
	 * read text1, text2 and image1 after the load finishes.
	 */
	protected void setDataContent(final DiagramData diagramData) {
		setFavoriteBtn(diagramData, iv_favorite);
		tv_publishtime.setText(Util
				.formatCSharpMiliSecondtoDate(diagramData.publishtime));
		tv_content_title.setText(diagramData.title);
		// With an author, the name goes to the top label and to the lower author block. Without
		// one, only the lower name is hidden, while the brief still shows its default text.
		if (!TextUtils.isEmpty(diagramData.author)) {
			tv_author.setText("作者:" + diagramData.author);
			line_author.setVisibility(View.VISIBLE);
			tv_author_below.setText(diagramData.author);
		} else {//如果没有作者，则隐藏下方的作者栏
			tv_author_below.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(diagramData.authorbrief)) {
			tv_author_brief.setText(diagramData.authorbrief);
		} else {
			tv_author_brief.setText(R.string.brief_default);
		}
		// These four views are set above but then hidden for every item, so on this screen the
		// author only shows in the lower block.
		tv_content_title.setVisibility(View.GONE);
		tv_author.setVisibility(View.GONE);
		line_author.setVisibility(View.GONE);
		tv_times.setVisibility(View.GONE);
		// isSetNewTimes comes from BaseFragment; when it is true, a count already written through
		// setTimes is kept instead of the count carried in this reply.
		if (!isSetNewTimes) {
			tv_times.setText("阅读量:" + diagramData.times);
		}
		 // With no image, both text views are hidden too, because they are only filled in
		 // onLoadingComplete. The spinner is dropped here, since no image load will end it.
		 if(TextUtils.isEmpty(diagramData.image1)){
			 iv_image1.setVisibility(View.GONE);
			 tv_content1.setVisibility(View.GONE);
			 tv_content2.setVisibility(View.GONE);
			 loading.setVisibility(View.GONE);
		 }else{
			 iv_image1.setVisibility(View.VISIBLE);
			 // The image path from the reply is appended to URLContainer.TENGE_IMAGE_DOMAIN; the
			 // failed, complete and cancelled callbacks each hide the spinner.
			 getImageWorker().displayImage(
						URLContainer.TENGE_IMAGE_DOMAIN
								+ diagramData.image1,
						iv_image1,getBaseActivity().options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// text1 gates text2: with text1 empty, neither text view is shown, even if
						// text2 has a value.
						if(TextUtils.isEmpty(diagramData.text1)){
							tv_content1.setVisibility(View.GONE);
							tv_content2.setVisibility(View.GONE);
						}else{
							tv_content1.setVisibility(View.VISIBLE);
							tv_content1.setText(diagramData.text1);
							if(TextUtils.isEmpty(diagramData.text2)){
								tv_content2.setVisibility(View.GONE);
							}else{
								tv_content2.setText(diagramData.text2);
							}
						}
						// The tap handler that opens the image activity is attached only after a
						// successful load, so an image that failed to load gets no handler here.
						iv_image1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								getBaseActivity().goImageActivity(diagramData.image1);
							}
						});
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						loading.setVisibility(View.GONE);
					}
				});
		 }
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the stored favorite state on each resume, but skips this while nothing has
		// loaded or the last reply had status -1.
		if (mData != null && mData.status != -1) {
			setFavoriteBtn(mData, iv_favorite);
		}

	}

	/**
	 * Picks the icon and click handler from SQLiteManager.isFavorited(id, 3). On success, each
	 * handler calls this method again so the button flips to the other state; on failure, it keeps
	 * the current binding and only shows a toast.
	 */
	private void setFavoriteBtn(final DiagramData data, final ImageView iv_favorite) {
		View.OnClickListener favListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores the item with its title and a summary cut from text1 by
				// Util.subStringSummary.
				boolean result = SQLiteManager.addToFavorite(data.id, 3, data.title, Util.subStringSummary(data.text1));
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
				boolean result = SQLiteManager.deleteFavorite(data.id, 3);
				if(result){
					ToastUtil.showToast("取消收藏成功了！");
					setFavoriteBtn(data, iv_favorite);
				}else{
					ToastUtil.showToast("取消收藏失败了！");
				}
			}
		};
		boolean isFavorited = SQLiteManager.isFavorited(data.id, 3);
		if(isFavorited){
			iv_favorite.setBackgroundResource(R.drawable.favorite_selected);
			iv_favorite.setOnClickListener(cancelFavListener);
		}else{
			iv_favorite.setBackgroundResource(R.drawable.favorite);
			iv_favorite.setOnClickListener(favListener);
		}
	}

	/**
	 * Overrides the inherited hook that delivers the read count, using the same "阅读量:" label
	 * format as setDataContent.
	 */
	@Override
	public void setTimes(long times) {
		tv_times.setText("阅读量:" + times);
	}
}
