/*
 * Maps tool grid positions to actions. Position 0 opens CalculatorNormal and position 1 opens
 * CalculatorScience, each finishing the host ToolBox; position 2 shows a short toast, and other
 * positions do nothing.
 */
package com.lordenia.calculator;

import android.content.Intent;
import android.widget.Toast;

import com.lordenia.calculator.ui.OnButtonClickListener;

final class ToolBoxItemListener implements OnButtonClickListener {
    final ToolBoxFragment toolBoxFragment;

    ToolBoxItemListener(ToolBoxFragment fragment) {
        toolBoxFragment = fragment;
    }

    @Override
    public final void onButtonClick(int position) {
        if (position == 0) {
            Intent intent = new Intent(toolBoxFragment.getActivity(), CalculatorNormal.class);
            toolBoxFragment.startActivity(intent);
            toolBoxFragment.getActivity().overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
            // The transition is set right after startActivity and before finish, so these enter
            // and exit animations apply to this switch.
            toolBoxFragment.getActivity().finish();
        } else if (position == 1) {
            Intent intent = new Intent(toolBoxFragment.getActivity(), CalculatorScience.class);
            toolBoxFragment.startActivity(intent);
            toolBoxFragment.getActivity().overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
            toolBoxFragment.getActivity().finish();
        } else if (position == 2) {
            Toast.makeText(toolBoxFragment.getActivity(), toolBoxFragment.getString(R.string.more_to_be_added), Toast.LENGTH_SHORT).show();
        }
    }

}
