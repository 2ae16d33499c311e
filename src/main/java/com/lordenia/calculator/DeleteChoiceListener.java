/*
 * Handles the two buttons of the history item's choice dialog. One deletes the tapped record and
 * the other deletes all records, each in the store and in the fragment's list; the dialog then
 * closes and the adapter refreshes.
 */
package com.lordenia.calculator;

import android.view.View;

import com.lordenia.calculator.widget.ChoiceListener;

final class DeleteChoiceListener implements ChoiceListener
{
	final HistoryItemListener listener;
	final int position;

	DeleteChoiceListener(HistoryItemListener _listener, int _position)
	{
		listener = _listener;
		position = _position;
	}

	@Override
	public final void onChoice(View v)
	{
		switch (v.getId())
		{
			//删除一项数据
			case R.id.first_button:
				listener.fragment.calculatorDao.deleteByExpression(listener.fragment.calculators.get(position).getExpression());
				listener.fragment.calculators.remove(listener.fragment.calculators.get(position));
				break;
			//删除所有数据
			case R.id.second_button:
				listener.fragment.calculatorDao.markAllDeleted();
				listener.fragment.calculators.clear();
				break;
		}
		// This also runs for an unmatched button id, so any choice closes the dialog and redraws
		// the list.
		listener.fragment.itemWidget.dismiss();
		listener.fragment.adapter.notifyDataSetChanged();
	}

}
