package imaginary.whatsappvideostatus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on this machine, where Robolectric is its host: launches MainActivity, prints
 * the action bar's title and saves the window as target/main-screen.png. Not a test, so plain
 * 'mvn test' skips it; run it with 'mvn test -Dtest=AppLauncher'.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // setup() runs create, start and resume and makes the window visible, so it has a size to
        // draw.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Needs a theme that gives the activity a support action bar; otherwise getTitle throws.
        System.out.println("Started " + activity.getString(R.string.app_name) + ": " + activity.getSupportActionBar().getTitle());

        // The decor view holds the whole window, action bar included; the native graphics mode
        // makes its draw paint real pixels.
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved the screen as target/main-screen.png");
    }
}
