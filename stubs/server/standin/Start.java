// The start command (test scope, not a test): `mvn -B test -Dtest=Start` starts the stand-ins on 127.0.0.1,
// points the app at them, launches the manifest's launcher activity under Robolectric, and prints what the
// screen shows. With -Dstart.id=... -Dstart.pw=... it logs in and prints the main screen. A screenshot is
// saved as target/start.png when Robolectric's native graphics can draw it.
package standin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import kr.co.cyvaren.Activity.Intro;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        try (StandIns standIns = StandIns.start()) {
            System.out.println("stand-ins: REST " + System.getProperty("api.base_url")
                    + (System.getProperty("mqtt.server_uri") == null ? "" : ", MQTT " + System.getProperty("mqtt.server_uri")));
            Intro intro = Phone.launch();
            Activity shown = intro;
            String id = System.getProperty("start.id");
            if (id != null) {
                show(intro);
                shown = Phone.logIn(intro, id, System.getProperty("start.pw", ""));
                long settled = System.currentTimeMillis() + 3000;   // lets the screen load its lists
                Phone.waitFor("the screen to load", () -> System.currentTimeMillis() > settled);
            }
            show(shown);
            screenshot(shown);
        }
    }

    static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", Phone.texts(activity)));
    }

    static void screenshot(Activity activity) {
        View root = activity.getWindow().getDecorView();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("screenshot: target/start.png");
        } catch (Exception | LinkageError e) {
            System.out.println("no screenshot: " + e);
        }
    }
}
