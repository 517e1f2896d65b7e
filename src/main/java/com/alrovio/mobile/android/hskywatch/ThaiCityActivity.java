/*
 * Shows the detail of one Thai city: the name, the current temperature and four day slots, each
 * with day, month, icon, detail text, temperature, humidity, wind and a coloured background. Every
 * value is read from WeatherObjectFactory's temp_ fields once, in onCreate, so those fields must
 * be filled before this screen starts. The page background comes from
 * WeatherObjectFactory.temp_background when set; otherwise an AsyncTask downloads it, stores it
 * back there and applies it through the main-thread handler. The page buttons finish with result
 * codes 1, 3 or 4, which ThaiActivity passes on, or with no result for the Thai page.
 */
package com.alrovio.mobile.android.hskywatch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrovio.mobile.android.hskywatch.data.CalendarResourceFactory;
import com.alrovio.mobile.android.hskywatch.data.ImageResourceFactory;
import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;

import java.io.InputStream;
import java.net.URL;

public class ThaiCityActivity extends Activity {

	/*---------getting UI element from xml---------*/
	LinearLayout[] thaicity_iconColor;

	/**
	 * Empty intent used only as the data of the setResult calls.
	 */
	private static Intent in;
	/**
	 * Made on the main thread in onCreate, so runnables posted from the download thread run where
	 * views may be touched.
	 */
	private static Handler handler;

	//detail per city
	private TextView[] thaicity_textView_Day;		private TextView[] thaicity_textView_Month;
	private TextView[] thaicity_textView_temperature;
	private TextView[] thaicity_textView_detail;
	private TextView[] thaicity_textView_humid;
	private TextView[] thaicity_textView_wind;
	ImageView[] thaicity_imageView_Day;

	private TextView thaicity_textView_thaicity_date;
	private TextView thaicity_textView_cityname;
	private TextView thaicity_textView_temperature_current_today;

	/**
	 * A new task per creation, because an AsyncTask can be executed only once.
	 */
	private DownloadBackgroundTask dbt;

	/**
	 * Static, so it is shared between the download thread, which writes it, and the posted
	 * runnable that reads it.
	 */
	private static Drawable background;

	RelativeLayout thaicity_page;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//initialize array UI
		thaicity_textView_Day = new TextView[4];				thaicity_textView_Month = new TextView[4];
		// Every per-day array has 4 slots: index 0 holds the today views and 1 to 3 the Tomorrow1
		// to Tomorrow3 views, matching the loop below that runs i from 0 to 3.
		thaicity_textView_temperature = new TextView[4];
		thaicity_textView_detail = new TextView[4];
		thaicity_textView_humid = new TextView[4];
		thaicity_textView_wind = new TextView[4];
		thaicity_imageView_Day = new ImageView[4];
		thaicity_iconColor =  new LinearLayout[4];

		/*-------getting resource from xml-------*/
		setContentView(R.layout.thaicity_screen);
		in = new Intent();
		handler = new Handler();
		dbt = new DownloadBackgroundTask();

		thaicity_page = (RelativeLayout) findViewById(R.id.thaicity_page);

		thaicity_textView_thaicity_date = (TextView) findViewById(R.id.thaicity_textView_thaicity_date);
			//today detail
		thaicity_iconColor[0] = (LinearLayout) findViewById(R.id.thaicity_layout_today);
		thaicity_textView_Day[0] = (TextView) findViewById(R.id.thaicity_textView_DayToday);
			thaicity_textView_Month[0] = (TextView) findViewById(R.id.thaicity_textView_MonthToday);
		thaicity_imageView_Day[0] = (ImageView) findViewById(R.id.thaicity_imageView_Day_Today);
		// Made in code rather than looked up, so the loop can set index 0 like the others; it is
		// never added to the page.
		thaicity_textView_detail[0] = new TextView(ThaiCityActivity.this);
		thaicity_textView_temperature[0] = (TextView) findViewById(R.id.thaicity_textView_temperature_today);
		thaicity_textView_humid[0] = (TextView) findViewById(R.id.thaicity_textView_humid_today);
		thaicity_textView_wind[0] = (TextView) findViewById(R.id.thaicity_textView_wind_today);

