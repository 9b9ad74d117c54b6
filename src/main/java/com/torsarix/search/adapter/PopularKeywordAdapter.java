/*
 * Renders a ranked keyword list in which each row shows a 1-based rank and the keyword text. Rows
 * are reused through a ViewHolder kept in the view's tag. Every bind resets the rank background,
 * keyword color and rank text size, so a recycled row never keeps the look of its previous
 * position.
 */
package com.torsarix.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsarix.search.R;

import java.util.List;

public class PopularKeywordAdapter extends BaseAdapter {

    private List<String> keywords;
    private Context context;


    public PopularKeywordAdapter(List<String> keywords) {
        this.keywords = keywords;
    }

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
            // Taken from the parent only on first inflation; later binds use it to look up the
            // color resources.
            context = parent.getContext();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popular_keyword, parent, false);
            holder = new ViewHolder();
            holder.rank = (TextView) convertView.findViewById(R.id.rank);
            holder.keyword = (TextView) convertView.findViewById(R.id.keyword);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Position 0 is shown as rank 1.
        holder.rank.setText(String.valueOf(position + 1));
        String keyword = getKeyword(position);
        holder.keyword.setText(keyword);

        // the first three entries are highlighted
        if (position < 3) {
            // Positions 0, 1 and 2 (ranks 1 to 3) get hot_rank and hot3; the else branch must
            // restore ic_rank and hot4, or recycled rows would stay highlighted.
            holder.rank.setBackgroundResource(R.drawable.hot_rank);
            holder.keyword.setTextColor(context.getResources().getColor(R.color.hot3));
        } else {
            holder.rank.setBackgroundResource(R.drawable.ic_rank);
            holder.keyword.setTextColor(context.getResources().getColor(R.color.hot4));
        }

        // two-digit ranks use a smaller text size
        if (position < 9) {
            // Example: position 8 shows rank 9 at 13.5, while position 9 shows rank 10 and drops
            // to 12.
            holder.rank.setTextSize(13.5f);
        } else {
            holder.rank.setTextSize(12);
        }


        return convertView;
    }

    static class ViewHolder {
        TextView rank;
        TextView keyword;
    }
}
