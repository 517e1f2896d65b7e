/*
 * Queries a validation service over HTTP on a background thread and hands the parsed XML reply to
 * the caller's Handler. checkAccessBlocking builds a query from the app, device and network
 * details, reads the whole response into a string, drops a leading non-'<' character and walks the
 * XML with a pull parser. Top-level values go into one map, and an optional control section with
 * its nested button items goes into a second map. The handler receives what 200 with a list of
 * these maps, or what 600 with a null obj when anything in the request or parse throws.
 */
package com.alrovio.mobile.android.access_blocking.util;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class Blocking {	
	
	/**
	 * Returns at once, and the result arrives later as a Message on the handler's thread, so
	 * callers must read it in handleMessage rather than after this call returns. Each call starts
	 * its own thread and its own request.
	 */
	public static void checkAccessBlocking(final Handler threadHandler, final String appname, final String appversion, final String country, final String carier, final String device, final String uid,final String os)
	{
		
		// The request runs on a new thread because Android does not allow network I/O on the main
		// thread.
		Thread t = new Thread(){
			@Override
			public void run() {
				 InputStreamReader in = null;
					  // One Message serves every outcome: what holds the status code the handler
					  // switches on, and obj holds the payload.
					  final Message message = new Message();
					    // These hold parser state across events: item_data and button_data fill
					    // while the parser is inside item and button elements, and they are
					    // attached to control_data when those end tags arrive.
					    List<HashMap<String, Object>> list_data = null;
					  	HashMap<String, Object> main_data = null;
					  	List<HashMap<String, Object>> button_data = null;
					  	HashMap<String, Object> item_data = null;
					  	HashMap<String, Object> control_data = null;
				
					try {
						// Only the OS release and the device model are URL-encoded, and the other
						// values are appended as given, so callers must pass values that are
						// already fit for a query string.
						URL url = new URL(Param.access_url+ "?method=validate&appname=" + appname + "&ver=" + appversion + "&cc=" + country+ "&cn=" + carier + "&device=" + device + "&udid=" + uid+"&os="+URLEncoder.encode(Build.VERSION.RELEASE)+"&model="+URLEncoder.encode(Build.MODEL));
						URLConnection cn = url.openConnection();
						Log.e("url" , Param.access_url+"?method=validate&appname=" + appname + "&ver=" + appversion + "&cc=" + country+ "&cn=" + carier + "&device=" + device+"&udid="+uid );
						cn.setDoInput(true);
						cn.setDoOutput(true);
						// Each blocking read may wait up to 20000 ms, that is 20 seconds; a
						// timeout throws and becomes a 600 result.
						cn.setReadTimeout(20000);
						cn.connect();
	
						KXmlParser parserXML = new KXmlParser();
						in = new InputStreamReader(cn.getInputStream(), "UTF-8");
	
						StringBuffer buff = new StringBuffer();
						// readLine strips line breaks, so the XML is rebuilt as a single line:
						// whitespace between tags is lost, but text within one line is kept.
						BufferedReader reader = new BufferedReader(new InputStreamReader(cn.getInputStream()));
						String str = null;
						while ((str = reader.readLine()) != null) {
							buff.append(str);
						}
						// An empty body makes the charAt check below throw, and the catch turns
						// that into a 600 result.
						str = buff.toString();
	
						// skip a leading character in front of the XML declaration
						if (!(str.charAt(0) == '<'))
							str = str.substring(1, str.length());
	
						// The rebuilt string is re-encoded as UTF-8 and parsed from memory, so the
						// parser never reads the connection stream itself.
						parserXML.setInput(new ByteArrayInputStream(str.getBytes("UTF-8")), "UTF-8");
						int event;
						
						// On success list_data holds main_data first and control_data second when
						// a control element was seen.
						list_data = new Vector<HashMap<String,Object>>();
						main_data = new HashMap<String, Object>();
						
						
						// Tags are matched by name at any depth, and unknown ones are skipped; for
						// example, <code>0</code><control><action>x</action></control> yields
						// [{code=0}, {action=x}].
						while ((event = parserXML.next()) != XmlPullParser.END_DOCUMENT) {
							if (event == XmlPullParser.START_TAG) {
		    					if (parserXML.getName().equals("code")) 
		        		        {
		        		            // require checks that the parser sits on the expected tag.
		        		            // nextText reads text-only content and leaves the parser on
		        		            // the closing tag, which the second require confirms. Markup
		        		            // nested inside a field makes nextText throw, which gives a
		        		            // 600, and a repeated tag overwrites the earlier value in the
		        		            // map.
		        		            parserXML.require(XmlPullParser.START_TAG, null, "code");        		            
		        		            main_data.put("code", parserXML.nextText());        		            
		        		            parserXML.require(XmlPullParser.END_TAG, null, "code");  
		        		            
		    					}
		    					else if (parserXML.getName().equals("description"))
		        		        {
		        		            parserXML.require(XmlPullParser.START_TAG, null, "description");        		            
		        		            main_data.put("description", parserXML.nextText());        		            
		        		            parserXML.require(XmlPullParser.END_TAG, null, "description");  
		        		        }
		    					else if (parserXML.getName().equals("update"))
		        		        {
		        		            parserXML.require(XmlPullParser.START_TAG, null, "update");        		            
		        		            main_data.put("update", parserXML.nextText());        		            
		        		            parserXML.require(XmlPullParser.END_TAG, null, "update");  
		        		        }
		    					else if (parserXML.getName().equals("allow"))
		        		        {
		        		            parserXML.require(XmlPullParser.START_TAG, null, "allow");        		            
		        		            main_data.put("allow", parserXML.nextText());        		            
		        		            parserXML.require(XmlPullParser.END_TAG, null, "allow");  
		        		        }
		    					else if (parserXML.getName().equals("credit"))
		        		        {
		        		            parserXML.require(XmlPullParser.START_TAG, null, "credit");        		            
		        		            main_data.put("credit", parserXML.nextText());        		            
		        		            parserXML.require(XmlPullParser.END_TAG, null, "credit");  
		        		        }
		    					else if (parserXML.getName().equals("control"))
		        		        {
		        		            parserXML.require(XmlPullParser.START_TAG, null, "control");        		            
		        		            
		        		            // Each control element starts a fresh map, so only the last
		        		            // control section reaches the result; action, title, url and
		        		            // button are stored into it.
		        		            control_data= new HashMap<String, Object>();
		        		            
		        		        }
		    					else if (parserXML.getName().equals("action"))
		        		        {
		        		            parserXML.require(XmlPullParser.START_TAG, null, "action");        		            
		        		            control_data.put("action", parserXML.nextText());        		            
		        		            parserXML.require(XmlPullParser.END_TAG, null, "action");  
		        		        }
		    					else if (parserXML.getName().equals("title"))
		        		        {
		        		            parserXML.require(XmlPullParser.START_TAG, null, "title");        		            
		        		            control_data.put("title", parserXML.nextText());        		            
		        		            parserXML.require(XmlPullParser.END_TAG, null, "title");  
		        		        }
		    					else if (parserXML.getName().equals("url"))
		        		        {
		        		            parserXML.require(XmlPullParser.START_TAG, null, "url");        		            
		        		            control_data.put("url", parserXML.nextText());        		            
		        		            parserXML.require(XmlPullParser.END_TAG, null, "url");  
		        		        }
		    					else if (parserXML.getName().equals("button"))
		        		        {
		        		            parserXML.require(XmlPullParser.START_TAG, null, "button");        		            
		        		            
		        		            // Each button element starts a new list, and items are added
		        		            // to it as their end tags close.
		        		            button_data = new Vector<HashMap<String, Object>>();
		        		            
		        		        }
		    					else if (parserXML.getName().equals("item"))
		        		        {
		        		            parserXML.require(XmlPullParser.START_TAG, null, "item");        		            
		        		            
		        		            // Caption, type and param fill this map until the item's end
		        		            // tag adds it to button_data.
		        		            item_data =new HashMap<String, Object>();
		        		            
		        		        }
		    					else if (parserXML.getName().equals("caption"))
		        		        {
		        		            parserXML.require(XmlPullParser.START_TAG, null, "caption");        		            
		        		            item_data.put("caption", parserXML.nextText());        		            
		        		            parserXML.require(XmlPullParser.END_TAG, null, "caption");  

		        		        }
		    					else if (parserXML.getName().equals("type"))
		        		        {
		        		            parserXML.require(XmlPullParser.START_TAG, null, "type");        		            
		        		            item_data.put("type", parserXML.nextText());        		            
		        		            parserXML.require(XmlPullParser.END_TAG, null, "type");  
		        		        }
		    					else if (parserXML.getName().equals("param"))
		        		        {
		        		            parserXML.require(XmlPullParser.START_TAG, null, "param");        		            
		        		            item_data.put("param", parserXML.nextText());        		            
		        		            parserXML.require(XmlPullParser.END_TAG, null, "param");  
		        		            
		        		        }
		    					
		            		}
							else if(event==XmlPullParser.END_TAG)
		        		       {
		        		    	   
		        		           // End tags build the nesting: a finished item map joins the
		        		           // current button list, and the finished list is stored under
		        		           // "button" in control_data. All other end tags are ignored.
		        		           if (parserXML.getName().equals("item"))
		        		           {
		        		           parserXML.require(XmlPullParser.END_TAG, null, "item");      		        		            
		        		            button_data.add(item_data);        		            
		        		           }
		        		           else if (parserXML.getName().equals("button"))
		        		           {
		        		        	   parserXML.require(XmlPullParser.END_TAG, null, "button");      		        		            
		        		        	   control_data.put("button", button_data);        		            
				        		        
		        		           }
		        		       }		    
							}
						// This is reached only when the whole document has parsed without an
						// exception.
						list_data.add(main_data);
						
						if (control_data!=null)
						    list_data.add(control_data);
						
						// The code 200 marks success, and obj carries the list, e.g. [{code=...,
						// allow=...}, {action=..., button=[{caption=..., type=..., param=...}]}].
						message.what = 200;
						message.obj = list_data;
						threadHandler.sendMessage(message);
					} catch (Exception e) {
		        		// Any exception thrown in the try, such as an I/O error, a read timeout or
		        		// an XML error, ends here with what 600 and a null obj.
		        		e.printStackTrace();
			        	
			        	message.obj = null;
			        	message.what = 600;						
						threadHandler.sendMessage(message);
		        	} finally {
		        		// in is set only after the connection opens, so a failure before that
		        		// point skips the close; a failed close is reported to the handler with
		        		// code 600.
		        		if (in != null) {
		        			try {
		            			in.close();
		            		} catch (IOException e) {
		            			e.printStackTrace();
				        		message.obj = null;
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
