/*
 * Launch screen that shows a centered splash image on black, then hands off either to the game
 * activity or to the expansion-file download activity. onCreate builds the view first, then reads
 * the ObbURL meta-data. Without that entry, or when the file at GodsHelper.GetObbPath already
 * exists, QianqiActivity starts directly. Otherwise the URL is expanded and passed with the target
 * folder and file name to DownloadObbActivity, which is also given QianqiActivity as the next
 * activity.
 */
package gods.qianqi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import gods.common.DownloadObbActivity;
import gods.common.GodsHelper;

import java.io.File;
import java.io.InputStream;

public class BootActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Must run before any content is set, because Android accepts requestWindowFeature only
		// before setContentView.
		Initialize();
		
		String obbUrl = GodsHelper.getMetaDataValue(this, "ObbURL");
		if(obbUrl != null)
		{
			String obbPath = GodsHelper.GetObbPath(this);
			File file = new File(obbPath);
			if(file.exists())
			{
				StartUnityActivity();
			}else
			{
				StartDownloadActivity(obbUrl);
			}
		}else
		{
			StartUnityActivity();
		}
	}
	
	void Initialize()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
		// Zero resource ids turn off the transition animation, so the splash appears without one.
		overridePendingTransition(0, 0);
	    
		FrameLayout frameLayout =new FrameLayout(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameLayout.setBackgroundColor(Color.BLACK);
		
		ImageView imageView = new ImageView(this);
		
		//Show splash picture
		{
			FrameLayout.LayoutParams tparams = new FrameLayout.LayoutParams(512, 256);
			tparams.gravity = Gravity.CENTER;
			InputStream is;
			// Any failure opening or decoding the asset is swallowed, so the screen then shows
			// only black around an empty image view.
			try
			{
				is = this.getAssets().open("bin/Data/splash.png"); 
				
		        BitmapFactory.Options  options = new BitmapFactory.Options();
		        options.inPreferredConfig = Config.ARGB_8888; 
		        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		        is.close();
		        
		        imageView.setImageBitmap(bitmap); 
		        
			}catch(Exception e){}
			
			frameLayout.addView(imageView, tparams);
		}
		
		setContentView(frameLayout, params);
	}
	
	void StartUnityActivity()
	{
		Intent intent = new Intent(this, QianqiActivity.class);
		startActivity(intent);
	}
	
	void StartDownloadActivity(String url)
	{
		// The meta-data URL is a format pattern filled with the package name first, then the
		// version code. For example, "%s_%s" becomes the package name, an underscore and the
		// version code.
		String downloadUrl = String.format(url, 
				getPackageName(), GodsHelper.GetVersionCode(this));
		
		File file = new File(GodsHelper.GetObbPath(this));
		
		Intent intent = new Intent(this, DownloadObbActivity.class);
		intent.putExtra("DownloadUrlKey", downloadUrl);
		// The OBB path is split into its folder and file name because the download activity takes
		// them as separate extras.
		intent.putExtra("SavePathKey", file.getParent());
		intent.putExtra("FileNameKey", file.getName());
		intent.putExtra("NextActivity", QianqiActivity.class.getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// NO_HISTORY keeps the download screen out of the back stack once it moves on.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		
		startActivity(intent);
	}
}
