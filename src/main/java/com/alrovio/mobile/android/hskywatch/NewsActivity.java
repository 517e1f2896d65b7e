/*
 * Lists the news items held by WeatherObjectFactory and, when one is tapped, downloads that item's
 * detail XML on a background thread before opening NewsDetailActivity. onCreate builds the list, a
 * progress dialog, a main-thread Handler and one namespace-aware SAX reader that feeds an
 * XMLNewsDetailHandler. onItemClick sets the static loading flag, shows the dialog and starts
 * DownloadNewsURL. That thread parses the feed and posts back to the Handler, which closes the
 * dialog and either opens the detail screen or shows an error toast.
 */
package com.alrovio.mobile.android.hskywatch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrovio.mobile.android.hskywatch.adapter.NewsAdapter;
import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;
import com.alrovio.mobile.android.hskywatch.xml.XMLNewsDetailHandler;

import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class NewsActivity extends Activity implements AdapterView.OnItemClickListener {
	protected static Intent newsDetailIntent;
	private static Handler handler;
	private static XMLNewsDetailHandler newsDetailHandler;
    private ProgressDialog pd;
    private static String news_id;
    private TextView news_textView_today_date;
    private RelativeLayout news_page;
    
    /**
     * Set while a detail download is in flight, so further taps are ignored. It is cleared by both
     * posted outcomes, by the click's exception path and by onResume.
     */
    private static boolean loading = false;
    
    private static SAXParserFactory spf;
    private static SAXParser sp;
    private static XMLReader xr;
    
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	newsDetailIntent = new Intent(this, NewsDetailActivity.class);
    	
    	// Created on the main thread, so Runnables posted from DownloadNewsURL run there and may
    	// touch the dialog and start activities.
    	handler = new Handler();
    	
    	pd = new ProgressDialog(this);
    	pd.setMessage("กำลังโหลดข้อมูล...");
    	    	
        setContentView(R.layout.news_screen);
        
        news_page = (RelativeLayout)findViewById(R.id.news_page);
        news_textView_today_date = (TextView)findViewById(R.id.news_textView_today_date);
       	
        if(WeatherObjectFactory.today_background != null)
        	news_page.setBackgroundDrawable(WeatherObjectFactory.today_background);
        
        news_textView_today_date.setText(WeatherObjectFactory.date);
        

        ListView news_listView = (ListView)findViewById(R.id.news_listView_all);
        news_listView.setAdapter(new NewsAdapter(this, WeatherObjectFactory.getNewsObject()));
        
        news_listView.setOnItemClickListener(this);
    	
        this.overridePendingTransition(R.anim.trans_enter_left_to_right, R.anim.trans_exit_left_to_right);
        
        // If any step here throws, the trace is printed and xr keeps its earlier value (null on
        // first launch). A later synchronized (xr) then throws, and the download ends in the
        // failure toast.
        spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        try {
			sp = spf.newSAXParser();
			xr = sp.getXMLReader();
			newsDetailHandler = new XMLNewsDetailHandler();
			xr.setContentHandler(newsDetailHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    @Override
    public void onStart()
    {
    	super.onStart();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	loading = false;
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
	    	if(!loading) {
	    		loading = true;
	        	pd.show();
	            // For an item whose getId() returns 42 this gives "&newsid=42", which run()
	            // appends to the listNewsDetail string resource to form the request URL.
	            news_id = "&newsid=" + WeatherObjectFactory.getNewsObject().get(position).getId();
	            DownloadNewsURL download = new DownloadNewsURL();
	            download.join();
	            download.start();
	    	}
		} catch (Exception e) {
			if(pd.isShowing()) pd.cancel();
			loading = false;
		}
	}
    
    class DownloadNewsURL extends Thread {
    	 
		@Override    
	    public void run() {
	    	try {
	    		// The reader and its content handler are shared statics, so parses are serialized
	    		// on xr.
	    		synchronized (xr) {
	    			xr.parse(new InputSource(new URL(getResources().getString(R.string.listNewsDetail) + news_id).openStream()));
	    		}
	    		// Reached only when parse returns without throwing.
	    		handler.post(new Runnable() {
		   			 public void run() {
		   				if(pd.isShowing()) pd.cancel();
		   				startActivityForResult(newsDetailIntent, 0);
		   				loading = false;
		   			 } 
		   	    });
	        } catch (Exception e) {
	        	handler.post(new Runnable() {
		   			 public void run() {
		   				if(pd.isShowing()) pd.cancel();
		   				Toast.makeText(NewsActivity.this, "พบปัญหาผิดพลาดระหว่างการเชื่อมต่อ", Toast.LENGTH_LONG).show();
		   				loading = false;
		   			 } 
		   	    });
	        }
	     }
	}
}
