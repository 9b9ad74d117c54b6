/*
 * Adds a tappable "load more" footer to a ListView and becomes its scroll listener, calling the
 * load callback when scrolling changes state near the list end or the footer is tapped. The state
 * field gates everything: loadMore only fires from can-load and moves to loading, so callers must
 * call showLoadMore or resetLoadMore after each load to allow another, or hideFooter when nothing
 * remains. Other scroll listeners are registered here, since setting this as the list's listener
 * replaces any other.
 */
package com.torsarix.search.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsarix.search.R;

import java.util.ArrayList;
import java.util.List;

public class LoadListViewProxy implements OnScrollListener {

	
	private static final int STATE_CAN_LOAD = 0;
	
	private static final int STATE_LOADING = 1;
	
	private static final int STATE_LOAD_COMPLETE = 2;
	
	private static final int STATE_NO_MORE = 3;
	
	private View footerView;
	
	int state;
	
	private int threshold = 0;
	
	private LoadListViewProxy.OnLoadListener loadListener;
	
	private ProgressBar progressBar;
	
	private TextView footerTextView;
	
	private String footerText = null;
	
	private List<OnScrollListener>  scrollListeners = new ArrayList<OnScrollListener>();
	
	OnClickListener footerClickListener;
	
	public LoadListViewProxy(ListView listView){
		// Passing the list as parent with attachToRoot false gives the footer proper layout params
		// while addFooterView does the attaching.
		footerView = LayoutInflater.from(listView.getContext()).inflate(R.layout.mklibrary_footer, listView,false);
		progressBar = (ProgressBar) footerView.findViewById(R.id.progressBar);
		footerTextView = (TextView) footerView.findViewById(R.id.footerText);
		footerView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps start a load only when one is allowed; otherwise they go to
				// footerClickListener.
				if(state == STATE_CAN_LOAD){
					loadMore();
				}else if(footerClickListener != null){
					footerClickListener.onClick(footerView);
				}
			}
		});
		listView.addFooterView(footerView);
		listView.setOnScrollListener(this);
		measureView(footerView);
		// state starts at 0, which is can-load, so this hide passes its guard and leaves the
		// footer hidden in no-more until showLoadMore is called.
		hideFooter();
	}
	
	public static void measureView(View v) {
		ViewGroup.LayoutParams p = v.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height;
		if (p.height > 0) {
			height = MeasureSpec.makeMeasureSpec(p.height,
					MeasureSpec.EXACTLY);
		} else {
			// A fixed positive height is measured exactly; wrap or match heights are left
			// unconstrained.
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		v.measure(width, height);
	}
	
	private void showLoading(){
		progressBar.setVisibility(View.VISIBLE);
		footerTextView.setText(R.string.mklibrary_layout_loading);
		state = STATE_LOADING;
	}
	
	public void loadMore(){
		// Ignores repeat calls while a load is running, so onLoad is not called twice.
		if(state == STATE_CAN_LOAD){
			state = STATE_LOADING;
			showLoading();
			if(loadListener != null){
				loadListener.onLoad();
			}
		}
	}
	
	public void setThreshold(int threshold){
		this.threshold = threshold;
	}
	
	public void addOnScrollListener(OnScrollListener l){
		scrollListeners.add(l);
	}
	
	public void setOnLoadListener(LoadListViewProxy.OnLoadListener listener){
		loadListener = listener;
	}
	
	public void resetLoadMore(){
		if(state != STATE_LOAD_COMPLETE){
			showLoadMore();
		}
	}
	
	public void hideFooter(){
		// Hiding is refused mid-load; the caller must finish the load first.
		if(state != STATE_LOADING){
			footerView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			state = STATE_NO_MORE;
		}
	}
	public void showLoadMore(){
		if(state != STATE_CAN_LOAD){
			state = STATE_CAN_LOAD;
			footerView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			footerTextView.setText(R.string.mklibrary_layout_load_more);
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		for (OnScrollListener listener : scrollListeners) {
			listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(view != null){
			// getCount includes the footer; with 20 items and threshold 2, a load starts once
			// position 17 or later is visible.
			if(state != STATE_LOAD_COMPLETE && view.getLastVisiblePosition() >= view.getCount() - 1 - threshold){
				loadMore();
			}
		}
		for (OnScrollListener listener : scrollListeners) {
			listener.onScrollStateChanged(view, scrollState);
		}
	}
	
	public static interface OnLoadListener{
		public void onLoad();
	}

}
