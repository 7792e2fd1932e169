/*
 * Checks HomeScreen under Robolectric by installing apps into the shadow package manager, building
 * the activity, and then inspecting its views, started activities, toasts, wake lock and camera
 * preview. Each test installs its apps before start(), since the expectations assume HomeScreen
 * reads the package list while it is being set up. gridLabels and runPreview find HomeScreen's
 * views by position, so they depend on how the grid cells and the surfaceView container are laid
 * out. Robolectric resets the package manager and toasts between tests, so every test sets up what
 * it needs.
 */
package com.nortevex.transparent.screen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	/** Puts an app on Robolectric's package manager, with a launcher activity when asked. */
	static void install(String pkg, String label, boolean system, boolean launchable) {
		// Builds the ApplicationInfo that the package manager returns. nonLocalizedLabel supplies
		// the label without resources, and FLAG_SYSTEM marks the system apps that the tests expect
		// HomeScreen to keep out of the grid.
		ApplicationInfo app = new ApplicationInfo();
		app.packageName = pkg;
		app.nonLocalizedLabel = label;
		app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = app;
		org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		// Without this MAIN/LAUNCHER activity the package has no launch intent, which is how Beta
		// and the non-launchable Phone exercise the toast path.
		if (launchable) {
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			pm.addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(main, filter);
		}
	}

	/**
	 * Six launchable system apps whose packages fill the shortcut slots, plus Alpha (user,
	 * launchable) and Beta (user, not launchable) for the grid.
	 */
	static void installDevice() {
		install("com.android.phone", "Phone", true, true);
		install("com.android.camera2", "Camera", true, true);
		install("com.google.android.apps.messaging", "Messages", true, true);
		install("com.android.vending", "Play Store", true, true);
		install("com.android.settings", "Settings", true, true);
		install("com.android.systemui", "System UI", true, true);
		install("com.example.alpha", "Alpha", false, true);
		install("com.example.beta", "Beta", false, false);
	}

	static HomeScreen start() {
		// setup() runs create, start and resume, so the scan, the views and the wake lock are all
		// in place when this returns.
		return Robolectric.buildActivity(HomeScreen.class).setup().get();
	}

	static List<String> gridLabels(HomeScreen home) {
		GridView grid = (GridView) home.findViewById(R.id.gridView);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh cell, and child 1 of each cell is
			// read as its label.
			RelativeLayout cell = (RelativeLayout) grid.getAdapter().getView(i, null, grid);
			labels.add(((TextView) cell.getChildAt(1)).getText().toString());
		}
		return labels;
	}

	@Test
	public void startShowsMenuBannerAndHoldsWakeLockWhileResumed() {
		ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
		HomeScreen home = controller.get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.menuLayout).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.gridView).getVisibility());
		ImageView menu = (ImageView) home.findViewById(R.id.imageView4);
		assertEquals(R.drawable.menu, shadowOf(menu.getDrawable()).getCreatedFromResId());
		assertTrue(((LinearLayout) home.findViewById(R.id.adlayout)).getChildAt(0) instanceof AdView);
		// Treats the latest wake lock Robolectric saw as HomeScreen's own. It then checks that the
		// lock follows resume and pause and is released after destroy.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.pause();
		assertFalse(lock.isHeld());
		controller.resume();
		assertTrue(lock.isHeld());
		controller.pause().stop().destroy();
		assertFalse(lock.isHeld());
	}

	@Test
	public void scanPutsUserAppsInGridAndSystemAppsInTheirSlots() {
		installDevice();
		HomeScreen home = start();
		List<String> labels = gridLabels(home);
		assertTrue(labels.contains("Alpha"));
		assertTrue(labels.contains("Beta"));
		// System apps must stay out of the grid whether or not they took a slot.
		for (String system : new String[] {"Phone", "Camera", "Messages", "Play Store", "Settings", "System UI"}) {
			assertFalse(system, labels.contains(system));
		}
		GridView grid = (GridView) home.findViewById(R.id.gridView);
		RelativeLayout cell = (RelativeLayout) grid.getAdapter().getView(labels.indexOf("Alpha"), null, grid);
		// The icon has view id 2 and a height of a quarter of the screen width; for example, 1080
		// pixels wide gives 270. The label is anchored BELOW that same id 2.
		ImageView icon = (ImageView) cell.findViewById(2);
		int width = home.getResources().getDisplayMetrics().widthPixels / 4;
		assertEquals(width, icon.getLayoutParams().height);
		assertEquals(2, ((RelativeLayout.LayoutParams) cell.getChildAt(1).getLayoutParams()).getRules()[RelativeLayout.BELOW]);
		// Play Store and Settings show their labels in their slots, and all five shortcut images
		// must have a drawable.
		assertEquals("Play Store", ((TextView) home.findViewById(R.id.playText)).getText().toString());
		assertEquals("Settings", ((TextView) home.findViewById(R.id.settingText)).getText().toString());
		for (int id : new int[] {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.playBtn, R.id.settingBtn}) {
			assertTrue(((ImageView) home.findViewById(id)).getDrawable() != null);
		}
	}

	@Test
	public void shortcutButtonsStartTheirApps() {
		installDevice();
		HomeScreen home = start();
		int[] buttons = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.playBtn, R.id.settingBtn};
		String[] packages = {"com.android.phone", "com.android.camera2", "com.google.android.apps.messaging",
				"com.android.vending", "com.android.settings"};
		for (int i = 0; i < buttons.length; i++) {
			// getNextStartedActivity removes the intent it returns, so each click is matched with
			// its own package in button order.
			home.findViewById(buttons[i]).performClick();
			assertEquals(packages[i], shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
		}
	}

	@Test
	public void shortcutButtonsToastWhenTheirSlotIsEmptyOrHasNoLaunchActivity() {
		// Phone is installed but not launchable and Camera is absent, covering both ways a slot
		// can fail.
		install("com.android.phone", "Phone", true, false);
		HomeScreen home = start();
		for (int button : new int[] {R.id.imageView1, R.id.imageView2}) {
			home.findViewById(button).performClick();
			assertNull(shadowOf(home).getNextStartedActivity());
			assertEquals("not found", ShadowToast.getTextOfLatestToast());
			// The reset makes the second button raise its own toast instead of passing on the
			// first one's.
			ShadowToast.reset();
		}
	}

	@Test
	public void menuButtonShowsGridAndBackReturnsThenFinishes() {
		HomeScreen home = start();
		View menuLayout = home.findViewById(R.id.menuLayout);
		View grid = home.findViewById(R.id.gridView);
		home.findViewById(R.id.imageView4).performClick();
		assertEquals(View.GONE, menuLayout.getVisibility());
		assertEquals(View.VISIBLE, grid.getVisibility());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only swaps the grid for the menu; the second, from the menu, finishes the
		// activity.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.VISIBLE, menuLayout.getVisibility());
		assertEquals(View.GONE, grid.getVisibility());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}

	@Test
	public void gridTapStartsAppOrToastsWhenItHasNoLaunchIntent() {
		installDevice();
		HomeScreen home = start();
		List<String> labels = gridLabels(home);
		GridView grid = (GridView) home.findViewById(R.id.gridView);
		// performItemClick needs no view here, and the position comes from the label list, which
		// follows adapter order.
		grid.performItemClick(null, labels.indexOf("Alpha"), 0);
		assertEquals("com.example.alpha", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
		grid.performItemClick(null, labels.indexOf("Beta"), 0);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("not found", ShadowToast.getTextOfLatestToast());
	}

	/** Drives the preview that HomeScreen adds into surfaceView, offering the given sizes. */
	static HomeScreen.CameraSurface runPreview(HomeScreen home, int[][] sizes) {
		// The CameraSurface is taken as surfaceView's first child. Its holder is Robolectric's
		// fake, so the surface events are fired by hand.
		HomeScreen.CameraSurface view = (HomeScreen.CameraSurface) ((ViewGroup) home.findViewById(R.id.surfaceView)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
		for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
			// surfaceCreated is expected to open the camera into view.camera, which must exist
			// before its parameters can be seeded.
			callback.surfaceCreated(holder);
		}
		Camera camera = view.camera;
		Camera.Parameters parameters = camera.getParameters();
		// initSupportedPreviewSizes clears the shadow's default list, so only the given sizes are
		// offered.
		shadowOf(parameters).initSupportedPreviewSizes();
		for (int[] size : sizes) {
			shadowOf(parameters).addSupportedPreviewSize(size[0], size[1]);
		}
		// surfaceChanged, with format 0 and an 800 by 480 surface, is where the preview picks its
		// size and starts.
		holder.emitSurfaceChanged(0, 800, 480);
		return view;
	}

	@Test
	public void previewOpensTakesWidestFittingSizeAndReleases() {
		HomeScreen.CameraSurface view = runPreview(start(), new int[][] {{640, 480}, {800, 480}, {1280, 720}});
		Camera camera = view.camera;
		ShadowCamera shadow = shadowOf(camera);
		// Of 640x480, 800x480 and 1280x720 against an 800-wide surface, 1280 is too wide, leaving
		// 800x480 as the widest. The preview is also expected to be rotated 90 degrees.
		assertEquals(800, shadowOf(camera.getParameters()).getPreviewWidth());
		assertEquals(480, shadowOf(camera.getParameters()).getPreviewHeight());
		assertEquals(90, shadow.getDisplayOrientation());
		assertTrue(shadow.isPreviewing());
		// Destroying the surface must stop the preview and release the camera.
		view.surfaceDestroyed(view.getHolder());
		assertFalse(shadow.isPreviewing());
		assertTrue(shadow.isReleased());
	}

	@Test
	public void previewFallsBackWhenNoSizeFitsTheWidth() {
		Camera camera = runPreview(start(), new int[][] {{1280, 720}, {1920, 1080}}).camera;
		// Both offered sizes exceed the 800 width, so the expected 480 by 320 comes from the
		// fallback rather than the list, and the preview still starts.
		assertEquals(480, shadowOf(camera.getParameters()).getPreviewWidth());
		assertEquals(320, shadowOf(camera.getParameters()).getPreviewHeight());
		assertTrue(shadowOf(camera).isPreviewing());
	}
}
