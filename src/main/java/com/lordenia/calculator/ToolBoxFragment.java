/*
 * Shows a three-cell tool grid: normal calculator, scientific calculator and an add cell. Each
 * cell is a map with "text" and "img" (a drawable resource id) that ButtonGridAdapter renders.
 * Taps go to ToolBoxItemListener, which acts on the cell's position.
 */
package com.lordenia.calculator;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lordenia.calculator.ui.ButtonGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ToolBoxFragment extends Fragment {
    private View rootView;
    private GridView gridView;
    private Context context;
    private ButtonGridAdapter adapter;

    /**
     * The list is kept on the fragment, so it survives view recreation. Its order sets the
     * positions 0 to 2 that ToolBoxItemListener switches on.
     */
    private List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tool, container, false);
        context = getActivity();

        gridView = (GridView)rootView.findViewById(R.id.gridview);
        // The list is filled only when empty, so a second onCreateView does not append duplicate
        // cells.
        if (items.size() == 0) {
            HashMap<String, Object> item1 = new HashMap<String, Object>();
            item1.put("text", getString(R.string.normal_calculator));
            item1.put("img", R.drawable.normal_calculator);
            HashMap<String, Object> item2 = new HashMap<String, Object>();
            item2.put("text", getString(R.string.scientific_calculator));
            item2.put("img", R.drawable.scientific_calculator);
            HashMap<String, Object> item3 = new HashMap<String, Object>();
            item3.put("text", "add");
            item3.put("img", R.drawable.button_add);

            items.add(item1);
            items.add(item2);
            items.add(item3);
        }

        // The adapter and its listener are built once and reattached to each new GridView.
        if (adapter == null) {
            adapter = new ButtonGridAdapter(context, items);
            adapter.setListener(new ToolBoxItemListener(this));
        }
        gridView.setAdapter(adapter);

        return rootView;
    }
}
