/*
 * Splash screen that downloads every weather feed, then opens the today screen and acts as the hub
 * that routes between screens. onCreate builds the screen intents, the location criteria and one
 * shared SAX reader. It then starts an UpdateWeather thread, which parses city detail, news, three
 * city lists and two risk feeds in order and reports progress through the main-thread Handler.
 * When the load ends, the thread opens the today screen and registers the location listener. That
 * listener later starts UpdateTodayPage on a move or a day/night change, or a full reload on a new
 * day, and each child screen's result code picks the next screen to open.
 */
package com.alrovio.mobile.android.hskywatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrovio.mobile.android.hskywatch.data.CalendarResourceFactory;
import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;
import com.alrovio.mobile.android.hskywatch.xml.XMLCityDetailHandler;
import com.alrovio.mobile.android.hskywatch.xml.XMLCityHandler;
import com.alrovio.mobile.android.hskywatch.xml.XMLNewsHandler;
import com.alrovio.mobile.android.hskywatch.xml.XMLRiskHandler;

import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Implements OnKeyListener only to attach itself to the loading layout; that callback never
 * consumes a key.
 */
public class LoadingActivity extends Activity implements View.OnKeyListener {
	/**
	 * One shared XML reader is used by every download thread, so each thread holds its lock while
	 * it parses.
	 */
	private static SAXParserFactory spf;
	private static SAXParser sp;
	private static XMLReader xr;
	/**
	 * onStart reopens the today screen when this is true and the weather data is alive, then
	 * clears it.
	 */
	private static boolean pauseapp = false;
	private static MyLocationListener location;
	private static LocationManager lm;
	private static Criteria criteria;
	/**
	 * Replaced in onCreate by the best enabled provider for the criteria; getLastLocation clears
	 * it to an empty string when the lookup throws.
	 */
	private static String provider = LocationManager.NETWORK_PROVIDER;
	private static RelativeLayout loading_page;
	private static TextView loading_textview_status;
	private static Handler mHandler;
	/**
	 * Starting coordinates, used until a last known fix or a location update replaces them; every
	 * city detail request sends them.
	 */
	private static double lat = 13.75, lng = 100.55;
	/**
	 * Built once in onCreate and reused by onStart, onActivityResult and the download thread to
	 * open each screen.
	 */
	protected static Intent todayIntent, worldIntent, thaiIntent, riskIntent, newsIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.loading_screen);
			loading_page = (RelativeLayout) findViewById(R.id.loading_page);
			loading_textview_status = (TextView) findViewById(R.id.loading_textview_status);
			loading_page.setOnKeyListener(this);
			// Set up before the download thread starts, so the feeds are read into freshly
			// initialized factories.
			WeatherObjectFactory.initialize();
			CalendarResourceFactory.initalize();
			overridePendingTransition(R.anim.trans_enter_left_to_right, 
					R.anim.trans_exit_left_to_right);
			mHandler = new Handler();
			todayIntent = new Intent(this, TodayActivity.class);
			thaiIntent = new Intent(this, ThaiActivity.class);
			worldIntent = new Intent(this, WorldActivity.class);
			riskIntent = new Intent(this, RiskActivity.class);
			newsIntent = new Intent(this, NewsActivity.class);
			lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			location = new MyLocationListener();
			// Get the criteria you'd like to use
			criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_LOW);

			// getLastLocation uses this for the first request; the download thread asks for the
			// best provider again before it registers for updates.
			provider = lm.getBestProvider(criteria, true);

			// Namespace-aware, and shared by both update threads; each thread sets its own content
			// handler while it holds the reader's lock.
			spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			sp = spf.newSAXParser();
			xr = sp.getXMLReader();
			// do not resolve external entities in downloaded XML
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			UpdateWeather updateWeather = new UpdateWeather();
			// Calling join on a thread that has not started returns at once, so onCreate never
			// waits and the download runs in the background.
			updateWeather.join();
			updateWeather.start();
		} catch (Exception e) {
			// Any setup failure, such as failing to create the parser, closes the splash screen.
			finish();
		}
	}

	@Override
	public void onStart() {
		if (pauseapp && WeatherObjectFactory.alive) {
			startActivityForResult(todayIntent, 0);
			pauseapp = false;
		}
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroying this hub ends the process, so the child screens do not outlive it.
		pauseapp = false;
		System.runFinalizersOnExit(true);
		System.exit(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The child's result code chooses the next screen: 0 or 1 today, 2 Thai, 3 world, 4 risk,
		// 5 news, 6 exit. Each screen is opened for result with request 0, so control comes back
		// here every time. Any other code opens nothing.
		switch (resultCode) {
		case 0:
		case 1:
			startActivityForResult(todayIntent, 0);
			break;
		case 2:
			startActivityForResult(thaiIntent, 0);
			break;
		case 3:
			startActivityForResult(worldIntent, 0);
			break;
		case 4:
			startActivityForResult(riskIntent, 0);
			break;
		case 5:
			startActivityForResult(newsIntent, 0);
			break;
		case 6:
			System.runFinalizersOnExit(true);
			System.exit(0);
			pauseapp = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the lat/lon query suffix from the last known fix and keeps the previous coordinates
	 * when there is none; the defaults give "&lat=13.75&lon=100.55". If the lookup throws, the
	 * provider is cleared and a second fixed point is used instead.
	 */
	private String getLastLocation() {
		// Or use LocationManager.GPS_PROVIDER
		try {
			Location mostRecentLocation = lm.getLastKnownLocation(provider);
			if (mostRecentLocation != null) {
				lat = mostRecentLocation.getLatitude();
				lng = mostRecentLocation.getLongitude();
			}
		} catch (Exception e) {
			provider = "";
			lat = 13.767647;
			lng = 100.570627;
		}
		return "&lat=" + lat + "&lon=" + lng;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Never consumes a key, so normal key handling goes on.
		return false;
	}

	/**
	 * Back and Home both end the process; any other key is reported as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_HOME:
			System.runFinalizersOnExit(true);
			System.exit(0);
			result = true;
			break;
		}
		return result;
	}

	/**
	 * Registered by UpdateWeather only after the first full load.
	 */
	private class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			// A move of more than 0.1 degree on either axis counts as a new place: from lat 13.75,
			// a fix at 13.86 triggers a refresh but 13.80 does not. Without a move, a day/night
			// change is checked before a new day, so at most one kind of refresh runs per fix.
			if (loc.getLatitude() < lat - .1 || loc.getLatitude() > lat + .1
					|| loc.getLongitude() < lng - .1
					|| loc.getLongitude() > lng + .1) {
				// The new fix becomes the centre that the next 0.1 degree test is measured from.
				lat = loc.getLatitude();
				lng = loc.getLongitude();
				// update
				UpdateTodayPage updateToday = new UpdateTodayPage();
				updateToday.start();
			} else if (CalendarResourceFactory.isDayNightChange()) {
				UpdateTodayPage updateToday = new UpdateTodayPage();
				try {
					updateToday.join();
					updateToday.start();
				} catch (InterruptedException e) {}
				pauseapp = false;
			} else if (CalendarResourceFactory.isDayChange()) {
				// A new day reads every feed again into emptied lists, and the thumbnails with them.
				WeatherObjectFactory.firsttime = true;
				WeatherObjectFactory.initialize();
				WeatherObjectFactory.date = null;
				WeatherObjectFactory.today_allnews = "";
				WeatherObjectFactory.load_thai_thumb_finished = false;
				WeatherObjectFactory.load_thai_region_thumb_finished = false;
				WeatherObjectFactory.load_thai_city_thumb_finished = false;
				WeatherObjectFactory.load_world_thumb_finished = false;
				UpdateWeather updateWeather = new UpdateWeather();
				updateWeather.reload = true;
				try {
					updateWeather.join();
					updateWeather.start();
				} catch (InterruptedException e) {}
				pauseapp = false;
			}
		}

		@Override
		public void onProviderDisabled(String provider) {}

		@Override
		public void onProviderEnabled(String provider) {}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}

	}

	/**
	 * Refreshes only the city detail for the current lat/lng and day/night value, then redraws the
	 * today screen. Any error is dropped, and updateScreen is then not called.
	 */
	class UpdateTodayPage extends Thread {

		@Override
		public void run() {

			// Waits until any running download has finished all its parses before it takes the
			// reader.
			synchronized (xr) {
				try {
					XMLCityDetailHandler cityDetailHandler = new XMLCityDetailHandler();
					xr.setContentHandler(cityDetailHandler);
					// The URL is the city detail resource followed by the current lat/lng and the
					// day/night value.
					xr.parse(new InputSource(new URL(getResources().getString(
							R.string.listCityDetail) + "&lat=" + lat + "&lon="
							+ lng + CalendarResourceFactory.getDayNightValue())
					.openStream()));
					TodayActivity.updateScreen();
				} catch (Exception e) {}
			}

		}

	}

	/**
	 * Runs the full load in a fixed order, holding the shared reader's lock for all of it,
	 * including the error pause.
	 */
	class UpdateWeather extends Thread {
		/** Set for the reload after a day change, when the today screen is already open. */
		boolean reload = false;

		@Override
		public void run() {

			synchronized (xr) {
				try {
					// Status text is changed through mHandler so the view is touched only on the
					// main thread; each stage adds one dot.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							loading_textview_status.setText("loading");
						}
					});
					XMLCityDetailHandler cityDetailHandler = new XMLCityDetailHandler();
					xr.setContentHandler(cityDetailHandler);
					xr.parse(new InputSource(new URL(getResources().getString(
							R.string.listCityDetail) + getLastLocation()
							+ CalendarResourceFactory.getDayNightValue())
					.openStream()));
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							loading_textview_status.setText("loading.");
						}
					});
					XMLNewsHandler newsHandler = new XMLNewsHandler();
					xr.setContentHandler(newsHandler);
					xr.parse(new InputSource(new URL(getResources().getString(
							R.string.listNews)).openStream()));
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							loading_textview_status.setText("loading..");
						}
					});
					// One city handler instance receives the region, Thai city and world city
					// documents in turn.
					XMLCityHandler cityHandler = new XMLCityHandler();
					xr.setContentHandler(cityHandler);
					xr.parse(new InputSource(new URL(getResources().getString(
							R.string.listRegion)).openStream()));
					xr.parse(new InputSource(new URL(getResources().getString(
							R.string.listCityThai)).openStream()));
					xr.parse(new InputSource(new URL(getResources().getString(
							R.string.listCity)).openStream()));
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							loading_textview_status.setText("loading...");
						}
					});
					// One risk handler likewise receives the event feed and then the storm feed.
					XMLRiskHandler riskHandler = new XMLRiskHandler();
					xr.setContentHandler(riskHandler);
					xr.parse(new InputSource(new URL(getResources().getString(
							R.string.listEvent)).openStream()));
					xr.parse(new InputSource(new URL(getResources().getString(
							R.string.listStorm)).openStream()));				
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							loading_textview_status.setText("loading....");
							// A reload only redraws the open today screen; its updates are already
							// asked for.
							if (reload) {
								TodayActivity.updateScreen();
								return;
							}
							// The first load opens the today screen and only then requests
							// location updates; a minimum time and distance of 0 send every fix to
							// the listener.
							startActivityForResult(todayIntent, 0);
							String bestProviderName = lm.getBestProvider(criteria,
									true);

							if (bestProviderName != null
									&& bestProviderName.length() > 0) {
								// lets requst location updates only for best
								// location provider
								lm.requestLocationUpdates(bestProviderName, 0, 0,
										location);
							} else {
								// With no best provider, every enabled provider is registered with
								// the same listener.
								List<String> providerNames = lm.getProviders(true);
								for (String providerName : providerNames) {
									lm.requestLocationUpdates(providerName, 0, 0,
											location);
								}
							}

						}
					});
				} catch (Exception e) {
					// A failure at any stage skips all the stages after it.
					e.printStackTrace();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							loading_textview_status
									.setText("error occurred while connecting");
						} 
					});
					try { 
						// Keeps the error text visible for three seconds before the activity closes;
						// a failed reload leaves the open screens as they are.
						Thread.sleep(3000);
					} catch (InterruptedException e1) {}
					if (!reload) {
						finish();
					}
				}
			}
		}

	}

}
