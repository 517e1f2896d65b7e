/*
 * Sends a validation request with app, device and network details on a background thread and
 * reports the flat XML reply to the caller's Handler. checkBlock reads the response into one
 * string, drops a leading non-'<' character and pull-parses it, storing the text of eight known
 * elements in a single map keyed by tag name. The handler gets what 200 with that map, or what 600
 * with the thrown exception as obj.
 */
package com.alrovio.mobile.android.charging.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class Blocking {
	/**
	 * Returns as soon as the thread starts, and the result reaches the handler's looper thread, so
	 * it must be read in handleMessage. All of the arguments, os included, go into the query
	 * string unencoded.
	 */
	public static void checkBlock(final Handler threadHandler, final String appname, final String appversion, final String country, final String carier, final String device, final String uid,final String os) {
		
		Thread t = new Thread(){
			@Override
			public void run() {
				 InputStreamReader in = null;
						// This one Message serves both outcomes: what is the status the handler
						// tests, and obj is its payload.
						final Message message = new Message();
						
		        	try {
		        		Log.v("url" , "http://widget2.example/iPhoneCG/rest.php?method=validate&appname=" + appname + "&appversion=" + appversion + "&cc=" + country+ "&cn=" + carier + "&device=" + device + "&uid=" + uid+"&os="+os);
		        		URL url = new URL( "http://widget2.example/iPhoneCG/rest.php?method=validate&appname=" + appname + "&appversion=" + appversion + "&cc=" + country+ "&cn=" + carier + "&device=" + device + "&uid=" + uid+"&os="+os );
		        		URLConnection cn = url.openConnection();
		        		cn.setDoInput(true);
		        		cn.setDoOutput(true);
		        		// Each read may block for up to 20 seconds before it throws, and that
		        		// becomes a 600 result.
		        		cn.setReadTimeout(20000);
		        		cn.connect();
		        		
		        		KXmlParser parser = new KXmlParser();
		        		in = new InputStreamReader(cn.getInputStream(), "UTF-8");
		        		
		        		StringBuffer buff = new StringBuffer();
		    			// This reader decodes with the platform default charset, and the text is
		    			// later re-encoded as UTF-8 for the parser. Lines are joined without their
		    			// breaks, so whitespace between tags is dropped, while text on a single
		    			// line survives.
		    			BufferedReader reader = new BufferedReader(new InputStreamReader(cn.getInputStream()));
		    			String str = null;
		    			while((str = reader.readLine())!=null)
		    			{
		    				buff.append(str);
		    			}
		    			// An empty body makes the charAt test below throw, and the catch reports
		    			// that as 600.
		    			str = buff.toString();
		    			
		    			// skip a leading character in front of the XML declaration
		    			if(!(str.charAt(0)=='<'))
		    				str = str.substring( 1, str.length());
		        		
		        		parser.setInput(new ByteArrayInputStream(str.getBytes("UTF-8")), "UTF-8");
		        		int event;
		        		
		        		// The keys are the tag names themselves, and tags absent from the reply
		        		// are simply missing, so get returns null for them. For example,
		        		// <code>1</code><block>0</block> gives {code=1, block=0}.
		        		HashMap<String, Object> data = new HashMap<String,Object>(); 
		        		
		        		// Tags are matched by name at any depth, unknown ones are skipped, and a
		        		// repeated tag overwrites its earlier value.
		        		while ((event = parser.next()) != XmlPullParser.END_DOCUMENT)
		        		{
		        			if (event == XmlPullParser.START_TAG)
		        		    {
		            		    if (parser.getName().equals("code")) 
		            		    {
		            		        // nextText needs text-only content and leaves the parser on
		            		        // the end tag, which the following require checks. Markup
		            		        // nested inside a field throws and yields a 600.
		            		        parser.require(XmlPullParser.START_TAG, null, "code");        		            
		            		        data.put("code", parser.nextText());        		            
		            		        parser.require(XmlPullParser.END_TAG, null, "code");      		        		            
		            		    }
		            		    else if (parser.getName().equals("description")) 
		            		    {
		            		        parser.require(XmlPullParser.START_TAG, null, "description");        		            
		            		        data.put("description", parser.nextText());        		            
		            		        parser.require(XmlPullParser.END_TAG, null, "description");      		        		            
		            		    }
		            		    else if (parser.getName().equals("credit")) 
		            		    {
		            		        parser.require(XmlPullParser.START_TAG, null, "credit");        		            
		            		        data.put("credit", parser.nextText());        		            
		            		        parser.require(XmlPullParser.END_TAG, null, "credit");      		        		            
		            		    }
		            		    else if (parser.getName().equals("block")) 
		            		    {
		            		        parser.require(XmlPullParser.START_TAG, null, "block");        		            
		            		        data.put("block", parser.nextText());        		            
		            		        parser.require(XmlPullParser.END_TAG, null, "block");      		        		            
		            		    }
		            		    else if (parser.getName().equals("block_type")) 
		            		    {
		            		        parser.require(XmlPullParser.START_TAG, null, "block_type");        		            
		            		        data.put("block_type", parser.nextText());        		            
		            		        parser.require(XmlPullParser.END_TAG, null, "block_type");      		        		            
		            		    }
		            		    else if (parser.getName().equals("update_status")) 
		            		    {
		            		        parser.require(XmlPullParser.START_TAG, null, "update_status");        		            
		            		        data.put("update_status", parser.nextText());        		            
		            		        parser.require(XmlPullParser.END_TAG, null, "update_status");      		        		            
		            		    }
		            		    else if (parser.getName().equals("update_url")) 
		            		    {
		            		        parser.require(XmlPullParser.START_TAG, null, "update_url");        		            
		            		        data.put("update_url", parser.nextText());        		            
		            		        parser.require(XmlPullParser.END_TAG, null, "update_url");      		        		            
		            		    }
		            		    else if (parser.getName().equals("update_msg")) 
		            		    {
		            		        parser.require(XmlPullParser.START_TAG, null, "update_msg");        		            
		            		        data.put("update_msg", parser.nextText());        		            
		            		        parser.require(XmlPullParser.END_TAG, null, "update_msg");      		        		            
		            		    }
		        		    }
		        		}
			        	
			         	Log.v("data" , String.valueOf(data));
		        		// The code 200 signals a fully parsed reply, with data as obj.
		        		message.what = 200;
			           	message.obj = data;
			         	threadHandler.sendMessage(message);
			          
			         	Log.v("loaded", "getFixture");
		        	} catch (Exception e) {
		        		e.printStackTrace();
		        		
		        		// Here obj carries the exception itself, so the handler can read its type
		        		// or message.
		        		message.obj = e;
			        	message.what = 600;						
						threadHandler.sendMessage(message);
		        	} finally {
		        		// in is set only after connect succeeds, so earlier failures skip the
		        		// close.
		        		if (in != null) {
		        			try {
		            			in.close();
		            		} catch (IOException e) {
		            			e.printStackTrace();
		            			
		            			message.obj = e;
		            			message.what = 600;
		            			threadHandler.sendMessage(message);
		            		}
		        		}
		        	}
			}
		};
		t.start();

	}
}
