/*
 * Runs the launcher activity under Robolectric with native graphics on a fixed 360×640 dp xhdpi
 * screen, then draws its decor view to a PNG and walks the view tree for visible text.
 */
package ua.com.priredor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command (`mvn test -Dtest=StartApp`; the normal test run leaves it out):
 * starts the launcher activity the manifest names, with the backend stand-in on loopback, saves a
 * screenshot of the first screen to target/start-screen.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is looked up from the launch intent, so the command follows whichever launcher
        // activity the manifest declares.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and the first layout, and visible attaches the window
        // so the decor view has a size to draw.
        Activity activity = Robolectric.buildActivity(main, launcher).setup().visible().get();
        // Runs main-looper work due within the next two seconds of simulated time, so delayed work
        // and the backend answers land before the screenshot.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's own size; for w360dp at xhdpi's density of 2 the width
        // is 720 px.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // A relative path, so the file is written under the directory the test runs in.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + main.getName() + "; screenshot: " + file.getAbsolutePath());
        printTexts(window);
    }

    private static void printTexts(View view) {
        // isShown is false for a view that is hidden itself or under a hidden parent, so only
        // on-screen text is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become spaces, so each text prints as one indented line.
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
