/*
 * Shows calculation records in a list, one row per Calculator with its expression, result and
 * remark. Each row gets three listeners bound to its position, which pass item clicks, icon clicks
 * and long presses to the CalculatorListener read at event time.
 */
package com.lordenia.calculator.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.calculator.Object.Calculator;
import com.lordenia.calculator.R;

import java.util.List;

/**
 * 主界面,用来显示一些计算框中的内容
 */

public final class CalculatorAdapter extends BaseAdapter {
    private List<Calculator> calculators;
    private Context context;
    public CalculatorAdapter(Context context,List<Calculator> calculators){
        this.context = context;
        this.calculators = calculators;
    }
    private Calculator getCalculator(int position){
        return calculators.get(position);
    }
    /**
     * Package-private so that the three row listeners can reach it; while it is null, row events
     * are dropped.
     */
    CalculatorListener listener;
    public void setListener(CalculatorListener listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.calculators.size();
    }

    @Override
    public Object getItem(int position) {
        return getCalculator(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CalculatorViewHolder holder = new CalculatorViewHolder(CalculatorAdapter.this);
        // Inflates a fresh row on every call, ignoring the recycled view.
        view = LayoutInflater.from(this.context).inflate(R.layout.list_item, viewGroup, false);
        holder.expressionView = (TextView) view.findViewById(R.id.expression);
        holder.resultView = (TextView) view.findViewById(R.id.result);
        holder.symbolView = (TextView) view.findViewById(R.id.symbol);
        holder.iconView = (ImageView) view.findViewById(R.id.icon);
        // position must be below getCount, or the list lookup throws.
        Calculator calculator = getCalculator(position);
        holder.expressionView.setText(calculator.getExpression());
        holder.resultView.setText(calculator.getResult());
        // A null or empty remark shows the open drawable and leaves the symbol view as inflated;
        // any other remark text is put in symbolView, and the icon drawable is shown.
        if(calculator.getRemark()==null){
            holder.iconView.setBackgroundResource(R.drawable.open);
        }else if(calculator.getRemark().equals("")){
            holder.iconView.setBackgroundResource(R.drawable.open);
        }else{
            holder.symbolView.setText(calculator.getRemark());
            holder.iconView.setBackgroundResource(R.drawable.icon);
        }
        view.setOnClickListener(new CalculatorItemClickListener(this,position));
        holder.iconView.setOnClickListener(new CalculatorImageClickListener(this,position));
        view.setOnLongClickListener(new CalculatorItemLongClickListener(this,position));
        return view;
    }
}
