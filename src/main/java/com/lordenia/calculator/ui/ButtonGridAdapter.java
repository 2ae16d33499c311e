/*
 * Feeds keypad cells to a grid from a list of maps, each holding a "text" string and an "img"
 * drawable resource id. getView builds each cell and attaches a ButtonClickListener, which reads
 * the listener field only at click time, so setListener also works after the cells exist.
 */
package com.lordenia.calculator.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.calculator.R;

import java.util.HashMap;
import java.util.List;

/**
 * 键盘的适配器,显示一些符号
 */

public final class ButtonGridAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, Object>> items;
    public ButtonGridAdapter(Context context, List<HashMap<String, Object>> items){
        this.context = context;
        this.items = items;
    }
    /**
     * Package-private so that ButtonClickListener can read it; while it is null, clicks do
     * nothing.
     */
    OnButtonClickListener listener;
    public void setListener(OnButtonClickListener listener){
        this.listener = listener;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ButtonViewHolder holder = null;
        // Each map must hold a non-null "text", because equals is called on it. The entry whose
        // text is "add" gets the add_scroller layout with only an image; every other entry gets
        // grid_item with an image and a label.
        if(items.get(position).get("text").equals("add")){
            holder = new ButtonViewHolder(ButtonGridAdapter.this);
            // Inflates a new view on each call and does not reuse the view passed in.
            view = LayoutInflater.from(context).inflate(R.layout.add_scroller, viewGroup, false);
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.imageView.setBackgroundResource((Integer)items.get(position).get("img"));
        }else{
            holder = new ButtonViewHolder(ButtonGridAdapter.this);
            view = LayoutInflater.from(context).inflate(R.layout.grid_item, viewGroup, false);
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.imageView.setBackgroundResource((Integer)items.get(position).get("img"));
            holder.textView = (TextView) view.findViewById(R.id.text);
            holder.textView.setText((String)items.get(position).get("text"));
        }
        view.setOnClickListener(new ButtonClickListener(this,position));
        return view;
    }

}
