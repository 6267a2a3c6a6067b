/*
 * The TV box stand-in switched on by stubs/run: it launches the app, presses the keys named in the
 * system property box.keys one by one, and after each prints the screen's visible text and saves a
 * PNG of it under target/box. Like a box's storage, the app's preferences are kept from one run to
 * the next (in target/box-storage.properties).
 */
package box;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoxRun {

    private static final File STORAGE = new File("target/box-storage.properties");

    @Test
    public void run() throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Properties stored = new Properties();
        if (STORAGE.exists()) {
            try (InputStream in = new FileInputStream(STORAGE)) {
                stored.load(in);
            }
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : stored.stringPropertyNames()) {
            String value = stored.getProperty(key);
            if (value.startsWith("int:")) {
                editor.putInt(key, Integer.parseInt(value.substring(4)));
            } else {
                editor.putString(key, value.substring(4));
            }
        }
        editor.commit();
        TvBox box = TvBox.launch();
        show(box, 0, "start");
        int step = 0;
        for (String key : System.getProperty("box.keys", "").trim().split("\\s+")) {
            if (!key.isEmpty()) {
                box.press(key);
                show(box, ++step, key);
            }
        }
        stored.clear();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            stored.setProperty(entry.getKey(), (entry.getValue() instanceof Integer ? "int:" : "str:") + entry.getValue());
        }
        try (OutputStream out = new FileOutputStream(STORAGE)) {
            stored.store(out, "the box's storage: the app's preferences");
        }
    }

    private static void show(TvBox box, int step, String key) throws Exception {
        File png = new File(String.format("target/box/%02d-%s.png", step, key));
        box.screenshot(png);
        System.out.println("== " + key + " (" + png + ")");
        for (String text : box.screenText()) {
            System.out.println("   " + text);
        }
    }
}
