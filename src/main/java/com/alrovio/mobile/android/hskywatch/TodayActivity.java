/*
 * Shows the current weather and the next three days on the home screen, with a scrolling news
 * line, all read from the static today_ fields of WeatherObjectFactory. onCreate builds the info
 * dialog and looks up the views into static arrays of four slots: index 0 is today and 1 to 3 are
 * the following days. The text is filled in by updateScreen, which onResume calls on every return
 * to the screen. Because updateScreen is static, the views, handler and download task are static
 * fields that each onCreate overwrites. DownloadBackgroundTask refreshes the background cached in
 * WeatherObjectFactory, and the click and back-key handlers finish with a numeric result code.
 */
package com.alrovio.mobile.android.hskywatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrovio.mobile.android.hskywatch.data.CalendarResourceFactory;
import com.alrovio.mobile.android.hskywatch.data.ImageResourceFactory;
import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;

import java.io.InputStream;
import java.net.URL;

import tools.weather.MarqueeTextView;

public class TodayActivity extends Activity implements OnKeyListener{
	
	/**
	 * Shared empty Intent sent along with each result code.
	 */
	private static Intent in;
	/**
	 * The views are static so that the static updateScreen and DownloadBackgroundTask can reach
	 * them without an instance; each onCreate replaces them with the newest activity's views.
	 */
	private static TextView today_textView_cityname, today_textView_temperature_current_today;
	private static TextView[] today_textView_Day =null;
	private static TextView[] today_textView_Month =null;
	private static TextView[] today_textView_detail = null;
	private static TextView[] today_textView_temperature = null;
	private static TextView[] today_textView_humid = null;
	private static TextView[] today_textView_wind = null;
	private static ImageView[] today_imageView_Day = null;
	private static LinearLayout[] today_iconColor = null; 
	/**
	 * Package-visible and static so the nested static download task can set its background.
	 */
	static RelativeLayout today_page;
	private static Handler handler;
	private static AlertDialog alertDialog;
	private static DownloadBackgroundTask dbt;
	private static MarqueeTextView today_textNewsUpdate;
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        LayoutInflater inflater = getLayoutInflater();
	        // The about-dialog layout is built once here and kept in alertDialog, which
	        // bInfoClickHandler shows and aboutOKClickHandler cancels.
	        View layout = inflater.inflate(R.layout.toast_info,(ViewGroup) findViewById(R.id.toast_layout_root));
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setView(layout);
			alertDialog = builder.create();
	        in = new Intent();
	        handler = new Handler();
	        // Four slots per kind of view. Index 0 is today and indexes 1 to 3 are the Tomorrow1
	        // to Tomorrow3 rows of the layout; updateScreen loops over exactly these four.
	        this.today_textView_Day = new TextView[4];
			this.today_textView_Month = new TextView[4];
			this.today_textView_temperature = new TextView[4];
			this.today_textView_detail = new TextView[4];
			this.today_textView_humid = new TextView[4];
			this.today_textView_wind = new TextView[4];
			this.today_imageView_Day = new ImageView[4];
			this.today_iconColor = new LinearLayout[4];
	        setContentView(R.layout.today_screen);
	        this.today_page = (RelativeLayout)findViewById(R.id.today_page);
	        today_textNewsUpdate=(MarqueeTextView)findViewById(R.id.today_textNewsUpdate);
	        this.today_iconColor[0] = (LinearLayout) findViewById(R.id.today_layout_today);
	        this.today_textView_Day[0] = (TextView) findViewById(R.id.today_textView_DayToday);
	        this.today_textView_Month[0] = (TextView) findViewById(R.id.today_textView_MonthToday);
	        this.today_imageView_Day[0] = (ImageView) findViewById(R.id.today_imageView_Day_Today);
	        // Today's detail has no view in this layout, so a detached TextView fills the slot.
	        // updateScreen can then set index 0 like the others without a null check, and that
	        // text is not shown.
	        this.today_textView_detail[0] = new TextView(this);
	        this.today_textView_temperature[0] = (TextView) findViewById(R.id.today_textView_temperature_today);
	        this.today_textView_humid[0] = (TextView) findViewById(R.id.today_textView_humid_today);
	        this.today_textView_wind[0] = (TextView) findViewById(R.id.today_textView_wind_today);
	        today_textView_cityname = (TextView) findViewById(R.id.today_textView_cityname);
	        today_textView_temperature_current_today = (TextView) findViewById(R.id.today_textView_temperature_current_today);
	        this.today_iconColor[1] = (LinearLayout) findViewById(R.id.today_layout_Tomorrow1);
	        this.today_textView_Day[1] = (TextView) findViewById(R.id.today_textView_Day_Tomorrow1);
	        this.today_textView_Month[1] = (TextView) findViewById(R.id.today_textView_Month_Tomorrow1);
	        this.today_imageView_Day[1] = (ImageView) findViewById(R.id.today_imageView_Day_Tomorrow1);
	        this.today_textView_detail[1] = (TextView) findViewById(R.id.today_textView_detail_tomorrow1);
	        this.today_textView_temperature[1] = (TextView) findViewById(R.id.today_textView_temperature_tomorrow1);
	        this.today_textView_humid[1] = (TextView) findViewById(R.id.today_textView_humid_tomorrow1);
	        this.today_textView_wind[1] = (TextView) findViewById(R.id.today_textView_wind_tomorrow1);
	        this.today_iconColor[2] = (LinearLayout) findViewById(R.id.today_layout_Tomorrow2);
	        this.today_textView_Day[2] = (TextView) findViewById(R.id.today_textView_Day_Tomorrow2);
	        this.today_textView_Month[2] = (TextView) findViewById(R.id.today_textView_Month_Tomorrow2);
	        this.today_imageView_Day[2] = (ImageView) findViewById(R.id.today_imageView_Day_Tomorrow2);
	        this.today_textView_detail[2] = (TextView) findViewById(R.id.today_textView_detail_tomorrow2);
	        this.today_textView_temperature[2] = (TextView) findViewById(R.id.today_textView_temperature_tomorrow2);
	        this.today_textView_humid[2] = (TextView) findViewById(R.id.today_textView_humid_tomorrow2);
	        this.today_textView_wind[2] = (TextView) findViewById(R.id.today_textView_wind_tomorrow2);
	        this.today_iconColor[3] = (LinearLayout) findViewById(R.id.today_layout_Tomorrow3);
	        this.today_textView_Day[3] = (TextView) findViewById(R.id.today_textView_Day_Tomorrow3);
	        this.today_textView_Month[3] = (TextView) findViewById(R.id.today_textView_Month_Tomorrow3);
	        this.today_imageView_Day[3] = (ImageView) findViewById(R.id.today_imageView_Day_Tomorrow3);
	        this.today_textView_detail[3] = (TextView) findViewById(R.id.today_textView_detail_tomorrow3);
	        this.today_textView_temperature[3] = (TextView) findViewById(R.id.today_textView_temperature_tomorrow3);
	        this.today_textView_humid[3] = (TextView) findViewById(R.id.today_textView_humid_tomorrow3);
	        this.today_textView_wind[3] = (TextView) findViewById(R.id.today_textView_wind_tomorrow3);
	        overridePendingTransition(R.anim.trans_enter_left_to_right,R.anim.trans_exit_left_to_right);
	        // Hooks onKey, which returns false and so leaves key events to normal handling; back
	        // and home are handled in onKeyDown.
	        today_page.setOnKeyListener(this);    
	    }
	  
	    
	    /**
	     * Posts the whole refresh to the main-thread handler, so it may be called only after
	     * onCreate has created the handler and views.
	     */
	    public static void updateScreen(){
	    	handler.post(new Runnable() {
				public void run() {
					// There are three cases. A cached background with no change flag is reused,
					// unless CalendarResourceFactory reports a new day, in which case it is
					// downloaded again. If nothing is cached, or today_background_change is set,
					// the flag is cleared and the image is downloaded. For example, with a cached
					// image, the flag false and the same day, the cached drawable is set directly
					// and no network call is made.
					if(WeatherObjectFactory.today_background != null && !WeatherObjectFactory.today_background_change){
			        	if(CalendarResourceFactory.isDayChange()){
			        		// A new task each time, since an AsyncTask instance can execute only
			        		// once.
			        		dbt = new DownloadBackgroundTask();
			        		dbt.execute(WeatherObjectFactory.today_background_url);
			        	}else {
			        		today_page.setBackgroundDrawable(WeatherObjectFactory.today_background);
			        	}
			        }
			        else {
			        	// Clearing the flag before the download means a later refresh reuses the
			        	// new image instead of downloading it again.
			        	WeatherObjectFactory.today_background_change = false;
			        	dbt = new DownloadBackgroundTask();
			    		dbt.execute(WeatherObjectFactory.today_background_url);
			        }
					today_textNewsUpdate.setText(WeatherObjectFactory.today_allnews);
					today_textView_cityname.setText(WeatherObjectFactory.today_textView_cityname);
					today_textView_temperature_current_today.setText(WeatherObjectFactory.today_textView_temperature_current_today);
					// The four slots match four entries read from each WeatherObjectFactory array,
					// so those arrays need at least four elements.
					for(int i=0;i<4;i++){
						today_iconColor[i].setBackgroundResource(CalendarResourceFactory.getBackgroundResource(i));
						today_textView_Day[i].setText(WeatherObjectFactory.today_textView_Day[i]);
						today_textView_Month[i].setText(WeatherObjectFactory.today_textView_Month[i]);
						today_imageView_Day[i].setImageResource(ImageResourceFactory.getImageResourceFromString(WeatherObjectFactory.today_imageView_Day[i]));
						today_textView_detail[i].setText(WeatherObjectFactory.today_textView_detail[i]);
						today_textView_temperature[i].setText(WeatherObjectFactory.today_textView_temperature[i]);
						today_textView_humid[i].setText(WeatherObjectFactory.today_textView_humid[i]);
						today_textView_wind[i].setText(WeatherObjectFactory.today_textView_wind[i]);
					}
	    		}
	    	});
	    }
	    
	    public void onRestart(){
	    	super.onRestart();
	    }
	    public void onStart(){
	    	super.onStart();
	    }
	    /**
	     * Every return to this screen, including the first one after onCreate, redraws it from the
	     * current shared data.
	     */
	    public void onResume(){
	    	super.onResume();
	    	updateScreen();
	    }
	    /**
	     * This is the current page, so the handler does nothing.
	     */
	    public void pageMainClickHandler(View v) {
	    	
	    }
	    
	    /**
	     * Reports result code 2. As in the other page handlers, the result goes on the parent
	     * activity when one hosts this one, and then the activity finishes.
	     */
	    public void pageThaiClickHandler(View v) { 
	    	if(this.getParent() == null) {
				   setResult(2, in);
			   } else {
				   this.getParent().setResult(2, in);
			   }
		        finish();
	    }

	    public void pageWorldClickHandler(View v) {
	    	if(this.getParent() == null) {
			   setResult(3, in);
		   } else {
			   this.getParent().setResult(3, in);
		   }
	        finish();
	    }
	   
	    public void pageRiskClickHandler(View v) {
	    	if(this.getParent() == null) {
			   setResult(4, in);
		   } else {
			   this.getParent().setResult(4, in);
		   }
	        finish();
	    }
	    
	    /**
	     * Result code 5, for the news page.
	     */
	    public void pageNewsClickHandler(View v) {
	    	if(this.getParent() == null) {
			   setResult(5, in);
		   } else {
			   this.getParent().setResult(5, in);
		   }
	        finish();
	    }
	    public void bInfoClickHandler(View v){
	    	alertDialog.show();
	    }
	    public void aboutOKClickHandler(View v){
	    	alertDialog.cancel();
	    }
	    /**
	     * Opens the dialer with the number filled in; ACTION_DIAL does not place the call itself.
	     */
	    public void aboutCallClickHandler(View v){
	    	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "1331"));
	        startActivity(intent);
	    }
	    /**
	     * Result code 7 from a started activity closes this one too; other codes are ignored.
	     */
	    @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);

			switch (resultCode)
			{
				case 7:
					finish();
					break;				
				default:
					break;
			}
		}
	    
	    /**
	     * Back and home both finish with result code 6 and consume the event. Other keys return
	     * false so the default handling runs.
	     */
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode==KeyEvent.KEYCODE_BACK || keyCode==KeyEvent.KEYCODE_HOME) {
	            if (this.getParent() == null) {
	                setResult(6, in);
	            } else {
	                this.getParent().setResult(6, in);
	            }
	            finish();
	            return true;
	        }
	        return false;
	    }
	    /**
	     * Static so the static updateScreen can create it; it reaches the views and handler only
	     * through the static fields.
	     */
	    static class DownloadBackgroundTask extends AsyncTask<String, Void, Object> {
	    	
			
			@Override
			protected Object doInBackground(String... args) {
				// Any failure, such as a malformed URL or an I/O error, is swallowed, so the
				// screen keeps its previous background.
				try {
				URL u = new URL(args[0]);
				InputStream is = (InputStream)u.getContent();
				Bitmap bit = BitmapFactory.decodeStream(is);
				is.close();
				// The shared cache is written on the worker thread, while the view update is
				// posted to the main thread because views may only be changed there.
				WeatherObjectFactory.today_background = new BitmapDrawable(bit);
				handler.post(new Runnable() {
					public void run() {
						if(WeatherObjectFactory.today_background!=null){
						   today_page.setBackgroundDrawable(WeatherObjectFactory.today_background);
						   }
						}
					});
				} catch(Exception ex) {
					//ignore
				}
				return null;
			}
					
			/**
			 * Nothing to do here, because the result is delivered through the posted runnable.
			 */
			@Override
			protected void onPostExecute(Object obj) {
				
			}
		}


		/**
		 * Returning false lets the view process the key normally.
		 */
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			return false;
		}
}
