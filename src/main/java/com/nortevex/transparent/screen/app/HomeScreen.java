/*
 * Shows a home screen that has a live camera preview behind it, an ad banner, a row of fixed
 * shortcut buttons and a grid of user-installed apps. onCreate scans the installed apps once. Some
 * preinstalled apps fill the shortcut buttons, and all others go into a list that both the grid
 * adapter and the grid click handler index. Every click ends in launch. menuSelected records
 * whether the shortcut menu or the grid is showing: the menu button switches to the grid, and Back
 * switches back or finishes. The inner CameraSurface ties the camera to its surface, opening it on
 * create, setting it up and starting the preview on change, and releasing it on destroy.
 */
package com.nortevex.transparent.screen.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.nortevex.transparent.screen.app.data.PackageData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeScreen extends Activity
{
	private GridView grid;
	private RelativeLayout menuLayout;
	private ImageButton menu, cameraBtn, dial, msg;
	/**
	 * True while menuLayout is shown and the grid hidden; the menu button sets it false and Back
	 * sets it true again.
	 */
	private boolean menuSelected = true;
	private RelativeLayout surface;
	private CameraSurface cameraSurface;
	private PowerManager.WakeLock mWakeLock;

	private TextView playText, settingText;
	private ImageView playBtn, settingBtn;
	private AdView adview;
	private LinearLayout adLayout;
	
	private String dial_package, camera_package, msg_package, play_package, setting_package;

	/**
	 * Filled only in onCreate with non-system apps in scan order; this same list is given to the
	 * adapter and read by the grid click handler.
	 */
	private ArrayList<PackageData> arrayList = new ArrayList<PackageData>();
	private StartAppAd startAppAd = new StartAppAd(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Keeps the screen bright for the preview while the screen is shown: it is released in
		// onPause and taken again in onResume. It is not reference counted, so the acquire in
		// onCreate and the release in onDestroy add no extra holds.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
		mWakeLock.setReferenceCounted(false);
		
		
		StartAppAd.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID"); 
		setContentView(R.layout.home_screen);
		StartAppAd.showSplash(this, savedInstanceState); 
		
		adview = new AdView(this);
		adLayout = (LinearLayout) findViewById(R.id.adlayout);
		
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId("YOUR_AD_UNIT_ID");
		adLayout.addView(adview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);

		surface = (RelativeLayout) findViewById(R.id.surfaceView);
		// The preview surface is built with the application context and added to the layout, so
		// its callbacks start once the view's surface exists.
		cameraSurface = new CameraSurface(getApplicationContext()); 
		surface.addView(cameraSurface);
		mWakeLock.acquire();

		grid = (GridView) findViewById(R.id.gridView);
		menuLayout = (RelativeLayout) findViewById(R.id.menuLayout);
		settingBtn = (ImageView) findViewById(R.id.settingBtn);
		playBtn = (ImageView) findViewById(R.id.playBtn);
		
		settingText = (TextView) findViewById(R.id.settingText);
		playText = (TextView) findViewById(R.id.playText);
		dial = (ImageButton) findViewById(R.id.imageView1);
		cameraBtn = (ImageButton) findViewById(R.id.imageView2);
		msg = (ImageButton) findViewById(R.id.imageView3);
		
		
		// user apps go into the grid; well-known system apps fill the fixed shortcut buttons
		PackageManager pm1 = getPackageManager();
		List<ApplicationInfo> packages = pm1
		        .getInstalledApplications(PackageManager.GET_META_DATA);
		// Each app takes exactly one path, and a system app fills at most one slot, the first
		// branch it matches. If several apps match the same branch, the one scanned last
		// overwrites the earlier one.
		for (ApplicationInfo packageInfo : packages)
		{
			if (isSystemPackage(packageInfo))
			{
				Log.e("packageInfo.loadLabel(pm).toString()",packageInfo.loadLabel(pm1).toString());
				Log.e("packageInfo.packageName",packageInfo.packageName);
				if(packageInfo.packageName.equals("com.android.phone"))
				{
					Drawable icon = packageInfo.loadIcon(pm1);
					dial.setImageDrawable(icon);
					dial_package = packageInfo.packageName;
				}
				else if(packageInfo.loadLabel(pm1).toString().equals("Camera"))
				{
					 Drawable icon = packageInfo.loadIcon(pm1);
					cameraBtn.setImageDrawable(icon);
					camera_package = packageInfo.packageName;
				}
				else if(packageInfo.packageName.contains("messaging"))
				{
					Drawable icon = packageInfo.loadIcon(pm1);
					msg.setImageDrawable(icon);
					msg_package = packageInfo.packageName;
				}
				else if(packageInfo.packageName.equals("com.android.vending"))
				{
					Drawable icon = packageInfo.loadIcon(pm1);
					playBtn.setImageDrawable(icon);
					playText.setText((packageInfo.loadLabel(pm1)).toString());
					play_package = packageInfo.packageName;
				}
				else if(packageInfo.packageName.equals("com.android.settings"))
				{
					Drawable icon = packageInfo.loadIcon(pm1);
					settingBtn.setImageDrawable(icon);
					settingText.setText((packageInfo.loadLabel(pm1)).toString());
					setting_package = packageInfo.packageName;
				}
			}
			else {
				// Every non-system app is listed, including any without a launch activity;
				// clicking one of those ends in the toast from launch.
				arrayList.add(new PackageData(packageInfo.loadLabel(pm1).toString(),
						packageInfo.loadIcon(pm1), packageInfo.packageName));
			}
		}

		menu = (ImageButton) findViewById(R.id.imageView4);
		menu.setImageResource(R.drawable.menu);
		
		dial.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				// dial_package is set only if the scan found com.android.phone. The other shortcut
				// fields are likewise set only when their scan finds a match; launch shows a toast for an
				// empty slot or an app without a launch activity.
				launch(dial_package);
					
			}

		});
		
		msg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				launch(msg_package);
					
			}

		});
		cameraBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				launch(camera_package);
					
			}

		});
		
		
		menu.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Hides the shortcut menu and shows the grid; Back in onKeyDown undoes this.
				menuSelected = false;
				menuLayout.setVisibility(View.GONE);
				grid.setVisibility(View.VISIBLE);
			}

		});
		
		settingBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				launch(setting_package);
				
			}
		});
		
		playBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				launch(play_package);
				
			}
		});
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); 

		// A quarter of the screen width, for example 1080 / 4 = 270 pixels, which the adapter uses
		// as each icon's height and each label's maximum width.
		int columnWidth = displayMetrics.widthPixels / 4;
		GridViewAdapter adapter = new GridViewAdapter(this, arrayList, columnWidth);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				// position indexes the same list the adapter shows, so grid positions match list
				// positions.
				launch(arrayList.get(position).packageName);
			
			}
		});

	}

	private void launch(String packageName)
	{
		// Any exception from looking up or starting the launch intent, including a missing package
		// or one with no launcher entry, becomes the same toast.
		try {
			Intent launchIntent = getPackageManager()
					.getLaunchIntentForPackage(packageName);
			startActivity(launchIntent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "not found", Toast.LENGTH_LONG).show();
		}
	}

	private boolean isSystemPackage(ApplicationInfo packageInfo)
	{
		// A set FLAG_SYSTEM bit marks an app installed on the system image; only these can fill
		// the shortcut slots.
		if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mWakeLock.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The key code is read from the event; it is the same value as the keyCode parameter.
		switch (event.getKeyCode())
		{
		case KeyEvent.KEYCODE_BACK:

			// Back from the grid only returns to the menu; Back from the menu shows the StartApp
			// back ad and then finishes.
			if (!menuSelected) {
				menuSelected = true;
				menuLayout.setVisibility(View.VISIBLE);
				grid.setVisibility(View.GONE);
			} else {
				startAppAd.onBackPressed(); 
				finish();
			}
			// Returning true consumes Back, so the default finish does not also run.
			return true;

		}

		// Other keys, such as volume, go on to the system.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Acts as its own SurfaceHolder callback, so the camera is opened, configured and released by
	 * the surface's lifecycle rather than the activity's.
	 */
	class CameraSurface extends SurfaceView implements SurfaceHolder.Callback
	{

		Camera camera;
		SurfaceHolder holder;

		CameraSurface(Context context)
		{
			super(context);
			// Any failure while registering the callback is dropped, and the surface then never
			// drives the camera.
			try
			{
				holder = getHolder();
				holder.addCallback(this);
				// Push-buffer surfaces are required for camera preview on older Android versions;
				// newer versions ignore this setting.
				holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
			catch (Exception e1)
			{

			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder)
		{
			try
			{
				// A camera left over from an earlier surface is stopped and released first, since
				// Camera.open fails while the camera is still held.
				if (camera != null)
				{
					try
					{
						camera.stopPreview();
					}
					catch (Exception e)
					{

					}
					try
					{
						camera.release();
					}
					catch (Exception e)
					{

					}
					camera = null;

				}

				// If opening or attaching fails, the catch below releases whatever was opened and
				// leaves camera null.
				camera = Camera.open();
				camera.setPreviewDisplay(holder);

			}
			catch (Exception e)
			{

				// With camera left null, surfaceChanged then fails at getParameters, logs the
				// error and shows no preview.
				try
				{
					if (camera != null)
					{
						try
						{
							camera.stopPreview();
						}
						catch (Exception e1)
						{

						}
						try
						{
							camera.release();
						}
						catch (Exception e1)
						{

						}
						camera = null;

					}
				}
				catch (Exception e1)
				{

				}

			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder)
		{
			try
			{
				// The null check makes a second destroy, or a destroy after a failed open, do
				// nothing.
				if (camera != null)
				{
					try
					{
						camera.stopPreview();
					}
					catch (Exception e)
					{

					}
					try
					{
						camera.release();
					}
					catch (Exception e)
					{

					}
					camera = null;

				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
		{
			try
			{
				// This throws if the camera failed to open, which skips all setup through the
				// outer catch.
				Camera.Parameters parameters = camera.getParameters();

				try
				{
					// A bestw of 0 means no size is chosen yet; bff is only compared once bestw is
					// nonzero.
					int bestw = 0;
					int besth = 0;
					float bff = 0;
					List<Camera.Size> supportedSizes = Compatibility.getSupportedPreviewSizes(parameters);
					// For example, an 800x480 surface gives ff = 1.667.
					float ff = (float) w / h;
					Log.d("", "Screen res: w:" + w + " h:" + h + " aspect ratio:" + ff);
					// pick the widest preview size not wider than the surface, preferring a close aspect ratio
					Iterator<Camera.Size> itr = supportedSizes.iterator();
					while (itr.hasNext())
					{
						Camera.Size element = itr.next();

						float cff = (float) element.width / element.height;
						Log.d("Deels", "Candidate camera element: w:" + element.width + " h:" + element.height
						        + " aspect ratio:" + cff);
						// A size is taken when none is chosen yet or its ratio is at least as close
						// to ff as the best so far, its width fits w, and it is no narrower than
						// bestw. Example: an 800x480 surface is offered 640x480, 800x480 and
						// 1280x720 in that order. 640x480 is taken, then 800x480, and 1280x720 is
						// too wide. The result depends on list order.
						if ((bestw == 0 || Math.abs(ff - cff) <= Math.abs(ff - bff)))
						{
							if (element.width <= w)
							{
								if (element.width >= bestw)
								{
									bff = cff;
									bestw = element.width;
									besth = element.height;
								}
							}
						}
					}
					Log.d("Deels", "Chosen camera element: w:" + bestw + " h:" + besth + " aspect ratio:" + bff);
					// No supported size fit within the surface width, so a fixed 480x320 is used.
					if (bestw == 0 || besth == 0)
					{
						Log.d("Deels", "Using default camera parameters!");
						bestw = 480;
						besth = 320;
					}
					parameters.setPreviewSize(bestw, besth);

					

					// The back camera is mounted at 90 degrees, so each display rotation turns the
					// preview back by as much: natural portrait needs a 90-degree turn.
					switch (getWindowManager().getDefaultDisplay().getRotation())
					{
					case Surface.ROTATION_0:
						camera.setDisplayOrientation(90);
						break;
					case Surface.ROTATION_90:
						camera.setDisplayOrientation(0);
						break;
					case Surface.ROTATION_180:
						camera.setDisplayOrientation(270);
						break;
					case Surface.ROTATION_270:
						camera.setDisplayOrientation(180);
						break;
					default:
						break;
					}
				}
				catch (Exception ex)
				{
					// If size selection or orientation throws, the preview still starts at
					// 480x320.
					parameters.setPreviewSize(480, 320);
				}

				// Parameters must be applied before startPreview so the preview uses the chosen
				// size.
				camera.setParameters(parameters);
				camera.startPreview();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

		}
	}
	
	@Override
    protected void onPause() {
        super.onPause();
         
        startAppAd.onPause();
        // Releasing here lets the screen sleep while the activity is not in front.
        mWakeLock.release();
 
    }
 
    @Override
    protected void onResume() {
        super.onResume();
         
        startAppAd.onResume();
        // Taken again each time the activity returns to the front, paired with the release in
        // onPause.
        mWakeLock.acquire();
 
    }

}
