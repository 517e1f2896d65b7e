/*
 * Shows one news item's detail by filling the layout's text views from the static newsdetail
 * title, date, by and description fields and the shared date on WeatherObjectFactory. It reads
 * only those fields and fetches nothing itself. NewsActivity starts this screen only after its
 * detail parse has completed without an exception.
 */
package com.alrovio.mobile.android.hskywatch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;

public class NewsDetailActivity extends Activity {
    private TextView newsdetail_textView_today_date;
    private TextView newsdetail_textView_title;
    private TextView newsdetail_textView_date;
    private TextView newsdetail_textView_by;
    private TextView newsdetail_textView_detail;
    private RelativeLayout newsdetail_page;
        
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.newsdetail_screen);
    	
        newsdetail_page =(RelativeLayout)findViewById(R.id.newsdetail_page);
        newsdetail_textView_today_date = (TextView)findViewById(R.id.newsdetail_textView_today_date);
        newsdetail_textView_title = (TextView)findViewById(R.id.newsdetail_textView_title);
        newsdetail_textView_date = (TextView)findViewById(R.id.newsdetail_textView_date);
        newsdetail_textView_by = (TextView)findViewById(R.id.newsdetail_textView_by);
        newsdetail_textView_detail = (TextView)findViewById(R.id.newsdetail_textView_detail);
               
        // When no today background has been set, the page keeps its layout background.
        if(WeatherObjectFactory.today_background != null)
        	newsdetail_page.setBackgroundDrawable(WeatherObjectFactory.today_background);
                
        newsdetail_textView_today_date.setText(WeatherObjectFactory.date);
        newsdetail_textView_title.setText(WeatherObjectFactory.newsdetail_title);
        newsdetail_textView_date.setText(WeatherObjectFactory.newsdetail_date);
        newsdetail_textView_by.setText(WeatherObjectFactory.newsdetail_by);
        newsdetail_textView_detail.setText(WeatherObjectFactory.newsdetail_description);

        // Applies the same left-to-right enter and exit animations that NewsActivity uses.
        this.overridePendingTransition(R.anim.trans_enter_left_to_right, R.anim.trans_exit_left_to_right);
    }
}
