/*
 * Recommended-games page built on the shared list fragment. getInstance keeps one instance, swaps
 * in the new data and refreshes it, and getList turns missing data into an empty list. Each row
 * shows the game's name and intro, and its button opens the game URL through an ACTION_VIEW
 * intent.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.personcenter.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.sdk.net.model.DownLoadFragmentJBean;
import com.pelrovio.mobile.h5sdk.R;

import java.util.Collections;
import java.util.List;

/**
 * 个人中心「游戏」页：列出推荐的游戏，「下载」用浏览器打开游戏的下载地址
 */
public class TfzPersonCenterFrgmentDownLoad extends TfzPersonCenterListFragment<DownLoadFragmentJBean.Game> {
	private static TfzPersonCenterFrgmentDownLoad mInstance;
	private DownLoadFragmentJBean mData;

	public TfzPersonCenterFrgmentDownLoad() {
		super("暂无推荐游戏");
	}

	public static TfzPersonCenterFrgmentDownLoad getInstance(DownLoadFragmentJBean data) {
		if (mInstance == null) {
			mInstance = new TfzPersonCenterFrgmentDownLoad();
		}
		// The data is replaced on every call, even for an existing instance. refresh does nothing
		// until onCreateView has built the adapter.
		mInstance.mData = data;
		mInstance.refresh();
		return mInstance;
	}

	@Override
	protected List<DownLoadFragmentJBean.Game> getList() {
		return mData == null || mData.getData() == null ? Collections.<DownLoadFragmentJBean.Game>emptyList() : mData.getData();
	}

	@Override
	protected void bindRow(View view, int position, final DownLoadFragmentJBean.Game game) {
		((TextView) view.findViewById(R.id.tfz_item_title)).setText(game.getName());
		((TextView) view.findViewById(R.id.tfz_item_info)).setText(game.getIntro());
		// This page does not use the row's content line.
		view.findViewById(R.id.tfz_item_content).setVisibility(View.GONE);
		Button button = (Button) view.findViewById(R.id.tfz_item_button);
		button.setText("下载");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(game.getUrl())));
			}
		});
	}
}
