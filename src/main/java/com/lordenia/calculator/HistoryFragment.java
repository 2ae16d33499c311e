/*
 * Lists stored calculation records in a ListView, in the reverse of the order the DAO returns
 * them, and shows an empty-state layout when there are none. The DAO, list and adapter are built
 * only on the first view creation and reused afterwards. A remark returned under request code 3 is
 * written to the database and to the in-memory record at the current position, then the list is
 * refreshed.
 */
package com.lordenia.calculator;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lordenia.calculator.Object.Calculator;
import com.lordenia.calculator.dao.CalculatorDao;
import com.lordenia.calculator.ui.CalculatorAdapter;
import com.lordenia.calculator.widget.ChoiceDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryFragment extends Fragment {

	private ListView listView;// 历史区
	private RelativeLayout emptyView;
	private View rootView;

	Context context;
	List<Calculator> calculators;// 历史数据
	CalculatorAdapter adapter;// 自定义Adapter
	ChoiceDialog itemWidget;
	CalculatorDao calculatorDao;
	/**
	 * Index into calculators of the record whose remark is being edited; onActivityResult reads it
	 * when request code 3 returns.
	 */
	int position;
	private String remark = "";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Updates the database row by id first, then the cached record, so the adapter redraw
		// shows the same remark that was stored.
		if (requestCode == 3 && data != null) {
			remark = data.getStringExtra("remark");
			// 更新历史纪录备注
			calculatorDao.updateSymbol(calculators.get(position).getId(), remark);
			// 重新设置备注
			calculators.get(position).setRemark(remark);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.activity_history, container, false);

		context = getActivity();
		listView = (ListView) rootView.findViewById(R.id.list_item);
		emptyView = (RelativeLayout) rootView.findViewById(R.id.empty);

		// Runs only on the first view creation; later ones reuse the cached list, so records saved
		// afterwards are not reloaded here.
		if (calculatorDao == null) {
			// 从数据库获取所有历史记录
			calculatorDao = new CalculatorDao(context);
			calculators = calculatorDao.getAll();
			// A null result from getAll is treated as an empty history, so the adapter always
			// receives a list.
			if (calculators == null)
				calculators = new ArrayList<Calculator>();
			Collections.reverse(calculators);
			adapter = new CalculatorAdapter(context, calculators);
			adapter.setListener(new HistoryItemListener(this));
		}
		// ListView绑定自定义Adapter
		listView.setAdapter(adapter);
		// 当ListView为空时提示
		listView.setEmptyView(emptyView);

		return rootView;
	}
}
