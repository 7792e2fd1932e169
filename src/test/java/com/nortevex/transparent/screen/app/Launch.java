/*
 * Starts HomeScreen the way a launcher would and prints its state instead of asserting it. It
 * resolves the app's own launch intent from the manifest and builds whichever activity class that
 * intent names. It then reads the five private slot fields by reflection, printing "empty" for
 * null, followed by the two slot labels, whether grid or menu shows, and every grid label. No apps
 * are installed first, so the output reflects only what Robolectric's package manager already
 * holds.
 */
package com.nortevex.transparent.screen.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: Robolectric, as the host, launches HomeScreen and this prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.nortevex.transparent.screen.app");
		Activity home = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		String[] slots = {"phone", "camera", "messaging", "play", "settings"};
		String[] fields = {"dial_package", "camera_package", "msg_package", "play_package", "setting_package"};
		for (int i = 0; i < slots.length; i++) {
			// getDeclaredField throws NoSuchFieldException if a slot field is renamed, which fails
			// this run.
			java.lang.reflect.Field field = HomeScreen.class.getDeclaredField(fields[i]);
			field.setAccessible(true);
			Object app = field.get(home);
			System.out.println(slots[i] + " slot: " + (app == null ? "empty" : app));
		}
		System.out.println("Play label: \"" + ((TextView) home.findViewById(R.id.playText)).getText() + "\"");
		System.out.println("Settings label: \"" + ((TextView) home.findViewById(R.id.settingText)).getText() + "\"");
		GridView grid = (GridView) home.findViewById(R.id.gridView);
		System.out.println(grid.getVisibility() == android.view.View.VISIBLE ? "grid shows" : "menu shows");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			RelativeLayout cell = (RelativeLayout) grid.getAdapter().getView(i, null, grid);
			System.out.println("grid app: " + ((TextView) cell.getChildAt(1)).getText());
		}
	}
}
