/*
 * Static bitmap loaders. Resource bitmaps are cached both in caller arrays and in a map keyed by
 * resource id, and asset PNGs are cached by path. The index into an animation either wraps or
 * clamps.
 */
package com.IxraRex.game.basic;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.HashMap;

public class BitmapRes {
	private static Context appContext;
    private static HashMap bitmapCache = new HashMap();
    private static HashMap assetBitmapCache = new HashMap();
    public static Bitmap getBitmap(Resources res, Bitmap[] bitmaps, int[] resId, int index, boolean isCirculate) {
    	
    	// With four bitmaps and index 6, wrapping gives 2 and clamping gives 3.
    	if (isCirculate)
    		index = index % bitmaps.length;
    	else {
			if (index >= bitmaps.length)
			index = bitmaps.length - 1;	
		}
    	
    	Bitmap b = bitmaps[index];
    	if (b == null) {
			b = load(res, resId[index]);
			bitmaps[index] = b;
		}
    	return b;
    }
    public static Bitmap getAssetBitmap(Bitmap[] bitmaps,String prefix, int index, boolean isCirculate) {
    	
    	if (isCirculate)
    		index = index % bitmaps.length;
    	else {
			if (index >= bitmaps.length)
			index = bitmaps.length - 1;	
		}
    	// The array is only used for its length; prefix run_ and index 2 load run_2.png.
    	return loadImage(prefix+index+".png");
    }
    public static Bitmap load(Resources res, int resId) {
        Bitmap b = (Bitmap) bitmapCache.get(resId);
        if (b == null) {
            b = BitmapFactory.decodeResource(res, resId);
            bitmapCache.put(resId, b);
        }
        
        return b;
    }
    public static Bitmap loadImage(String path) {
        // A missing or null entry triggers a load, so a failed load is retried on the next call
        // and yields null.
        Bitmap b = (Bitmap) assetBitmapCache.get(path);
        if (b == null) {
        	// register() must have run first to set appContext.
        	AssetManager assetManager = appContext.getAssets();
        	BitmapFactory.Options opts;
        	try {
        		opts = new BitmapFactory.Options();
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				InputStream istr = assetManager.open(path);
				b = BitmapFactory.decodeStream(istr, null, opts);
				istr.close(); 
				assetBitmapCache.put(path, b);
				
				return b;
			} catch (Exception e) {
			}
        }
        
        return b;
    }
    
    public static void removeImage(String path) {
    	Bitmap b = (Bitmap) assetBitmapCache.get(path);
    	if (b != null) {
			assetBitmapCache.remove(path);
			// Recycled bitmaps can no longer be drawn, so callers must drop their references after
			// removing one.
			b.recycle();
		}
    }
    
    public static void register(Context context) {
    	appContext = context.getApplicationContext();
    }
}
