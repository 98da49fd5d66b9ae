/*
 * Fetches one randomly chosen recommendation on a background thread. RecommendStart picks a file
 * index and, one time in three, starts loaderThread. That thread downloads a text record, splits
 * it into six fields held in static fields, then downloads the icon. The static enabled flag turns
 * true only after every step succeeds, so readers should check it before using the other statics.
 * Any failure, or a record naming this game's own package, leaves it false.
 */
package com.IxraRex.game.basic;

import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class Recommend {
	public String content;
	public static String title;
	public static String targetPackage;
	public String gamePackage = "com.IxraRex.game.PrincessVSMonsters";
	public static String iconUrl;
	public static String link;
	public static String description;
	public static String buttonText;
	private int index;
	private Random random = new Random();
	public static Drawable icon;
	public static boolean enabled = false;

	/** 
     * The latest recommendation information. 
     * 
     */
	Thread loaderThread = new Thread() { 
        public void run() { 
        	try {
        		// RecommendStart sets index before starting the thread, so it lies in 0..20.
        		String url = "http://www.recommend.example/Recommendation/"+index+".txt";
        		URL txtUrl = new URL(url);
        		URLConnection ucon = txtUrl.openConnection();
        	    InputStream is = ucon.getInputStream();
        	    try (BufferedInputStream bis = new BufferedInputStream(is)) {
        	    ByteArrayBuffer baf = new ByteArrayBuffer(80);
        	    int current = 0;
        	    while ((current = bis.read()) != -1) {
        	      baf.append((byte) current);
        	    }
        	    content = EncodingUtils.getString(baf.toByteArray(), "UTF-8");
        	    }
        	}catch (Exception e){
        		enabled = false;
        		loaderThread.interrupt();
        		return;
        	}
        	try {
            	content = content.trim();
            	// The record is plus-separated; a record with fewer than six parts throws on
            	// indexing, is caught below and disables the recommendation.
            	String[] values = content.split("\\+");
            	title = values[0];
            	targetPackage = values[1];
            	iconUrl = values[2];
            	link = values[3];
            	description = values[4];
            	buttonText = values[5];
            	if(targetPackage.equals(gamePackage)){
            		enabled = false;
            		loaderThread.interrupt();
            		return;
            	}
        	}catch (Exception ex){
        		enabled = false;
        		loaderThread.interrupt();
        		return;
        	}
    		try (InputStream is1 = (InputStream) new URL(iconUrl).getContent()) {
    		    icon = Drawable.createFromStream(is1, "src name");
    		    enabled = true;
        	}catch (Exception e){    				    		    	
        		enabled = false;
        		loaderThread.interrupt();
        	}    
        	loaderThread.interrupt();
    	} 
    };
    
	public synchronized void RecommendStart(){		
		index = random.nextInt(21);
		if(random.nextInt(3)==0){
			try	{					
				// A Thread can start only once, so a later successful roll throws and the empty
				// catch drops it; the loader therefore runs at most once per instance.
				loaderThread.start();						
			}	catch (Exception ex)	{}
		}
	}
}
