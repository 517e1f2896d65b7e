/*
 * Shows the Thai weather screen: a flipper holding a region list and a city list, both filled from
 * WeatherObjectFactory through WeatherAdapter. Tapping a row builds a query suffix and starts a
 * worker thread. That thread parses the detail feed through one shared SAX reader, then returns to
 * the main thread to close the progress dialog and open the region or city detail screen. A static
 * loading flag allows one download at a time and is cleared on success, on failure and in
 * onResume. A background task fetches row thumbnails until the factory flags mark them loaded, and
 * the page buttons and child results end this screen with a code for its caller.
 */
package com.alrovio.mobile.android.hskywatch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alrovio.mobile.android.hskywatch.adapter.WeatherAdapter;
import com.alrovio.mobile.android.hskywatch.adapter.WeatherObject;
import com.alrovio.mobile.android.hskywatch.data.CalendarResourceFactory;
import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;
import com.alrovio.mobile.android.hskywatch.xml.XMLTempCityDetailHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ThaiActivity extends Activity {

	private TextView thai_textView_today_date;

	private ViewFlipper viewflipper_region_city;
	private ListView thai_listView_regions;
	private ListView thai_listView_cities;

	/**
	 * Static so the worker threads' posted runnables can launch them; rebuilt on every onCreate
	 * with this instance as context.
	 */
	protected static Intent thaiRegionIntent;
	protected static Intent thaiCityIntent;
	/**
	 * Empty intent used only as the data of every setResult call below.
	 */
	private static Intent in;

	private static SAXParserFactory spf;
	private static SAXParser sp;
	private static XMLReader xr;

	private static Handler handler;

	private ProgressDialog pd;

	private static ArrayList<WeatherObject> weatherDetailReigons;
	private static ArrayList<WeatherObject> weatherDetailCities;

	/**
	 * Set by a click and cleared when the round ends, so taps made while a download runs are
	 * ignored.
	 */
	private static boolean loading = false;
	/**
	 * Written by the click listeners before start(), so the thread started right after sees the
	 * new suffix.
	 */
	private static String city_id;
	private static String region_id;

	/**
	 * Rebuilds everything on each creation: the intents, handler, dialog, both adapters and the
	 * shared SAX reader, and starts the thumbnail task only while the factory says thumbnails are
	 * not all loaded.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*-------getting resource from xml-------*/
		setContentView(R.layout.thai_screen);
		in = new Intent();
		thaiRegionIntent = new Intent(this, ThaiRegionActivity.class);
		thaiCityIntent = new Intent(this, ThaiCityActivity.class);
		handler = new Handler();
		pd = new ProgressDialog(this);
		pd.setMessage("กำลังโหลดข้อมูล...");
		thai_textView_today_date = (TextView) findViewById(R.id.thai_textView_today_date);
		viewflipper_region_city = (ViewFlipper) findViewById(R.id.thai_viewFlipper_city_region);
		thai_listView_regions = (ListView) findViewById(R.id.thai_listView_region);
		thai_listView_cities = (ListView) findViewById(R.id.thai_listView_cities);

		/*-----------inserting data to each layout-----------*/
		thai_textView_today_date.setText(WeatherObjectFactory.date);
		thai_listView_regions.setAdapter(new WeatherAdapter(this,
				WeatherObjectFactory.getWeatherObjectThaiRegions()));
		thai_listView_regions
				.setOnItemClickListener(regionDetailClickedListener);

		thai_listView_cities.setAdapter(new WeatherAdapter(this,
				WeatherObjectFactory.getWeatherObjectThaiCities()));
		thai_listView_cities.setOnItemClickListener(cityDetailClickedListener);

		/*----------get thumbnail async-----------*/
		if (!(WeatherObjectFactory.load_thai_thumb_finished))
			new DownloadThumbnailTask().execute();

		/*----get xml reader for parsing the detail feed----*/
		spf = SAXParserFactory.newInstance();
		// Namespace-aware, so the content handler gets URI and local name separately for each
		// element.
		spf.setNamespaceAware(true);
		try {
			sp = spf.newSAXParser();
			xr = sp.getXMLReader();
			// The one reader and handler are reused for every detail download, so each download
			// holds the reader's lock while it parses.
			xr.setContentHandler(new XMLTempCityDetailHandler());
		} catch (Exception e) {
			// If this fails on the first creation xr stays null; synchronized(xr) in a download
			// thread then throws inside its try, so the user gets the error toast and loading is
			// cleared.
			e.printStackTrace();
		}

		/*-----animation-------*/
		overridePendingTransition(R.anim.trans_enter_left_to_right,
				R.anim.trans_exit_left_to_right);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears any flag left set by an earlier round, so returning to this screen never leaves
		// the lists unclickable.
		loading = false;
	}

	/*---mapping things region---*/
	private AdapterView.OnItemClickListener regionDetailClickedListener = new AdapterView.OnItemClickListener() {
		// Position indexes getWeatherObjectThaiRegions, the same list the region adapter was built
		// from, so row and object line up.
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			try {
				if (!loading) {
					loading = true;
					pd.show();
					//temp region id
					region_id = "&regionid="
							+ WeatherObjectFactory
									.getWeatherObjectThaiRegions()
									.get(position).getWeatherObject_city_id();
					// start() returns at once; the thread's posted runnable ends the round and
					// clears loading.
					downloadRegion = new DownloadRegionURL();
					downloadRegion.join();
					downloadRegion.start();
				}
			} catch (Exception e) {
				// Reached for a bad position or a null id list; the dialog closes and the flag is
				// cleared so the next tap can retry.
				if (pd.isShowing())
					pd.cancel();
				loading = false;
			}
		}
	};
	private static DownloadRegionURL downloadRegion;

	/**
	 * One region round: parse the detail feed, then post to the main thread, because the dialog,
	 * the toast and startActivityForResult must run there.
	 */
	class DownloadRegionURL extends Thread {
		@Override
		public void run() {
			try {

				synchronized (xr) {
					xr.parse(new InputSource(new URL(ThaiActivity.this
							.getResources().getString(R.string.listRegionDetail)
							+ region_id).openStream()));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (pd.isShowing()) {
							pd.cancel();
						}
						// Request code 0; the detail screen's result code comes back through
						// onActivityResult.
						startActivityForResult(thaiRegionIntent, 0);
						loading = false;
					}
				});

			} catch (Exception e) {
				// Any failure ends here, whether a bad URL, a network error, a parse error or a
				// null reader; no detail screen is opened.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (pd.isShowing()) {
							pd.cancel();
						}
						Toast.makeText(ThaiActivity.this,
								"พบปัญหาผิดพลาดระหว่างการเชื่อมต่อ",
								Toast.LENGTH_LONG).show();
						loading = false;
					}
				});
			}
		}
	}

	/*---mapping things city---*/
	private AdapterView.OnItemClickListener cityDetailClickedListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			try {
				if (!loading) {
					loading = true;
					pd.show();

					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(
									ThaiActivity.this,
									":"
											+ WeatherObjectFactory
													.getWeatherObjectThaiCities()
													.get(position)
													.getWeatherObject_city_id(),
									Toast.LENGTH_SHORT).show();
						}
					});
					// For id 7 the suffix is "&cityid=7" followed by whatever
					// CalendarResourceFactory.getDayNightValue returns.
					city_id = "&cityid="
							+ WeatherObjectFactory
									.getWeatherObjectThaiCities().get(position)
									.getWeatherObject_city_id()
							+ CalendarResourceFactory.getDayNightValue();
					downloadCity = new DownloadCityURL();
					downloadCity.join();
					downloadCity.start();
				}
			} catch (Exception e) {
				if (pd.isShowing())
					pd.cancel();
				loading = false;
			}
		}
	};

	private static DownloadCityURL downloadCity;

	/**
	 * Called from the layout's onClick attribute, which needs a public method taking one View; the
	 * View is unused.
	 */
	public void regionClickedHandler(View v) {
		viewflipper_region_city.setDisplayedChild(0);
	}

	public void cityClickedHandler(View v) {
		viewflipper_region_city.setDisplayedChild(1);
	}

	/**
	 * Same round as DownloadRegionURL, but with the listCityDetail URL plus city_id, and it opens
	 * the city detail screen.
	 */
	class DownloadCityURL extends Thread {
		@Override
		public void run() {
			try {

				synchronized (xr) {
					xr.parse(new InputSource(new URL(ThaiActivity.this
							.getResources().getString(R.string.listCityDetail)
							+ city_id).openStream()));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (pd.isShowing()) {
							pd.cancel();
						}
						startActivityForResult(thaiCityIntent, 0);
						loading = false;
					}
				});

			} catch (Exception e) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (pd.isShowing()) {
							pd.cancel();
						}
						Toast.makeText(ThaiActivity.this,
								"พบปัญหาผิดพลาดระหว่างการเชื่อมต่อ",
								Toast.LENGTH_LONG).show();
						loading = false;
					}
				});
			}
		}
	}

	/**
	 * Called from the thumbnail worker thread, so the UI work is posted to the main thread. A
	 * fresh adapter redraws every row, and the first visible position is restored so the list does
	 * not jump to the top.
	 */
	public void reloadRegionThumbsnail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				int pos = thai_listView_regions.getFirstVisiblePosition();
				thai_listView_regions.setAdapter(new WeatherAdapter(
						ThaiActivity.this, WeatherObjectFactory
								.getWeatherObjectThaiRegions()));
				thai_listView_regions.setSelection(pos);
			}
		});
	}

	public void reloadCityThumbsnail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				int pos = thai_listView_cities.getFirstVisiblePosition();
				thai_listView_cities.setAdapter(new WeatherAdapter(
						ThaiActivity.this, WeatherObjectFactory
								.getWeatherObjectThaiCities()));
				thai_listView_cities.setSelection(pos);
			}
		});
	}

	/*----------get thumbsnail underthread-----------*/
	private class DownloadThumbnailTask extends AsyncTask<String, Void, Object> {
		/**
		 * Any exception stops the loops at that row and is dropped; the flags after it stay false,
		 * so the next onCreate starts the task again from the first row.
		 */
		@Override
		protected Object doInBackground(String... args) {
			try {
				//download bitmap cover thai region
				weatherDetailReigons = WeatherObjectFactory
						.getWeatherObjectThaiRegions();
				if (!WeatherObjectFactory.load_thai_region_thumb_finished) {
					for (int i = 0, size = weatherDetailReigons.size(); i < size; i++) {

						// getContent on an image URL is cast to InputStream; if it returns another
						// type, the cast throws and ends the task as above.
						InputStream is = (InputStream) new URL(
								weatherDetailReigons.get(i)
										.getWeatherObject_imageThumbnail_link())
								.getContent();
						// decodeStream returns null for data it cannot decode, and that null is
						// stored on the row.
						Bitmap bm = BitmapFactory.decodeStream(is);
						is.close();
						weatherDetailReigons.get(i).setWeatherObject_imageThumbnail(
								bm);
						// Redraws after every bitmap, so thumbnails appear one by one instead of
						// all at the end.
						reloadRegionThumbsnail();
					}
					// Set only after the whole loop, so a partial run is fetched again later.
					WeatherObjectFactory.load_thai_region_thumb_finished = true;
				}
				
				//download bitmap cover thai city
				weatherDetailCities = WeatherObjectFactory
						.getWeatherObjectThaiCities();
				if (!WeatherObjectFactory.load_thai_city_thumb_finished) {
					for (int i = 0, size = weatherDetailCities.size(); i < size; i++) {

						InputStream is = (InputStream) new URL(
								weatherDetailCities.get(i)
										.getWeatherObject_imageThumbnail_link())
								.getContent();
						Bitmap bm = BitmapFactory.decodeStream(is);
						is.close();
						weatherDetailCities.get(i).setWeatherObject_imageThumbnail(
								bm);
						reloadCityThumbsnail();
					}
					WeatherObjectFactory.load_thai_city_thumb_finished = true;
				}
				
				// Reached only when both loops finished or were already done, which stops onCreate
				// from starting this task again.
				WeatherObjectFactory.load_thai_thumb_finished = true;
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
		}
	}

	/*------------set ui listener--------------*/
	public void pageMainClickHandler(View v) {
		// Code 1 goes to the caller: set on the parent when this screen is hosted in one,
		// otherwise on this activity.
		if (this.getParent() == null) {
			setResult(1, in);
		} else {
			this.getParent().setResult(1, in);
		}
		finish();
	}

	/**
	 * Already on the Thai page, so nothing happens.
	 */
	public void pageThaiClickHandler(View v) {
	}

	public void pageWorldClickHandler(View v) {
		if (this.getParent() == null) {
			setResult(3, in);
		} else {
			this.getParent().setResult(3, in);
		}
		finish();
	}

	public void pageRiskClickHandler(View v) {
		if (this.getParent() == null) {
			setResult(4, in);
		} else {
			this.getParent().setResult(4, in);
		}
		finish();
	}

	/**
	 * Forwards a detail screen's page choice: codes 1, 3 and 4 are passed up unchanged and this
	 * screen finishes too, so for example World on the city screen closes both screens.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1:
			if (this.getParent() == null) {
				setResult(1, in);
			} else {
				this.getParent().setResult(1, in);
			}
			finish();
			break;
		case 3:
			if (this.getParent() == null) {
				setResult(3, in);
			} else {
				this.getParent().setResult(3, in);
			}
			finish();
			break;
		case 4:
			if (this.getParent() == null) {
				setResult(4, in);
			} else {
				this.getParent().setResult(4, in);
			}
			finish();
			break;
		// Any other code, including a plain finish with no result, keeps this screen open.
		default:
			break;
		}
	}

}
