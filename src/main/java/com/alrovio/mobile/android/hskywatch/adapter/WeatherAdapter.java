/*
 * Binds a list of WeatherObject entries to rows of the weatherobject_component layout, each with a
 * thumbnail, a condition icon and five text fields for city name, temperature, humidity, wind and
 * current temperature. It keeps the caller's list by reference and caches row views in a
 * ViewHolder tag, so recycled rows skip findViewById. The icon comes from ImageResourceFactory,
 * whose choice of day or night artwork depends on the flag kept by CalendarResourceFactory.
 */
package com.alrovio.mobile.android.hskywatch.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrovio.mobile.android.hskywatch.R;
import com.alrovio.mobile.android.hskywatch.data.ImageResourceFactory;

import java.util.ArrayList;

public class WeatherAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<WeatherObject> weatherObjectArrayList;
	
	public WeatherAdapter(Context context, ArrayList<WeatherObject> results) {
		weatherObjectArrayList = results;
		mInflater = LayoutInflater.from(context);
	}
	
	public int getCount() {
		return weatherObjectArrayList.size();
	}

	public Object getItem(int position) {
		return weatherObjectArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is free for reuse, and only then is the layout inflated
		// and its seven child views looked up.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.weatherobject_component, null);
			holder = new ViewHolder();
			holder.weatherobject_imageview_thumbnail = (ImageView) convertView.findViewById(R.id.weatherobject_imageview_thumbnail);
			holder.weatherobject_imageview_icon = (ImageView) convertView.findViewById(R.id.weatherobject_imageview_icon);
			holder.weatherobject_textview_name = (TextView) convertView.findViewById(R.id.weatherobject_textview_name);
			holder.weatherObject_textview_temperature = (TextView) convertView.findViewById(R.id.weatherobject_textview_temperature);
			holder.weatherObject_textview_humid = (TextView) convertView.findViewById(R.id.weatherobject_textview_humid);
			holder.weatherObject_textview_wind = (TextView) convertView.findViewById(R.id.weatherobject_textview_wind);
			holder.weatherObject_textview_temperature_current = (TextView) convertView.findViewById(R.id.weatherobject_textview_temperature_current);
			convertView.setTag(holder);
		} else {
			// The tag is taken to be a ViewHolder set by this method, since the list hands back
			// only rows this method returned.
			holder = (ViewHolder) convertView.getTag();
		}
		// Every view is set on both branches below, so a recycled row never keeps the thumbnail,
		// icon or text of the item it showed before.
		Bitmap thumbnail = weatherObjectArrayList.get(position).getWeatherObject_imageThumbnail();
		if(thumbnail != null) {
			holder.weatherobject_imageview_thumbnail.setImageBitmap(thumbnail);
		} else {
			// When the item's bitmap is null the row shows the bundled default_thumb drawable.
			holder.weatherobject_imageview_thumbnail.setImageResource(R.drawable.default_thumb);
		}
		if(weatherObjectArrayList.get(position).getWeatherObject_iconName() == null) {
			// Clearing the image is needed because a recycled row would otherwise keep the
			// previous item's icon.
			holder.weatherobject_imageview_icon.setImageBitmap(null);
		} else {
			// A non-null name always goes through the lookup, so an unknown name still yields the
			// day or night default icon.
			holder.weatherobject_imageview_icon.setImageResource(ImageResourceFactory.getImageResourceFromString(weatherObjectArrayList.get(position).getWeatherObject_iconName()));
		}		
		holder.weatherobject_textview_name.setText(weatherObjectArrayList.get(position).getWeatherObject_city_name());
		holder.weatherObject_textview_temperature.setText(weatherObjectArrayList.get(position).getWeatherObject_temperature());
		holder.weatherObject_textview_humid.setText(weatherObjectArrayList.get(position).getWeatherObject_humid());
		holder.weatherObject_textview_wind.setText(weatherObjectArrayList.get(position).getWeatherObject_wind());
		holder.weatherObject_textview_temperature_current.setText(weatherObjectArrayList.get(position).getWeatherObject_temperature_current());
		return convertView;
	}

	static class ViewHolder {
		ImageView weatherobject_imageview_thumbnail;
		ImageView weatherobject_imageview_icon;
		TextView weatherobject_textview_name;
		TextView weatherObject_textview_temperature;
		TextView weatherObject_textview_humid;
		TextView weatherObject_textview_wind;
		TextView weatherObject_textview_temperature_current;
	}
}
