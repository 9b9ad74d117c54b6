/*
 * Binds SearchResultEntity objects to result rows that show name, formatted size, relative
 * creation time, a category icon, file count and seed count. getView reads the entity for the
 * position and reuses the row's ViewHolder when a recycled view is passed. It then writes every
 * field again. The icon is picked by comparing the entity's int category against fixed numbers 0
 * to 9, the same ids that ResCategory declares.
 */
package com.torsarix.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarix.search.R;
import com.torsarix.search.entity.SearchResultEntity;
import com.torsarix.search.utils.Common;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    /**
     * Used for inflating rows; it is supplied by the constructor rather than taken from the parent
     * view.
     */
    Context context;

    /**
     * These numbers are compared against getCategory(); a value matching none of 1 through 9,
     * including 0, falls to the final else branch.
     */
    private int otherCategory=0;
    private int moviesCategory=1;
    private int videoCategory=2;
    private int tvCategory=3;
    private int animeCategory=4;
    private int xxxCategory=5;
    private int musicCategory=6;
    private int gamesCategory=7;
    private int appsCategory=8;
    private int booksCategory=9;


    /**
     * Held by reference, so changes to the caller's list appear once notifyDataSetChanged is
     * called.
     */
    List<SearchResultEntity> results;
    public SearchResultAdapter(Context context, List<SearchResultEntity> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int i) {
        return results.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Fetched first; a position outside results throws here.
        SearchResultEntity entity = results.get(i);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_result_item_layout, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_result_name);
            holder.lengthView = (TextView) convertView.findViewById(R.id.tv_result_length);
            holder.filesNumView = (TextView) convertView.findViewById(R.id.tv_result_files);
            holder.seedsView = (TextView) convertView.findViewById(R.id.tv_result_request);
            holder.createTimeView = (TextView) convertView.findViewById(R.id.tv_result_last_seen);
            holder.iconView = (ImageView) convertView.findViewById(R.id.res_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(entity.getName());
        holder.lengthView.setText(Common.formatFileSize(entity.getLength()));
        holder.createTimeView.setText(Common.formatRelativeDate(entity.getCreate_time()));

        // Example: category 6 matches musicCategory and shows the music icon, while category 12
        // matches nothing and shows other. Every branch sets an image, so a recycled row never
        // keeps a stale icon.
        if (entity.getCategory()==moviesCategory){
            holder.iconView.setImageResource(R.drawable.moivie);
        }else if (entity.getCategory()==tvCategory){
            holder.iconView.setImageResource(R.drawable.tv);
        }else if (entity.getCategory()==gamesCategory){
            holder.iconView.setImageResource(R.drawable.game);
        }else if (entity.getCategory()==musicCategory){
            holder.iconView.setImageResource(R.drawable.music);
        }else if (entity.getCategory()==animeCategory){
            holder.iconView.setImageResource(R.drawable.tag);
        }else if (entity.getCategory()==appsCategory){
            holder.iconView.setImageResource(R.drawable.app);
        }else if (entity.getCategory()==booksCategory){
            holder.iconView.setImageResource(R.drawable.book);
        }else if (entity.getCategory()==xxxCategory){
            holder.iconView.setImageResource(R.drawable.xxx);
        }else if (entity.getCategory()==videoCategory){
            holder.iconView.setImageResource(R.drawable.video);
        }else {
            holder.iconView.setImageResource(R.drawable.other);
        }
        // The count shown is files_num, but it is only written when the files array is present;
        // otherwise the text is cleared, so a recycled row does not keep the previous count.
        if (entity.getFiles()!=null){
        holder.filesNumView.setText(String.valueOf(entity.files_num));}
        else holder.filesNumView.setText("");
        // Seeds is a primitive int, so it is always written and needs no clearing branch.
        holder.seedsView.setText(String.valueOf(entity.getSeeds()));
        return convertView;
    }


    /**
     * Caches the six child views found at inflation so rebinding skips findViewById; it is stored
     * in the row's tag.
     */
    class ViewHolder {
        TextView nameView;
        TextView lengthView;
        TextView filesNumView;
        TextView seedsView;
        TextView createTimeView;
        ImageView iconView;
    }
}
