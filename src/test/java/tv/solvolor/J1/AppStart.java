package tv.solvolor.J1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import app.publish.PublishRun;
import server.ReplacementServer;
import tv.solvolor.J1._VIEW.LOADING;

/**
 * The README's start command (not part of `mvn test`): the app started as Android starts it, run
 * for app.seconds (default 10) against the replacement server, then a PNG of its screen. app.role
 * picks the build: LU (the member app, ChatConfig's own), LA (the host app) or UU (watch and publish).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = PublishRun.Build.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    @Test
    public void start() throws Exception {
        try {
            LOADING loading = PublishRun.start(System.getProperty("app.role", "LU"));
            AppRun.run(Long.getLong("app.seconds", 10) * 1000);
            View root = loading.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
        } finally {
            ReplacementServer.stop();
        }
    }
}
