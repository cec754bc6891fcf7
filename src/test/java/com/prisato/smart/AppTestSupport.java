package com.prisato.smart;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import java.util.concurrent.Callable;

import stubserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/** The server replacement behind the JVM's http proxy, and waiting on the paused main looper. */
public final class AppTestSupport {
	private static ContentServer server;

	public static synchronized void startServer() throws Exception {
		if (server == null) {
			server = ContentServer.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
	}

	/** The manifest's launcher entries in its order, each as the intent that the launcher starts it with. */
	public static List<Intent> launcherEntries() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		final List<String> manifestOrder = new ArrayList<String>();
		for (ActivityInfo declared : pm.getPackageInfo(launch.getPackage(), PackageManager.GET_ACTIVITIES).activities) {
			manifestOrder.add(declared.name);
		}
		List<ResolveInfo> found = pm.queryIntentActivities(launch, 0);
		found.sort(Comparator.comparing((ResolveInfo e) -> manifestOrder.indexOf(e.activityInfo.name)));
		List<Intent> entries = new ArrayList<Intent>();
		for (ResolveInfo info : found) {
			entries.add(new Intent(launch).setClassName(info.activityInfo.packageName, info.activityInfo.name));
		}
		return entries;
	}

	/** Runs the main looper until the condition holds, or fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			idleFor(20);
		}
	}

	/** Lets background requests run for ms milliseconds while the main looper delivers them. */
	public static void idleFor(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * Runs the main looper until no request, cache update or image load of the app is left
	 * running and no answer waits to be delivered.
	 */
	public static void settle() throws Exception {
		waitFor(() -> {
			boolean quiet = !busy() && shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			return quiet;
		});
	}

	private static boolean busy() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				if (e.getClassName().startsWith("com.prisato.network.") || e.getClassName().startsWith("com.prisato.smart.base.BaseFragment")
						|| e.getClassName().contains("LoadAndDisplayImageTask")) {
					return true;
				}
			}
		}
		return false;
	}
}
