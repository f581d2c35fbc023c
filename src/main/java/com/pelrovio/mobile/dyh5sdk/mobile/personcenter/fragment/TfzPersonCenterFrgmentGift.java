/*
 * Gift list page. addDataToFragment supplies the gifts and the person-centre handler, which must
 * be set before a claim reply arrives. A row counts as claimed when its code is non-empty, and its
 * button then copies the code. Otherwise getCode asks SystemService for a code. On success the
 * code is written into the gift, the row is redrawn, the code is copied and mData is sent back as
 * HANDLER_AFTERGETGIFTREFRESH. Any other reply shows the server message or a network hint.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.personcenter.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.mobile.dyh5sdk.mobile.TfzPlatform;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.Constants;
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
public class TfzPersonCenterFrgmentGift extends TfzPersonCenterListFragment<GiftFragmentJBean.Gift> {
	private static TfzPersonCenterFrgmentGift mInstance;
	private GiftFragmentJBean mData;
	private Handler mPersonHandler;

	public TfzPersonCenterFrgmentGift() {
		super("暂无礼包");
	}

	public static TfzPersonCenterFrgmentGift getInstance() {
		if (mInstance == null) {
			mInstance = new TfzPersonCenterFrgmentGift();
		}
		return mInstance;
	}

	public void addDataToFragment(GiftFragmentJBean data, Handler handler) {
		mData = data;
		mPersonHandler = handler;
		refresh();
	}

	@Override
	protected List<GiftFragmentJBean.Gift> getList() {
		return mData == null || mData.getData() == null ? Collections.<GiftFragmentJBean.Gift>emptyList() : mData.getData();
	}

	@Override
	protected void bindRow(View view, int position, final GiftFragmentJBean.Gift gift) {
		// The claimed state comes only from the code. An empty code gives "领取" and a hidden code
		// line, and once a code is stored the next bind shows "复制".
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
	}

	private void getCode(final GiftFragmentJBean.Gift gift) {
		// Bound to the main looper, so list and toast updates run on the UI thread whichever
		// thread sends the reply.
		Handler codeHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only what == 1, the value passed to getGiftCodeData below, is read as carrying a
				// GiftCodeJBean; any other what counts as a failure.
				GiftCodeJBean result = msg.what == 1 ? (GiftCodeJBean) msg.obj : null;
				if (result != null && result.getRet() == 1 && !TextUtils.isEmpty(result.getCode())) {
					gift.setCode(result.getCode());
					mAdapter.notifyDataSetChanged();
					copyCode(result.getCode(), "领取成功，礼包码已复制：" + result.getCode());
					// mData holds the gift just updated, so the person centre receives the list
					// with the new code in it.
					mPersonHandler.obtainMessage(Constants.HANDLER_AFTERGETGIFTREFRESH, mData).sendToTarget();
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
		// The fragment may be detached by the time a reply arrives; then nothing is copied or
		// shown.
		if (getActivity() == null) {
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("code", code));
		Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
	}
}
