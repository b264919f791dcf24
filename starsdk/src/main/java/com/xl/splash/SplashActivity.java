/*
 * Full-screen launch activity that picks one splash image from the "splash" assets folder to fit
 * the screen's aspect ratio, plays it when resumed, and then starts the activity named by its
 * meta-data action before finishing. onCreate parses asset names into XMType sizes in imgType,
 * measures the display, and registers one XMAssetSpash for the chosen file in the sequence.
 * onResume runs the sequence, and findTypeByRate does the ratio match over imgType.
 */
package com.xl.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SplashActivity extends Activity {

	private XMSplashSequence sequence = new XMSplashSequence();
	private ArrayList<XMType> imgType = new ArrayList<XMType>();
	
	private RelativeLayout layout;
	private ImageView imageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature and fullscreen flags are set before setContentView, because
		// requestWindowFeature only takes effect before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The layout starts transparent and invisible; this class never makes it visible itself.
		layout = new RelativeLayout(this); layout.setBackgroundColor(Color.TRANSPARENT); layout.setVisibility(View.INVISIBLE);
		LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams iparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.addView(imageView,iparams);
		
		String dir = "splash";
		String[] list = new String[0];
		try {
			list = getAssets().list(dir);
		} catch (IOException e) {
			e.printStackTrace();
		}
		XMType  xmtype = null;
		// asset names look like "<width>x<height>.jpg"
		for (int i = 0; i < list.length; i++) {
			String name = list[i];	
			Log.e("bbbbbbbbbb", "|" + name + "|");
			if (!name.isEmpty()) {
				// Drops the last four characters and splits on 'x', so "1080x1920.jpg" gives
				// ["1080", "1920"]. A name in any other form throws NumberFormatException or
				// ArrayIndexOutOfBoundsException.
				String[] split =  name.substring(0, name.length() - 4).split("x");
				xmtype = new XMType();
				xmtype.width = Integer.parseInt(split[0]);
				xmtype.height = Integer.parseInt(split[1]);
				// The double cast avoids integer division: 1080/1920 would be 0, while the cast
				// gives 0.5625.
				xmtype.rate = (double)xmtype.width/xmtype.height;
				
				imgType.add(xmtype);
			}			
		}
		
		Display display = getWindowManager().getDefaultDisplay();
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
		
		 System.out.println("========H===1111111==========="+H);
		 System.out.println("========W====111111111=========="+W);
		 
		 // Screen ratio matched against each image's rate; a 1080x2340 screen gives about 0.4615.
		 double rate = (double)W/H;
		 
		 // When this path exists, xmtype keeps the last parsed asset; otherwise the asset with the
		 // nearest ratio is chosen.
		 File f = new File(dir+"/"+W+"x"+H+".jpg");
		 if (!f.exists()) xmtype = findTypeByRate(rate);
		 
		 System.out.println("========H====2222222=========="+xmtype.height);
		 System.out.println("========W=====2222222========="+xmtype.width);

		// The chosen size is turned back into an asset path such as "splash/720x1440.jpg", which
		// becomes the only splash in the sequence.
		sequence.addSplash(new XMAssetSpash(layout, imageView, dir+"/"+xmtype.width+"x"+xmtype.height+".jpg"));
		
		setContentView(layout,params);
	}
	
	@Override
	protected void onResume() {	
		super.onResume();
		Log.d("xm", "onresume");
		
		// play runs on every resume, and the sequence's onFinish is what moves on to the next
		// screen.
		sequence.play(this, new XMSplashListener() {
			@Override
			public void onFinish() {
				ActivityInfo info = null;
		        try {
		            // GET_META_DATA is needed for info.metaData to be filled in; if the lookup
		            // fails, info stays null and the default action is used.
		            info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
		        } catch (PackageManager.NameNotFoundException e) {
		            e.printStackTrace();
		        }
		        // Default action, replaced by this activity's "StartActivityAction" meta-data when
		        // that key is present.
		        String action = "com.xl.splash.OVER";
		        if (info != null && info.metaData != null) {
		            Bundle bundle = info.metaData;
		            action = bundle.getString("StartActivityAction", action);
		        }
		        Intent intent = new Intent(action);
				// The intent is implicit and carries only an action, so startActivity throws
				// ActivityNotFoundException if nothing handles it. finish() then removes the
				// splash so Back does not return to it.
				startActivity(intent);
				finish();
			}
		});
	}

	
	// picks the image whose aspect ratio is closest to the screen's
	private XMType findTypeByRate(double rate) {

		// Starts from the first entry and returns an exact ratio match at once. Otherwise the
		// candidate is replaced only by a strictly closer rate, so ties keep the earlier entry.
		// Example: rate 0.4615 against 0.5625 and 0.5 picks 0.5 (gap 0.0385 against 0.101).
		// imgType must not be empty, or get(0) throws IndexOutOfBoundsException.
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
