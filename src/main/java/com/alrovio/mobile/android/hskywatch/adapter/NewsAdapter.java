/*
 * Feeds a list view with one row per news item, showing its title, date and author line in the
 * news_component layout. The adapter keeps the caller's list by reference, so getCount and getView
 * read whatever the list holds at call time, and after changing it the caller must call
 * notifyDataSetChanged for the view to refresh. Rows are reused: the first inflation caches the
 * three text views in a ViewHolder stored as the view's tag, and later calls only rebind text.
 */
package com.alrovio.mobile.android.hskywatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrovio.mobile.android.hskywatch.R;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<NewsObject> newsObjectArrayList;

	public NewsAdapter(Context context, ArrayList<NewsObject> results) {
		newsObjectArrayList = results;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return newsObjectArrayList.size();
	}

	public Object getItem(int position) {
		return newsObjectArrayList.get(position);
	}

	public long getItemId(int position) {
		// The row id is just the position, so an item's id changes if items before it are added or
		// removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.news_component, null);
			holder = new ViewHolder();
			holder.newsobject_textview_title = (TextView) convertView.findViewById(R.id.newsobject_textview_title);
			holder.newsobject_textview_date = (TextView) convertView.findViewById(R.id.newsobject_textview_date);
			holder.newsobject_textview_by = (TextView) convertView.findViewById(R.id.newsobject_textview_by);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.newsobject_textview_title.setText(newsObjectArrayList.get(position).getTitle());
		holder.newsobject_textview_date.setText(newsObjectArrayList.get(position).getDate());
		holder.newsobject_textview_by.setText(newsObjectArrayList.get(position).getBy());
		return convertView;
	}

	static class ViewHolder {
		TextView newsobject_textview_title;
		TextView newsobject_textview_date;
		TextView newsobject_textview_by;
	}
}
