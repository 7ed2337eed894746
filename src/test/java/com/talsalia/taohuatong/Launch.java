/*
 * Starts an AppServer on port 0 and points Configure.server_url at its port, installs two contacts
 * and the Linphone service, then launches the activity named by the package's launch intent. After
 * idling the main looper for about two seconds, it renders the window to target/launch.png. It
 * then prints the visible text of the window and of the latest dialog, if any, and stops the
 * server.
 */
package com.talsalia.taohuatong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsalia.taohuatong.entity.Configure;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.service.LinphoneService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/**
 * The start example (`mvn -B test -Dtest=Launch`): does the host's part and launches the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		AppServer server = AppServer.start(0);
		Configure.server_url = "http://127.0.0.1:" + server.port() + "/";
		Phones.install(new String[] { "张三", "13800000001" }, new String[] { "Alice", "13800000002" });
		Robolectric.buildService(LinphoneService.class).create();
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity main = Robolectric.buildActivity(Class.forName(start.getComponent().getClassName())
				.asSubclass(Activity.class), start).setup().get();
		// 100 rounds of idling with 20 ms sleeps, about two seconds in all, let work finished on
		// other threads post back and run on the main looper.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View root = main.getWindow().getDecorView();
		// NATIVE graphics mode lets the decor view draw into a real bitmap at its laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		print(root);
		if (ShadowDialog.getLatestDialog() != null) {
			print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		}
		server.stop();
	}

	private static void print(View view) {
		// Prints a TextView only if it has text and some part of it is visible, then recurses into
		// every child of a group.
		if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
