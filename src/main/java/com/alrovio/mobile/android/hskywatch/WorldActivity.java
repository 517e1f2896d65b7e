/*
 * Lists weather for world cities from WeatherObjectFactory.getWeatherObjectWorld. Until all
 * thumbnails have loaded, it fetches each entry's thumbnail image on a worker thread. After each
 * thumbnail, the list adapter is rebuilt on the main thread at the same scroll position, so the
 * images appear one by one. A static flag in WeatherObjectFactory records when all thumbnails are
 * loaded, and later visits then skip the download. The page handlers finish with a numeric result
 * code, as the other screens do.
 */
package com.alrovio.mobile.android.hskywatch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrovio.mobile.android.hskywatch.adapter.WeatherAdapter;
import com.alrovio.mobile.android.hskywatch.adapter.WeatherObject;
import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class WorldActivity extends Activity {
		
		private static Intent in;
		private TextView world_textView_today_date;

		private ListView world_listView_countries;
		/**
		 * Filled from getWeatherObjectWorld by the download task, which stores each downloaded
		 * bitmap on these entries.
		 */
		private static ArrayList<WeatherObject> weatherDetailWorld;
		private static Handler handler;
		   @Override
		    public void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        in = new Intent();
		        handler = new Handler();
	        setContentView(R.layout.world_screen);
	        overridePendingTransition(R.anim.trans_enter_left_to_right,R.anim.trans_exit_left_to_right);
	        world_textView_today_date = (TextView) findViewById(R.id.world_textView_today_date);
	        world_listView_countries = (ListView) findViewById(R.id.world_listView_all);
	        world_listView_countries.setAdapter(new WeatherAdapter(this, WeatherObjectFactory.getWeatherObjectWorld()));
	        world_textView_today_date.setText(WeatherObjectFactory.date);

	        if(!WeatherObjectFactory.load_world_thumb_finished){
		       	new DownloadThumbnailTask().execute();
	        }
		  }
		   /**
		    * Called from the worker thread after each thumbnail. It replaces the adapter on the
		    * main thread and restores the first visible row, so the list does not jump back to the
		    * top.
		    */
		   public void reloadWorldThumbsnail(){
		    	handler.post(new Runnable() {
					public void run() {
						int pos = world_listView_countries.getFirstVisiblePosition();
						world_listView_countries.setAdapter(new WeatherAdapter(WorldActivity.this, WeatherObjectFactory.getWeatherObjectWorld()));
						world_listView_countries.setSelection(pos);
					}
				});
		    }
		   public void onStart(){
		    	super.onStart();
		    }
		  public void onResume(){
		    	super.onResume();
		    	
		    } 
	  public void pageMainClickHandler(View v) {
		   if(this.getParent() == null) {
			   setResult(1, in);
		   } else {
			   this.getParent().setResult(1, in);
		   }
		   finish();
	   }
	    public void pageThaiClickHandler(View v) { 
	    	if(this.getParent() == null) {
				   setResult(2, in);
			   } else {
				   this.getParent().setResult(2, in);
			   }
		        finish();
	    }

	    /**
	     * World is the current page, so nothing happens.
	     */
	    public void pageWorldClickHandler(View v) {
	    }
	   
	    public void pageRiskClickHandler(View v) {
	    	if(this.getParent() == null) {
			   setResult(4, in);
		   } else {
			   this.getParent().setResult(4, in);
		   }
	        finish();
	    }
		private class DownloadThumbnailTask extends AsyncTask<String, Void, Object> {
			
			@Override
			protected Object doInBackground(String... args) {
				try {
					if(WeatherObjectFactory.load_world_thumb_finished == false){
						weatherDetailWorld = WeatherObjectFactory.getWeatherObjectWorld();
						int n = weatherDetailWorld.size();
						// Downloads run one after another. An exception on any entry ends the loop
						// and leaves the flag false, so the next onCreate starts again from the
						// first entry.
						for(int i =0 ;i<n ; i++){
							URL u = new URL(weatherDetailWorld.get(i).getWeatherObject_imageThumbnail_link());
							InputStream is = (InputStream)u.getContent();
							Bitmap bit = BitmapFactory.decodeStream(is);
							is.close();
							weatherDetailWorld.get(i).setWeatherObject_imageThumbnail(bit);
							reloadWorldThumbsnail();
						}
						// Set only after every thumbnail has succeeded, which is what lets later
						// visits skip this task.
						WeatherObjectFactory.load_world_thumb_finished = true;
					}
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