		thaicity_textView_cityname = (TextView) findViewById(R.id.thaicity_textView_cityname);
		thaicity_textView_temperature_current_today = (TextView) findViewById(R.id.thaicity_textView_temperature_current_today);

			//tomorrow1
		thaicity_iconColor[1] = (LinearLayout) findViewById(R.id.thaicity_layout_Tomorrow1);
		thaicity_textView_Day[1] = (TextView) findViewById(R.id.thaicity_textView_Day_Tomorrow1);
		thaicity_textView_Month[1] = (TextView) findViewById(R.id.thaicity_textView_Month_Tomorrow1);
		thaicity_imageView_Day[1] = (ImageView) findViewById(R.id.thaicity_imageView_Day_Tomorrow1);
		thaicity_textView_detail[1] = (TextView) findViewById(R.id.thaicity_textView_detail_tomorrow1);
		thaicity_textView_temperature[1] = (TextView) findViewById(R.id.thaicity_textView_temperature_tomorrow1);
		thaicity_textView_humid[1] = (TextView) findViewById(R.id.thaicity_textView_humid_tomorrow1);
		thaicity_textView_wind[1] = (TextView) findViewById(R.id.thaicity_textView_wind_tomorrow1);

			//tomorrow2
		thaicity_iconColor[2] = (LinearLayout) findViewById(R.id.thaicity_layout_Tomorrow2);
		thaicity_textView_Day[2] = (TextView) findViewById(R.id.thaicity_textView_Day_Tomorrow2);
		thaicity_textView_Month[2] = (TextView) findViewById(R.id.thaicity_textView_Month_Tomorrow2);
		thaicity_imageView_Day[2] = (ImageView) findViewById(R.id.thaicity_imageView_Day_Tomorrow2);
		thaicity_textView_detail[2] = (TextView) findViewById(R.id.thaicity_textView_detail_tomorrow2);
		thaicity_textView_temperature[2] = (TextView) findViewById(R.id.thaicity_textView_temperature_tomorrow2);
		thaicity_textView_humid[2] = (TextView) findViewById(R.id.thaicity_textView_humid_tomorrow2);
		thaicity_textView_wind[2] = (TextView) findViewById(R.id.thaicity_textView_wind_tomorrow2);

			//tomorrow3
		thaicity_iconColor[3] = (LinearLayout) findViewById(R.id.thaicity_layout_Tomorrow3);
		thaicity_textView_Day[3] = (TextView) findViewById(R.id.thaicity_textView_Day_Tomorrow3);
		thaicity_textView_Month[3] = (TextView) findViewById(R.id.thaicity_textView_Month_Tomorrow3);
		thaicity_imageView_Day[3] = (ImageView) findViewById(R.id.thaicity_imageView_Day_Tomorrow3);
		thaicity_textView_detail[3] = (TextView) findViewById(R.id.thaicity_textView_detail_tomorrow3);
		thaicity_textView_temperature[3] = (TextView) findViewById(R.id.thaicity_textView_temperature_tomorrow3);
		thaicity_textView_humid[3] = (TextView) findViewById(R.id.thaicity_textView_humid_tomorrow3);
		thaicity_textView_wind[3] = (TextView) findViewById(R.id.thaicity_textView_wind_tomorrow3);

		// Downloads only when no background is cached; a later open reuses the drawable with no
		// network call.
		if(WeatherObjectFactory.temp_background==null) {
			dbt.execute(WeatherObjectFactory.temp_background_url);
		} else {
			thaicity_page.setBackgroundDrawable(WeatherObjectFactory.temp_background);
		}
		
