/*
 * The start command's entry (see README): runs the app under Robolectric, its host here, from the launcher,
 * against the backend stand-in. It follows each activity the app starts, printing the screen's name and
 * saving its screenshot under target/screens/.
 */
package stubs.host;

import android.app.Activity;
import android.content.Intent;

import com.dormelio.alsrobot.ui.enter_ad.EnterADActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w820dp-h480dp-land-mdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		Host.boot();
		Activity screen = Host.launch(EnterADActivity.class, new Intent(Intent.ACTION_MAIN));
		while (screen != null) {
			Host.run(500);
			System.out.println("screen: " + screen.getClass().getName() + " -> "
					+ Host.screenshot(screen, new File("target/screens")));
			Host.run(5000);
			screen = Host.follow(screen);
		}
		Host.backend.stop();
	}
}
