package com.pelrovio.mobile.dyh5sdk.mobile.personcenter.fragment;

import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.mobile.dyh5sdk.mobile.TfzPlatform;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.GiftCodeJBean;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.GiftFragmentJBean;
import com.pelrovio.mobile.dyh5sdk.sdk.net.service.SystemService;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.pelrovio.mobile.h5sdk.R;

import java.util.Collections;
import java.util.List;

/**
 * 个人中心「礼包」页：列出礼包；领取经 SystemService.getGiftCodeData 取礼包码，显示并复制它，
 * 再把刷新的 GiftFragmentJBean 以 10016 交回个人中心。已领取的礼包可再复制礼包码
 */
public class TfzPersonCenterFrgmentGift extends Fragment {
	private static TfzPersonCenterFrgmentGift mInstance;
	private GiftFragmentJBean mData;
	private Handler mPersonHandler;
	private BaseAdapter mAdapter;

	public static TfzPersonCenterFrgmentGift getInstance() {
		if (mInstance == null) {
			mInstance = new TfzPersonCenterFrgmentGift();
		}
		return mInstance;
	}

	public void addDataToFragment(GiftFragmentJBean data, Handler handler) {
		mData = data;
		mPersonHandler = handler;
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private List<GiftFragmentJBean.Gift> getList() {
		return mData == null || mData.getData() == null ? Collections.<GiftFragmentJBean.Gift>emptyList() : mData.getData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tfz_personcenter_list_fragment, null);
		((TextView) rootView.findViewById(R.id.tfz_list_empty)).setText("暂无礼包");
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
				final GiftFragmentJBean.Gift gift = getList().get(position);
				final boolean taken = !TextUtils.isEmpty(gift.getCode());
				((TextView) view.findViewById(R.id.tfz_item_title)).setText(gift.getName());
				((TextView) view.findViewById(R.id.tfz_item_info)).setText(gift.getContent());
				TextView code = (TextView) view.findViewById(R.id.tfz_item_content);
				code.setText("礼包码：" + gift.getCode());
				code.setVisibility(taken ? View.VISIBLE : View.GONE);
				Button button = (Button) view.findViewById(R.id.tfz_item_button);
				button.setText(taken ? "复制" : "领取");
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (taken) {
							copyCode(gift.getCode(), "礼包码已复制");
						} else {
							getCode(gift);
						}
					}
				});
				return view;
			}
		};
		listView.setAdapter(mAdapter);
		return rootView;
	}

	private void getCode(final GiftFragmentJBean.Gift gift) {
		Handler codeHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				GiftCodeJBean result = msg.what == 1 ? (GiftCodeJBean) msg.obj : null;
				if (result != null && result.getRet() == 1 && !TextUtils.isEmpty(result.getCode())) {
					gift.setCode(result.getCode());
					mAdapter.notifyDataSetChanged();
					copyCode(result.getCode(), "领取成功，礼包码已复制：" + result.getCode());
					mPersonHandler.obtainMessage(10016, mData).sendToTarget();
				} else if (getActivity() != null) {
					Toast.makeText(getActivity(), result != null && !TextUtils.isEmpty(result.getMsg()) ? result.getMsg()
							: "领取失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		};
		SystemService.getInstance().getGiftCodeData(TfzBaseInfo.gAppId, Util.getDeviceParams(getActivity()), gift.getId(),
				TfzBaseInfo.gSessionObj.getSessionid(), codeHandler, 1, -1,
				TfzPlatform.getInstance().tfzGetAccount(getActivity()), TfzPlatform.getInstance().tfzGetUid());
	}

	private void copyCode(String code, String tip) {
		if (getActivity() == null) {
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("code", code));
		Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
	}
}
