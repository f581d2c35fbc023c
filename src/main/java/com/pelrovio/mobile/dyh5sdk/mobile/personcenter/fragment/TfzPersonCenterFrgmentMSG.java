/*
 * Message list page. addData supplies the messages and the person-centre handler. Tapping a row
 * toggles which single row shows its content. For an unread message it also calls setRead, which
 * asks SystemService to mark it read. A reply with what 1 and ret 1 sets is_read to "1", redraws
 * the list and sends mData as HANDLER_MSGUPDATAREFRESH. Any other reply sends mData as
 * HANDLER_MSGUPDATA.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.personcenter.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.mobile.TfzPlatform;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.Constants;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.AlreadyReadJBean;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.MsgFragmentJBean;
import com.pelrovio.mobile.dyh5sdk.sdk.net.service.SystemService;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.pelrovio.mobile.h5sdk.R;

import java.util.Collections;
import java.util.List;

/**
 * 个人中心「消息」页：列出消息，点开一条显示其内容；未读的经 SystemService.getMsgIsAlreadyRead 标为已读，
 * 成功后把刷新的 MsgFragmentJBean 以 10015 交回个人中心，失败时以 10006 交回未变的数据
 */
public class TfzPersonCenterFrgmentMSG extends TfzPersonCenterListFragment<MsgFragmentJBean.Msg> {
	private static TfzPersonCenterFrgmentMSG mInstance;
	private MsgFragmentJBean mData;
	private Handler mPersonHandler;
	/** 展开内容的那一条，-1 为无 */
	private int mOpenPosition = -1;

	public TfzPersonCenterFrgmentMSG() {
		super("暂无消息");
	}

	public static TfzPersonCenterFrgmentMSG getInstance() {
		if (mInstance == null) {
			mInstance = new TfzPersonCenterFrgmentMSG();
		}
		return mInstance;
	}

	public void addData(MsgFragmentJBean data, Handler handler) {
		mData = data;
		mPersonHandler = handler;
		refresh();
	}

	@Override
	protected List<MsgFragmentJBean.Msg> getList() {
		return mData == null || mData.getData() == null ? Collections.<MsgFragmentJBean.Msg>emptyList() : mData.getData();
	}

	@Override
	protected void bindRow(View view, int position, MsgFragmentJBean.Msg msg) {
		((TextView) view.findViewById(R.id.tfz_item_title)).setText(msg.getTitle());
		((TextView) view.findViewById(R.id.tfz_item_info)).setText(msg.isRead() ? msg.getTime() : msg.getTime() + "  未读");
		TextView content = (TextView) view.findViewById(R.id.tfz_item_content);
		content.setText(msg.getContent());
		// Comparing against mOpenPosition keeps at most one row expanded.
		content.setVisibility(position == mOpenPosition ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.tfz_item_button).setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		((ListView) rootView.findViewById(R.id.tfz_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: tapping row 2 while row 2 is open closes it (-1); tapping row 3 instead
				// opens row 3 and closes row 2.
				mOpenPosition = mOpenPosition == position ? -1 : position;
				mAdapter.notifyDataSetChanged();
				MsgFragmentJBean.Msg msg = getList().get(position);
				// Each tap on a row still unread sends a request, including a tap that closes the
				// row, until a reply marks it read.
				if (!msg.isRead()) {
					setRead(msg);
				}
			}
		});
		return rootView;
	}

	private void setRead(final MsgFragmentJBean.Msg msg) {
		Handler readHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message result) {
				// Checking what first keeps the cast to AlreadyReadJBean away from other replies.
				if (result.what == 1 && ((AlreadyReadJBean) result.obj).getRet() == 1) {
					msg.setIs_read("1");
					mAdapter.notifyDataSetChanged();
					mPersonHandler.obtainMessage(Constants.HANDLER_MSGUPDATAREFRESH, mData).sendToTarget();
				} else {
					mPersonHandler.obtainMessage(Constants.HANDLER_MSGUPDATA, mData).sendToTarget();
				}
			}
		};
		SystemService.getInstance().getMsgIsAlreadyRead(TfzBaseInfo.gAppId, Util.getDeviceParams(getActivity()), readHandler,
				1, -1, TfzBaseInfo.gSessionObj.getSessionid(), msg.getId(),
				TfzPlatform.getInstance().tfzGetAccount(getActivity()), TfzPlatform.getInstance().tfzGetUid());
	}
}
