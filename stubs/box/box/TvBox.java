/*
 * Stand-in for the TV box and its remote control, a device that can't be had here. Under
 * Robolectric it launches the app the way the box's launcher does (the manifest's launcher intent),
 * delivers remote-control keys to the focused window as the box's input system does (pre-IME, then
 * the view tree, then focus navigation for the arrow keys), lets the main looper and the network
 * settle after each key, and reads the screen back as text and as a PNG. While time passes it does
 * what the device does unasked: its display frames move scrolling views on, and its decoder plays
 * any stream it is given (prepared at once, 90 minutes long, its position moving with the clock).
 */
package box;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class TvBox {

    /** Simulated time a key is given to take effect, and the time the word "wait" gives. */
    static final long KEY_MILLIS = 2000;
    static final long WAIT_MILLIS = 10000;
    /** The length of every stream the box plays. */
    static final int STREAM_MILLIS = 90 * 60 * 1000;

    public final Activity activity;
    private int toastsSeen;
    /** Per VideoView: the stream it was prepared for and the position the box left it at. */
    private final Map<VideoView, Object[]> streams = new WeakHashMap<>();

    private TvBox(Activity activity) {
        this.activity = activity;
    }

    /** Starts the app from the launcher intent of its manifest and lets it settle. */
    public static TvBox launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A box has no touch screen, so its windows are never in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(STREAM_MILLIS, 0));
        Class<? extends Activity> activityClass;
        try {
            activityClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        TvBox box = new TvBox(Robolectric.buildActivity(activityClass, launcher).setup().get());
        box.settle(WAIT_MILLIS);
        return box;
    }

    /** Presses a remote-control key named as KeyEvent names it without "KEYCODE_", or waits for "wait". */
    public void press(String key) {
        if (key.equalsIgnoreCase("wait")) {
            settle(WAIT_MILLIS);
            return;
        }
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            throw new IllegalArgumentException("no such key: " + key);
        }
        toastsSeen = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        long now = SystemClock.uptimeMillis();
        deliver(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        deliver(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
        settle(KEY_MILLIS);
    }

    public void press(String... keys) {
        for (String key : keys) {
            press(key);
        }
    }

    /**
     * Runs the main looper through the given simulated time, giving the network real time too, and
     * then on, without moving the clock, until no exchange with the network is under way.
     */
    public void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (View root : windows()) {
                deviceStep(root, 50);
            }
            sleep();
        }
        for (long end = System.currentTimeMillis() + 20000; networkBusy() && System.currentTimeMillis() < end; ) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Whether a thread is in the middle of an HTTP exchange (the portal stand-in's own threads aside). */
    private static boolean networkBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            boolean client = false;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("sun.net.httpserver")) {
                    client = false;
                    break;
                }
                client |= frame.getClassName().startsWith("sun.net.www.protocol.http");
            }
            if (client && thread.getKey().getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds a remote-control key down for the given time as the box's input system repeats it: the
     * first repeat after 500 ms, marked as a long press, then one every 50 ms; then releases it.
     */
    public void hold(String key, long millis) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
        long down = SystemClock.uptimeMillis();
        deliver(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0));
        for (int repeat = 1; 450 + 50 * repeat <= millis; repeat++) {
            settle(repeat == 1 ? 500 : 50);
            deliver(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, code, repeat, 0, 0, 0,
                    repeat == 1 ? KeyEvent.FLAG_LONG_PRESS : 0));
        }
        deliver(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
        settle(KEY_MILLIS);
    }

    /**
     * One step of the device's own work on the view tree: a display frame, in which each view
     * computes its scroll as drawing makes it do, and the decoder playing each VideoView.
     */
    private void deviceStep(View view, int millis) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                deviceStep(((ViewGroup) view).getChildAt(i), millis);
            }
        }
        if (view instanceof VideoView) {
            play((VideoView) view, millis);
        }
    }

    /**
     * A started VideoView is prepared once for each stream it is given, at its start or where it
     * was sought to since; while it plays, its position moves on with the clock. A stopped one
     * goes back to the start of the stream it played, and keeps a seek made after a new one.
     */
    private void play(VideoView video, int millis) {
        ShadowVideoView shadow = shadowOf(video);
        Object uri = ReflectionHelpers.getField(video, "mUri");
        Object[] stream = streams.computeIfAbsent(video, v -> new Object[]{null, 0});
        if (shadow.getCurrentVideoState() == ShadowVideoView.STOP) {
            if (stream[0] != uri) {
                return;
            }
            video.seekTo(0);
        } else if (shadow.getCurrentVideoState() == ShadowVideoView.START && stream[0] != uri) {
            stream[0] = uri;
            if (video.getCurrentPosition() == (int) stream[1]) {
                video.seekTo(0);
            }
            shadow.setDuration(STREAM_MILLIS);
            shadow.getOnPreparedListener().onPrepared(null);
        } else if (shadow.getCurrentVideoState() == ShadowVideoView.START) {
            video.seekTo(Math.min(STREAM_MILLIS, video.getCurrentPosition() + millis));
        }
        stream[1] = video.getCurrentPosition();
    }

    private void deliver(KeyEvent event) {
        View root = focusedWindow();
        if (root.dispatchKeyEventPreIme(event) || root.dispatchKeyEvent(event)
                || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        int direction;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;
            default:
                return;
        }
        View focused = root.findFocus();
        if (focused == null) {
            // with nothing focused, an arrow key gives the window its default focus
            root.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null && next != focused) {
            Rect rect = new Rect();
            focused.getFocusedRect(rect);
            ((ViewGroup) root).offsetDescendantRectToMyCoords(focused, rect);
            ((ViewGroup) root).offsetRectIntoDescendantCoords(next, rect);
            next.requestFocus(direction, rect);
        }
    }

    /** The topmost window that takes keys: a dialog or popup over the activity, or the activity. */
    private static View focusedWindow() {
        List<View> roots = windows();
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mParams");
        for (int i = roots.size() - 1; i >= 0; i--) {
            if ((params.get(i).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0 && roots.get(i).isShown()) {
                return roots.get(i);
            }
        }
        throw new IllegalStateException("no window takes keys");
    }

    private static List<View> windows() {
        List<View> views = new ArrayList<>();
        List<ViewRootImpl> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mRoots");
        for (ViewRootImpl root : roots) {
            views.add(root.getView());
        }
        return views;
    }

    /**
     * The text of every visible TextView on the screen, windows from bottom to top, and of the
     * toasts shown since the last key.
     */
    public List<String> screenText() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            if (root.isShown()) {
                collect(root, texts);
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast toast : toasts.subList(toastsSeen, toasts.size())) {
            List<String> toastTexts = new ArrayList<>();
            if (toast.getView() != null) {
                collect(toast.getView(), toastTexts);
            } else {
                toastTexts.add(ReflectionHelpers.getField(shadowOf(toast), "text"));
            }
            texts.add("[toast] " + String.join(" ", toastTexts));
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Saves a PNG of the whole screen, each window drawn at its place, popups over the activity. */
    public void screenshot(File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] place = new int[2];
        for (View root : windows()) {
            if (root.isShown()) {
                root.getLocationOnScreen(place);
                canvas.save();
                canvas.translate(place[0], place[1]);
                root.draw(canvas);
                canvas.restore();
            }
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