		/*-----------inserting data to each layout-----------*/
		thaicity_textView_thaicity_date.setText(WeatherObjectFactory.date);
		thaicity_textView_cityname.setText(WeatherObjectFactory.temp_textView_cityname);
		thaicity_textView_temperature_current_today.setText(WeatherObjectFactory.temp_textView_temperature_current_today);
		
		// The factory's temp_ arrays need at least four entries, or this loop throws during
		// onCreate.
		for(int i=0;i<4;i++) {
			this.thaicity_iconColor[i].setBackgroundResource(	CalendarResourceFactory.getBackgroundResource(i)	);
			thaicity_textView_Day[i].setText(WeatherObjectFactory.temp_textView_Day[i]);
			thaicity_textView_Month[i].setText(WeatherObjectFactory.temp_textView_Month[i]);
			// The stored string is turned into a drawable resource id by ImageResourceFactory.
			thaicity_imageView_Day[i].setImageResource(ImageResourceFactory.getImageResourceFromString(WeatherObjectFactory.temp_imageView_Day[i]));
			thaicity_textView_detail[i].setText(WeatherObjectFactory.temp_textView_detail[i]);
			thaicity_textView_temperature[i].setText(WeatherObjectFactory.temp_textView_temperature[i]);
			thaicity_textView_humid[i].setText(WeatherObjectFactory.temp_textView_humid[i]);
			thaicity_textView_wind[i].setText(WeatherObjectFactory.temp_textView_wind[i]);
		}

		

		/*-----animation-------*/
		overridePendingTransition(R.anim.trans_enter_left_to_right,
				R.anim.trans_exit_left_to_right);
	}
	
	/**
	 * Fetches the page background off the main thread; onPostExecute is empty because
	 * setBackground does its own posting.
	 */
	private class DownloadBackgroundTask extends AsyncTask<String, Void, Object> {
	    @Override
	    protected Object doInBackground(String... args) {	    	
	        try {
	        	// args[0] is the temp_background_url passed to execute in onCreate.
	        	InputStream is = (InputStream) new URL(args[0]).getContent();
	        	Bitmap bm = BitmapFactory.decodeStream(is);
	        	is.close();
	        	// A null bitmap leaves background null, which setBackground stores and then skips
	        	// drawing.
	        	background = bm == null ? null : new BitmapDrawable(bm);
	    		// Still on the worker thread here, which is why setBackground posts its view
	    		// change.
	    		setBackground();
	        } catch (Exception e) {
	        }
	        return null;
	    }

	    @Override
	    protected void onPostExecute(Object result) {
	    }
	}
	
	/**
	 * Caches the result before posting, even when null; a null cache makes the next creation
	 * download again.
	 */
	public void setBackground() {
		WeatherObjectFactory.temp_background = background;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(background!=null) {
					thaicity_page.setBackgroundDrawable(background);
				}
			}
		});
	}
	
	/*------------set ui listener--------------*/
	public void pageMainClickHandler(View v) {
		// Code 1 is set on the hosting parent when there is one, otherwise on this activity, then
		// the screen closes.
		if(this.getParent()==null) {
			this.setResult(1, in);
		} else {
			this.getParent().setResult(1, in);
		}
		finish();
	}
	/**
	 * Finishing with no result gives ThaiActivity RESULT_CANCELED (0), which falls to its default
	 * branch, so the Thai list stays open.
	 */
	public void pageThaiClickHandler(View v) {
		finish();
	}
	/**
	 * Code 3 makes ThaiActivity finish as well, passing 3 on to its own caller.
	 */
	public void pageWorldClickHandler(View v) {
		if(this.getParent()==null) {
			this.setResult(3, in);
		} else {
			this.getParent().setResult(3, in);
		}
		finish();
	}
	/**
	 * Code 4 takes the same path as 3: ThaiActivity passes 4 on and finishes.
	 */
	public void pageRiskClickHandler(View v) {
		if(this.getParent()==null) {
			this.setResult(4, in);
		} else {
			this.getParent().setResult(4, in);
		}
		finish();
	}
}
