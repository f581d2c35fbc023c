package com.pelrovio.mobile.dyh5sdk.mobile.personcenter.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.sdk.net.model.DownLoadFragmentJBean;
import com.pelrovio.mobile.h5sdk.R;

import java.util.Collections;
import java.util.List;

/**
 * 个人中心「游戏」页：列出推荐的游戏，「下载」用浏览器打开游戏的下载地址
 */
public class TfzPersonCenterFrgmentDownLoad extends Fragment {
	private static TfzPersonCenterFrgmentDownLoad mInstance;
	private DownLoadFragmentJBean mData;
	private BaseAdapter mAdapter;

	public static TfzPersonCenterFrgmentDownLoad getInstance(DownLoadFragmentJBean data) {
		if (mInstance == null) {
			mInstance = new TfzPersonCenterFrgmentDownLoad();
		}
		mInstance.mData = data;
		if (mInstance.mAdapter != null) {
			mInstance.mAdapter.notifyDataSetChanged();
		}
		return mInstance;
	}

	private List<DownLoadFragmentJBean.Game> getList() {
		return mData == null || mData.getData() == null ? Collections.<DownLoadFragmentJBean.Game>emptyList() : mData.getData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tfz_personcenter_list_fragment, null);
		((TextView) rootView.findViewById(R.id.tfz_list_empty)).setText("暂无推荐游戏");
		ListView listView = (ListView) rootView.findViewById(R.id.tfz_list);
		listView.setEmptyView(rootView.findViewById(R.id.tfz_list_empty));
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return getList().size();
			}

			@Override
			public Object getItem(int position) {
				return getList().get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) {
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tfz_personcenter_list_item, parent, false);
				}
				final DownLoadFragmentJBean.Game game = getList().get(position);
				((TextView) view.findViewById(R.id.tfz_item_title)).setText(game.getName());
				((TextView) view.findViewById(R.id.tfz_item_info)).setText(game.getIntro());
				view.findViewById(R.id.tfz_item_content).setVisibility(View.GONE);
				Button button = (Button) view.findViewById(R.id.tfz_item_button);
				button.setText("下载");
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(game.getUrl())));
					}
				});
				return view;
			}
		};
		listView.setAdapter(mAdapter);
		return rootView;
	}
}
