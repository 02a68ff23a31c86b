package status.video.videostatus.jojo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import status.video.videostatus.jojo.Utils.Start;
import webservice.WebService;

/**
 * The start command (README): starts the stand-in web service, launches the launcher activity Start
 * under Robolectric, lets the program run on its own for 30 s of its clock, starting each screen it
 * asks for, and writes a PNG of each screen it shows into target/screens/. Not named *Test, so the
 * test suite leaves it out: {@code mvn -o test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    private final File screens = new File("target/screens");
    private int shown;

    @Test
    public void run() throws Exception {
        WebService.start();
        screens.mkdirs();
        Activity screen = Robolectric.buildActivity(Start.class).setup().get();
        save(screen);
        for (int step = 0; step < 300; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(screen.getPackageName())) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName(), true, getClass().getClassLoader()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                save(screen);
            }
        }
    }

    private void save(Activity activity) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shown, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppRun: wrote " + file);
    }
}
