/*
 * Walks the app from its launcher activity the way a device would, following each activity it
 * starts for up to 20 screens. Between screens it runs the main looper in 100 ms steps while
 * asynchronous work completes, then builds the next activity from the started intent and prints
 * the visible texts of each screen. Finally it draws the last screen's view tree into a PNG.
 */
package com.zalrofen.pray;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.pray.ui.activity.EntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start here: `mvn -q test -Dtest=Start`. Starts the backend stand-in, launches the
 * launcher activity and does the host's part (runs the main looper, starts each activity the app
 * starts), prints each screen and writes the last one to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		Activity screen = launch(new Intent(RuntimeEnvironment.getApplication(), EntryActivity.class));
		// The walk stops after 20 screens, so screens that keep starting each other still end the
		// run.
		for (int step = 0; step < 20; step++) {
			Intent next = null;
			// Up to 100 rounds of 100 ms of looper time, about ten seconds of app time, are spent
			// waiting for the next start. The short real sleep gives background threads time to
			// post their results.
			for (int i = 0; i < 100 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				Thread.sleep(10);
			}
			if (next == null) {
				break;
			}
			screen = launch(next);
		}
		View root = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the picture matches what the last
		// screen drew.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("last screen written to target/start.png");
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(Intent intent) throws Exception {
		// The class is loaded from the intent's component name, so only explicit intents can be
		// followed.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// The main looper is idled once more so that posted work shows before the texts are read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + type.getSimpleName() + ": " + texts);
		return activity;
	}

	private static void collect(View view, List<String> texts) {
		// Hidden views and their whole subtrees are skipped, so only visible, non-empty texts are
		// collected, in tree order.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
