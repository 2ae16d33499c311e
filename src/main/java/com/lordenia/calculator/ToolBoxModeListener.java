/*
 * Swaps ToolBox's fragment container to the tool grid or the history list when the radio selection
 * changes. Each fragment is created on first use and reused afterwards.
 */
package com.lordenia.calculator;

import android.widget.RadioGroup;

final class ToolBoxModeListener implements RadioGroup.OnCheckedChangeListener
{
	final ToolBox toolBox;

	ToolBoxModeListener(ToolBox _toolBox)
	{
		toolBox = _toolBox;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
			case R.id.radio_tool:
				if (toolBox.toolFragment == null)
				{
					toolBox.toolFragment = new ToolBoxFragment();
				}

				// A fresh transaction is begun each time because a committed transaction cannot be
				// committed again; the ToolBox field is overwritten with it.
				toolBox.fragmentTransaction = toolBox.getFragmentManager().beginTransaction();
				toolBox.fragmentTransaction.replace(R.id.fragment_container, toolBox.toolFragment);
				toolBox.fragmentTransaction.commit();

				break;

			case R.id.radio_history:
				if (toolBox.historyFragment == null)
				{
					toolBox.historyFragment = new HistoryFragment();
				}

				toolBox.fragmentTransaction = toolBox.getFragmentManager().beginTransaction();
				toolBox.fragmentTransaction.replace(R.id.fragment_container, toolBox.historyFragment);
				toolBox.fragmentTransaction.commit();

				break;

			default:
				break;
		}
	}

}
