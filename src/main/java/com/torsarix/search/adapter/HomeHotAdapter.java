/*
 * Feeds a list of keyword strings into a list-style view, one label per row, and reports taps on a
 * label as that row's position. The shared click listener is attached to a row's label once, when
 * the row is first inflated. Every bind then stores the current position in the label's tag, which
 * the listener reads back and passes to whatever OnItemClickedListener was last set.
 */
package com.torsarix.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsarix.search.R;

import java.util.List;

public class HomeHotAdapter extends BaseAdapter {

    private List<String> keywords;

    public HomeHotAdapter(List<String> keywords) {
        this.keywords = keywords;
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException from the list; getItem
     * delegates here.
     */
    public String getKeyword(int position) {
        return keywords.get(position);
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return getKeyword(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_keyword, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.label);
            // Attached only here, once per inflated row, because a recycled row keeps its
            // listener; one listener instance serves every row.
            holder.label.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // the position is read back by the click listener
        holder.label.setTag(position);
        String keyword = getKeyword(position);
        holder.label.setText(keyword);

        return convertView;
    }

    static class ViewHolder {
        TextView label;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the Integer that getView stored for the row's current position.
            int position = (int) v.getTag();
            // Taps made before any listener is set are dropped.
            if (listener != null) {
                listener.onItemClicked(position);
            }
        }
    };

    OnItemClickedListener listener;

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickedListener {
        void onItemClicked(int position);
    }
}
