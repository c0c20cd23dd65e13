package com.weltelor;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.widget.EditText;

import appserver.AppServer;

/**
 * Base of the app's tests: a fresh stubs/server on 127.0.0.1 for each test, HttpUrls pointed at it, and waits that
 * let Volley's answers reach the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppServer.start(0);
		setUrl("http://127.0.0.1:" + server.port() + "/");
	}

	@org.junit.After
	public void stopServer() {
		server.stop();
	}

	/** HttpUrls reads the setting once; each test's server has its own port. */
	protected static void setUrl(String url) throws Exception {
		java.lang.reflect.Field f = com.weltelor.utils.HttpUrls.class.getDeclaredField("url");
		f.setAccessible(true);
		f.set(null, url);
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** Waits for a toast with this text. */
	protected static void waitToast(String text) throws InterruptedException {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Types on the field one key at a time at its end, as a keypad does; '\b' is the delete key. */
	protected static void keys(EditText field, String keys) {
		for (char c : keys.toCharArray()) {
			Editable text = field.getText();
			if (c == '\b') {
				text.delete(text.length() - 1, text.length());
			} else {
				text.append(c);
			}
		}
	}

	/** Live Volley network threads; each request queue starts four. */
	protected static long volleyThreads() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
	}

	/** Waits until the activity starts another one, and returns that intent. */
	protected static Intent waitStarted(Activity a) throws InterruptedException {
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}
}
