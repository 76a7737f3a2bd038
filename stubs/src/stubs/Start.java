/*
 * The start of the app under Robolectric as its host, with the stand-in API: starts SophroServer
 * (seeded from seed.json), points SophroRepository.apiUrl at it, lets Robolectric create the
 * application and starts the manifest's launcher activity, then writes a PNG of that screen to
 * launcher.png in the working directory (target/ when run by `mvn -q test-compile exec:exec@start`)
 * and prints its path. Not a test: surefire's name patterns don't match it.
 */
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.account.SophroRepository;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(fr.tallatro.rdvsophro.SophroRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Start.class, "launcher"));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() && result.getRunCount() == 1 ? 0 : 1);
    }

    @Test
    public void launcher() throws Exception {
        SophroServer server = SophroServer.start();
        try {
            SophroRepository.apiUrl = server.url();
            String app = RuntimeEnvironment.getApplication().getPackageName();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
            if (launch == null) throw new AssertionError("no launcher activity for " + app);
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            View root = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("launcher.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(launcher.getSimpleName() + " against " + server.url() + ": " + png);
        } finally {
            server.shutdown();
        }
    }
}
