/*
 * Launches the app as the launcher would, checks the first-run main screen, then draws that screen
 * into a PNG file. The screen class is resolved at run time from the launch intent's component, so
 * this test does not name the main activity. NATIVE graphics mode lets drawing produce real
 * pixels, and the qualifiers fix the screen size for the picture.
 */
package co.meldaza;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the host has created the manifest's Application; the launcher activity is found from
 * the manifest's MAIN/LAUNCHER filter, started as a phone does and drawn to target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void firstRunShowsTakeTestAndSelectLevel() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage looks up the activity carrying the launcher filter for this
        // package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        // With nothing stored yet, take-test and select-level are shown and continue is gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.takeTest).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.selectLevel).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.continueWithLast).getVisibility());

        View screen = main.getWindow().getDecorView();
        // The decor view was laid out by setup. At 360 by 640 dp and xhdpi's factor of 2, the
        // picture is 720 by 1280 pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screens/main.png");
        // mkdirs creates target/screens when it is missing and does nothing when it already
        // exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
