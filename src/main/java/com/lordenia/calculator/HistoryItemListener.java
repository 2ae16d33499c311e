/*
 * Reacts to taps on the history list held by HistoryFragment. A short tap reopens the record in
 * the calculator that matches its type, passing the record under the "date" extra and finishing
 * the host activity. A long tap offers deletion through a ChoiceDialog. Tapping the image stores
 * the tapped position in the fragment and opens RemarkActivity for a result with request code 3.
 */
package com.lordenia.calculator;

import android.content.Intent;

import com.lordenia.calculator.Object.Calculator;
import com.lordenia.calculator.ui.CalculatorListener;
import com.lordenia.calculator.widget.ChoiceDialog;

/**
 * 历史记录项目点击事件
 */
final class HistoryItemListener implements CalculatorListener
{
    final HistoryFragment fragment;

    HistoryItemListener(HistoryFragment _fragment)
    {
        fragment = _fragment;
    }

    //短暂点击事件
    @Override
    public final void onItemClick(int position)
    {
        Calculator calculator = fragment.calculators.get(position);
        // Type 0 opens CalculatorNormal and type 1 opens CalculatorScience; any other type does
        // nothing.
        if (calculator.getType() == 0)
        {
            Intent intent = new Intent(fragment.getActivity(), CalculatorNormal.class);
            intent.putExtra("date", calculator);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
            fragment.getActivity().finish();
        }
        else if (calculator.getType() == 1)
        {
            Intent intent = new Intent(fragment.getActivity(), CalculatorScience.class);
            intent.putExtra("date", calculator);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
            fragment.getActivity().finish();
        }
    }

    //长按事件
    @Override
    public final void onItemLongClick(int position)
    {
        // A new dialog is built only when none exists or the current one is hidden, so repeated
        // long presses do not stack dialogs. The delete listener captures this position.
        if (fragment.itemWidget == null || !fragment.itemWidget.isShowing())
        {
            fragment.itemWidget = new ChoiceDialog(fragment.context, new DeleteChoiceListener(this, position));
            fragment.itemWidget.show();
        }
    }

    //短暂点击事件
    @Override
    public final void onImageClick(int position)
    {
        fragment.position = position;
        Intent intent = new Intent(fragment.context, RemarkActivity.class);
        if (fragment.calculators.get(position).getRemark() != null)
        {
            intent.putExtra("remark", fragment.calculators.get(position).getRemark());
        }
        else
        {
            // A missing remark is sent as an empty string, so RemarkActivity always receives a
            // non-null "remark" extra.
            intent.putExtra("remark", "");
        }

        //startActivity
        fragment.startActivityForResult(intent, 3);
        fragment.getActivity().overridePendingTransition(R.anim.fade_anim1, R.anim.fade_anim2);
    }
}
