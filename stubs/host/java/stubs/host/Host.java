/*
 * Host stand-in: the part of Android that Robolectric leaves to its caller. It grants the permissions the
 * user allows, binds the app's service, starts each activity the app asks for, runs the main looper and
 * its clock while the backend answers, and saves screenshots. Used by StartApp and by the tests.
 */
package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dormelio.alsrobot.engin.bluetooth.BluetoothService;
import com.dormelio.alsrobot.utils.SoundPoolUtil;
import com.dormelio.alsrobot.utils.ToastUtil;
import com.dormelio.alsrobot.utils.Utils;
import com.dormelio.alsrobot.web.BlocklyManager;
import com.dormelio.alsrobot.web.BlocklyPassManager;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

public final class Host {
	public static BackendServer backend;
	public static BluetoothService service;

	private Host() {
	}

	/**
	 * A fresh start of the app's process: its static singletons empty again (Robolectric keeps them across
	 * tests), the backend stand-in started (once) and the app pointed at it, permissions granted, the service bound.
	 */
	public static void boot() throws Exception {
		for (Object[] f : new Object[][]{{EventBus.class, "defaultInstance"}, {BlocklyManager.class, "instance"},
				{BlocklyPassManager.class, "instance"}, {SoundPoolUtil.class, "soundPoolUtil"},
				{ToastUtil.class, "toast"}, {Utils.class, "lastClickTime"}}) {
			Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
			field.setAccessible(true);
			field.set(null, field.getType() == long.class ? (Object) 0L : null);
		}
		if (backend == null) {
			backend = BackendServer.start(0);
		}
		System.setProperty("alsrobot.server", backend.baseUrl());
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);
		service = Robolectric.setupService(BluetoothService.class);
		Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BluetoothService.class), service.onBind(new Intent(app, BluetoothService.class)));
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that {@code from} (or the application) asked for last, or returns null. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Activity from) throws ClassNotFoundException {
		Intent next = from != null ? Shadows.shadowOf(from).getNextStartedActivity() : null;
		if (next == null) {
			next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (next == null || next.getComponent() == null) {
			return null;
		}
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return launch(type, next);
	}

	/** Lets {@code millis} of app time pass in small steps, giving worker threads real time to answer. */
	public static void run(long millis) {
		ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
		for (long t = 0; t < millis; t += 100) {
			pause(5);
			main.idleFor(Duration.ofMillis(100));
		}
		main.idle();
	}

	/** Runs the main looper (clock still) until {@code done} holds, for at most ten real seconds. */
	public static boolean until(BooleanSupplier done) {
		ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			main.idle();
			if (done.getAsBoolean()) {
				return true;
			}
			pause(20);
		}
		return false;
	}

	public static File screenshot(Activity activity, File dir) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		dir.mkdirs();
		File file = new File(dir, activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
