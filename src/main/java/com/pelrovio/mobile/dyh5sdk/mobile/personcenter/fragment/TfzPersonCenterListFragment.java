/*
 * Base for the person-centre lists. onCreateView builds the list, its empty-text view and an
 * adapter that calls getList and bindRow on every request, so subclasses only supply the data and
 * fill in a row. refresh redraws only once the adapter exists; data set before that appears when
 * the view is first built.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.personcenter.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovio.mobile.h5sdk.R;

import java.util.List;

/**
 * 个人中心的列表页（消息、礼包、游戏）共用的部分：列表、列表为空时的提示和列表的 BaseAdapter；
 * 各页只给出自己的数据和一行的内容
 */
public abstract class TfzPersonCenterListFragment<T> extends Fragment {
	private final String mEmptyText;
	protected BaseAdapter mAdapter;

	protected TfzPersonCenterListFragment(String emptyText) {
		mEmptyText = emptyText;
	}

	/** 列表的数据，无数据时为空列表 */
	protected abstract List<T> getList();

	/** 把第 position 条填进一行（tfz_personcenter_list_item） */
	protected abstract void bindRow(View view, int position, T item);

	/** 数据变了：刷新列表 */
	protected void refresh() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tfz_personcenter_list_fragment, null);
		((TextView) rootView.findViewById(R.id.tfz_list_empty)).setText(mEmptyText);
		ListView listView = (ListView) rootView.findViewById(R.id.tfz_list);
		listView.setEmptyView(rootView.findViewById(R.id.tfz_list_empty));
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// getList is read on each call rather than copied, so replaced data shows up after
				// notifyDataSetChanged.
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
				// Recycled rows are rebound in full, so bindRow must set every text and visibility
				// it uses.
				if (view == null) {
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tfz_personcenter_list_item, parent, false);
				}
				bindRow(view, position, getList().get(position));
				return view;
			}
		};
		listView.setAdapter(mAdapter);
		return rootView;
	}
}
