/*
 * Shows one day of weather for a region, filling the screen from the static temp_ fields of
 * WeatherObjectFactory and using only index 0 of its per-day arrays. The page background comes
 * from a cached Drawable in WeatherObjectFactory. When nothing is cached, DownloadBackgroundTask
 * fetches it from a URL on a worker thread. That task stores the decoded image in the static
 * background field and calls setBackground, which writes the cache and posts the view update to
 * the main-thread Handler made in onCreate. The page click handlers set a numeric result code, on
 * the parent activity when there is one, and then finish.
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

public class ThaiRegionActivity extends Activity{
	
	/**
	 * Shared empty Intent sent along with every result code; each onCreate creates it again.
	 */
	private static Intent in;
	private TextView thairegion_textView_thairegion_date, thairegion_textView_cityname, thairegion_textView_Day;
	private TextView thairegion_textView_Month, thairegion_textView_detail,thairegion_textView_temperature, thairegion_textView_temperature_current_today;
	private TextView thairegion_textView_humid, thairegion_textView_wind;
	private ImageView thairegion_imageView_Day;
	private LinearLayout thairegion_iconColor; 
	private RelativeLayout thairegion_page;
	private DownloadBackgroundTask dbt;
	/**
	 * Created in onCreate on the main thread, so runnables posted to it change views on that
	 * thread; being static, each onCreate replaces it.
	 */
	private static Handler handler;
	/**
	 * Holds the last downloaded drawable, or null when decoding failed; the worker thread writes
	 * it before calling setBackground, which reads it.
	 */
	private static Drawable background;
	   @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.thairegion_screen);
	        in = new Intent();
	        handler = new Handler();
	        // An AsyncTask instance can execute only once, so each created activity builds its own
	        // task.
	        dbt = new DownloadBackgroundTask();
	        thairegion_page=(RelativeLayout)findViewById(R.id.thairegion_page);
	        thairegion_textView_thairegion_date = (TextView) findViewById(R.id.thairegion_textView_thairegion_date);
	        thairegion_iconColor = (LinearLayout) findViewById(R.id.thairegion_layout_today);
	        thairegion_textView_Day = (TextView) findViewById(R.id.thairegion_textView_DayToday);
	        thairegion_textView_Month = (TextView) findViewById(R.id.thairegion_textView_MonthToday);
	        thairegion_imageView_Day = (ImageView) findViewById(R.id.thairegion_imageView_Day_Today);
	        thairegion_textView_detail = (TextView) findViewById(R.id.thairegion_textView_detail);
	        thairegion_textView_temperature = (TextView) findViewById(R.id.thairegion_textView_temperature_today);
	        thairegion_textView_humid = (TextView) findViewById(R.id.thairegion_textView_humid_today);
	        thairegion_textView_wind = (TextView) findViewById(R.id.thairegion_textView_wind_today);
	        thairegion_textView_cityname = (TextView) findViewById(R.id.thairegion_textView_cityname);
	        thairegion_textView_temperature_current_today = (TextView) findViewById(R.id.thairegion_textView_temperature_current_today);
	        // The download runs only while no cached background exists, so after the first success
	        // later visits skip the network and show the cached background.
	        if(WeatherObjectFactory.temp_background == null){
	    		dbt.execute(WeatherObjectFactory.temp_background_url);
	    	} else {
	    		thairegion_page.setBackgroundDrawable(WeatherObjectFactory.temp_background);
	    	}
	        thairegion_textView_thairegion_date.setText(WeatherObjectFactory.date);
	        thairegion_textView_cityname.setText(WeatherObjectFactory.temp_textView_cityname);
	        thairegion_textView_temperature_current_today.setText(WeatherObjectFactory.temp_textView_temperature_current_today);
	        // Index 0 picks the first day's entry from each shared array, because this layout has
	        // a single day slot.
	        thairegion_iconColor.setBackgroundResource(CalendarResourceFactory.getBackgroundResource(0));
	        thairegion_textView_Day.setText(WeatherObjectFactory.temp_textView_Day[0]);
	        thairegion_textView_Month.setText(WeatherObjectFactory.temp_textView_Month[0]);
	        thairegion_imageView_Day.setImageResource(ImageResourceFactory.getImageResourceFromString(WeatherObjectFactory.temp_imageView_Day[0]));
	        thairegion_textView_detail.setText(WeatherObjectFactory.temp_textView_detail[0]);
	        thairegion_textView_temperature.setText(WeatherObjectFactory.temp_textView_temperature[0]);
	        thairegion_textView_humid.setText(WeatherObjectFactory.temp_textView_humid[0]);
	        thairegion_textView_wind.setText(WeatherObjectFactory.temp_textView_wind[0]);
	        overridePendingTransition(R.anim.trans_enter_left_to_right,R.anim.trans_exit_left_to_right);
	       
	    }
	   
	   /**
	    * Runs on the download thread. It stores the result in the shared cache first, then hands
	    * the view change to the main thread, because views may only be changed there.
	    */
	   public void setBackground(){
		   WeatherObjectFactory.temp_background = background;
		   handler.post(new Runnable() {
				public void run() {
					// A failed decode caches null, so it is skipped here and the next visit
					// downloads again.
					if(background!=null){
					   thairegion_page.setBackgroundDrawable(background);
					   }
					}
				});
			}
	   
	   /**
	    * Reports result code 1. When this activity is hosted inside a parent activity, the result
	    * is set on the parent, since the parent's result is the one that reaches the caller.
	    */
	   public void pageMainClickHandler(View v) {
		   if(this.getParent() == null) {
			   setResult(1, in);
		   } else {
			   this.getParent().setResult(1, in);
		   }
	        finish();
	    }
	    
	    /**
	     * This is the current page, so it only finishes and leaves the default canceled result.
	     */
	    public void pageThaiClickHandler(View v) { 
	    	finish();
	    	
	    }
	    
	    /**
	     * Same pattern as pageMainClickHandler, with result code 3.
	     */
	    public void pageWorldClickHandler(View v) {
	    	if(this.getParent() == null) {
			   setResult(3, in);
		   } else {
			   this.getParent().setResult(3, in);
		   }
	        finish();
	    }
	   
    /**
     * Same pattern, with result code 4.
     */
    public void pageRiskClickHandler(View v) {
    	if(this.getParent() == null) {
			   setResult(4, in);
		   } else {
			   this.getParent().setResult(4, in);
		   }
	        finish();
	    }
    /**
     * Downloads the background from the URL passed to execute. All the work, including the
     * hand-off to setBackground, happens in doInBackground, so onPostExecute has nothing left to
     * do.
     */
    private class DownloadBackgroundTask extends AsyncTask<String, Void, Object> {
		
		@Override
		protected Object doInBackground(String... args) {
			// Any exception, such as a malformed URL or a network failure, is swallowed before
			// setBackground runs, so the cache and the screen stay as they were.
			try {
			URL u = new URL(args[0]);
			InputStream is = (InputStream)u.getContent();
			Bitmap bit = BitmapFactory.decodeStream(is);
			is.close();
			// A null Bitmap means the stream could not be decoded, so null is stored instead of a
			// wrapped drawable.
			background = bit == null ? null : new BitmapDrawable(bit);
			setBackground();
			} catch(Exception ex) {
				//ignore
			}
			return null;
		}
				
		@Override
		protected void onPostExecute(Object obj) {
			
		}
	}
}
