/*
 * Maps a weather condition image file name to a bundled drawable, choosing from a day set or a
 * night set by CalendarResourceFactory's day/night flag, so that flag should be current (initalize
 * or isDayNightChange called) before lookups. The name must match one of the listed ".png" names
 * exactly, case included, and both sets cover the same names. A null name returns day_sunny even
 * at night, and an unknown name returns day_default or night_default. WeatherAdapter uses the
 * result as each row's icon resource.
 */
package com.alrovio.mobile.android.hskywatch.data;

import com.alrovio.mobile.android.hskywatch.R;

public class ImageResourceFactory {	
	public static int getImageResourceFromString(String word) {
		// This starting value is returned only for a null name; every non-null name is reassigned
		// in one of the branches below.
		int	destID = R.drawable.day_sunny;
		if(word != null) {
			// Flag 0 means the snapshot hour was 6 to 17; any other value takes the night set.
			if(CalendarResourceFactory.getDayNight() == 0) {
	            // The chain is tested in order and stops at the first equal name;
	            // "mostly_sunny.png" does not match "sunny.png" because equals compares the whole
	            // string.
	            if (word.equals("chance_of_rain.png")) {
	                destID = R.drawable.day_chance_of_rain;
	            } else if (word.equals("chance_of_snow.png")) {
	                destID = R.drawable.day_chance_of_snow;
	            } else if (word.equals("chance_of_storm.png")) {
	                destID = R.drawable.day_chance_of_storm;
	            } else if (word.equals("chance_of_tstorm.png")) {
	                destID = R.drawable.day_chance_of_tstorm;
	            } else if (word.equals("cloudy.png")) {
	                destID = R.drawable.day_cloudy;
	            } else if (word.equals("dust.png")) {
	                destID = R.drawable.day_dust;
	            } else if (word.equals("flurries.png")) {
	                destID = R.drawable.day_flurries;
	            } else if (word.equals("fog.png")) {
	                destID = R.drawable.day_fog;
	            } else if (word.equals("haze.png")) {
	                destID = R.drawable.day_haze;
	            } else if (word.equals("icy.png")) {
	                destID = R.drawable.day_icy;
	            } else if (word.equals("mist.png")) {
	                destID = R.drawable.day_mist;
	            } else if (word.equals("mostly_cloudy.png")) {
	                destID = R.drawable.day_mostly_cloudy;
	            } else if (word.equals("mostly_sunny.png")) {
	                destID = R.drawable.day_mostly_sunny;
	            } else if (word.equals("partly_cloudy.png")) {
	                destID = R.drawable.day_partly_cloudy;
	            } else if (word.equals("rain.png")) {
	                destID = R.drawable.day_rain;
	            } else if (word.equals("sleet.png")) {
	                destID = R.drawable.day_sleet;
	            } else if (word.equals("smoke.png")) {
	                destID = R.drawable.day_smoke;
	            } else if (word.equals("snow.png")) {
	                destID = R.drawable.day_snow;
	            } else if (word.equals("storm.png")) {
	                destID = R.drawable.day_storm;
	            } else if (word.equals("sunny.png")) {
	                destID = R.drawable.day_sunny;
	            } else if (word.equals("thunderstorm.png")) {
	                destID = R.drawable.day_thunderstorm;
	            } else if (word.equals("windy.png")) {
	                destID = R.drawable.day_windy;
	            } else {
	            	// A name matching no entry, such as "Sunny.png" or "sunny", falls through to
	            	// the day default.
	            	destID = R.drawable.day_default;
	            }
			} else {
	            // Same names in the same order as the day chain, each mapped to its night
	            // counterpart, so a new condition must be added to both chains.
	            if (word.equals("chance_of_rain.png")) {
	            	destID = R.drawable.night_chance_of_rain;
	            } else if (word.equals("chance_of_snow.png")) {
	                destID = R.drawable.night_chance_of_snow;
	            } else if (word.equals("chance_of_storm.png")) {
	                destID = R.drawable.night_chance_of_storm;
	            } else if (word.equals("chance_of_tstorm.png")) {
	                destID = R.drawable.night_chance_of_tstorm;
	            } else if (word.equals("cloudy.png")) {
	                destID = R.drawable.night_cloudy;
	            } else if (word.equals("dust.png")) {
	                destID = R.drawable.night_dust;
	            } else if (word.equals("flurries.png")) {
	                destID = R.drawable.night_flurries;
	            } else if (word.equals("fog.png")) {
	                destID = R.drawable.night_fog;
	            } else if (word.equals("haze.png")) {
	                destID = R.drawable.night_haze;
	            } else if (word.equals("icy.png")) {
	                destID = R.drawable.night_icy;
	            } else if (word.equals("mist.png")) {
	                destID = R.drawable.night_mist;
	            } else if (word.equals("mostly_cloudy.png")) {
	                destID = R.drawable.night_mostly_cloudy;
	            } else if (word.equals("mostly_sunny.png")) {
	                destID = R.drawable.night_mostly_sunny;
	            } else if (word.equals("partly_cloudy.png")) {
	                destID = R.drawable.night_partly_cloudy;
	            } else if (word.equals("rain.png")) {
	                destID = R.drawable.night_rain;
	            } else if (word.equals("sleet.png")) {
	                destID = R.drawable.night_sleet;
	            } else if (word.equals("smoke.png")) {
	                destID = R.drawable.night_smoke;
	            } else if (word.equals("snow.png")) {
	                destID = R.drawable.night_snow;
	            } else if (word.equals("storm.png")) {
	                destID = R.drawable.night_storm;
	            } else if (word.equals("sunny.png")) {
	                destID = R.drawable.night_sunny;
	            } else if (word.equals("thunderstorm.png")) {
	                destID = R.drawable.night_thunderstorm;
	            } else if (word.equals("windy.png")) {
	                destID = R.drawable.night_windy;
	            } else {
	            	// Unmatched names at night end here, mirroring the day default.
	            	destID = R.drawable.night_default;
	            }						
			}
		}
		return destID;
	}
}
