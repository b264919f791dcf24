/*
 * Static counterpart of SplashActivity's size selection. It parses the asset names in dir as
 * "<width>x<height>.jpg" sizes, measures the activity's display, and returns the XMType whose
 * aspect ratio best matches, using the private findTypeByRate. It keeps no state between calls.
 */
package com.xl.splash;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SplashData {
	
	public static XMType getFitXMType (Activity ctx, String dir) {
		ArrayList<XMType> imgType = new ArrayList<XMType>();
		
		String[] list = new String[0];
		try {
			list = ctx.getAssets().list(dir);
		} catch (IOException e) {
			e.printStackTrace();
		}
		XMType  xmtype = null;
		for (int i = 0; i < list.length; i++) {
			String name = list[i];	
			if (!name.isEmpty()) {
				// "720x1440.jpg" gives ["720", "1440"] and a rate of 0.5; because the last four
				// characters are always dropped, only names with four-character extensions such as
				// ".jpg" parse.
				String[] split =  name.substring(0, name.length() - 4).split("x");
				xmtype = new XMType();
				xmtype.width = Integer.parseInt(split[0]);
				xmtype.height = Integer.parseInt(split[1]);
				xmtype.rate = (double)xmtype.width/xmtype.height;
				
				imgType.add(xmtype);
			}			
		}
		
		Display display = ctx.getWindowManager().getDefaultDisplay();
		 int W = 0; 
		 int H = 0;
		 try
		 {
		    Point outSize = new Point();
		    display.getSize(outSize);
		    W = outSize.x;
		    H = outSize.y;
		 }
		 // fallback: read width and height from Display
		 catch(Exception e){
		    W = display.getWidth();
		    H = display.getHeight();
		 }
		 
		 // If this path exists, the method returns the last parsed entry, or null when dir lists
		 // nothing.
		 File f = new File(dir+"/"+W+"x"+H+".jpg");
		 double rate = (double)W/H;
		 if (!f.exists()) xmtype = findTypeByRate(imgType, rate);
		 return xmtype;
	}
	
	private static XMType findTypeByRate(ArrayList<XMType> imgType, double rate) {

		// Needs at least one entry. An exact ratio wins at once; otherwise only a strictly closer
		// rate replaces the candidate, so the earliest of equal gaps is kept.
		XMType closest = imgType.get(0);

		for (int i = 0; i < imgType.size(); i++) {

			XMType type = imgType.get(i);
			double rate2 = type.rate ;

			if (rate == rate2) {

				return type;

			} else {

				if (Math.abs(rate - closest.rate) > Math.abs(rate - rate2)) {

					closest = type;
				}

			}
		}
		return closest;
	}
}
