/*
 * Base class for the game's Robolectric tests. launch builds AndroidLauncher and runs surface
 * setup and every later onDrawFrame on a single-thread executor used as the GL thread. Meanwhile
 * the test thread idles the main looper, so UI-thread work such as dialogs runs there. Touch and
 * key helpers send events to the graphics view and then play 50 ms of frames. Every wait goes
 * through playUntil, which fails the test at its time limit. launch must come first, because
 * frame, touch and pressBack use the graphics and frame fields it sets.
 */
package com.taltavik.newgameproject.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.platform.GameGDX;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts AndroidLauncher as the device does and drives its renderer from a GL thread of its own,
 * about 60 frames a second, while the test thread does the UI thread's work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Status.class)
public abstract class LauncherTestCase {
    /**
     * A GL10 proxy that answers glGetString with "OpenGL ES 2.0" and every other call with null.
     */
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);

    protected AndroidLauncher launcher;
    AndroidGraphics graphics;
    /**
     * A single thread, so frames never overlap and all run on the thread that created the surface.
     */
    final ExecutorService glThread = Executors.newSingleThreadExecutor();
    /**
     * The last task sent to the GL thread. A new frame is sent only after it is done.
     */
    Future<?> frame;

    /**
     * Offline, AdMob finds no ad; the order and the server-side ad come only from the server
     * stand-in, when a test starts it.
     */
    protected void launch(boolean online) throws Exception {
        // Every media file gets a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        if (!online) {
            Context app = RuntimeEnvironment.getApplication();
            // Null active network info makes the device appear offline.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        // setup() takes the activity through create, start and resume.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        // The surface is created and sized to 800x480 on the GL thread, which matches the
        // coordinates the tests tap.
        frame = glThread.submit(() -> {
            graphics.onSurfaceCreated(GL, null);
            graphics.onSurfaceChanged(GL, 800, 480);
        });
        // This first call waits on the surface task. Later calls start draws only once that task
        // is done.
        frame();
    }

    /**
     * Starts offline and waits for the main menu.
     */
    protected void launchToMenu() throws Exception {
        launch(false);
        playUntil("the main menu", () -> GameManager.currentView instanceof com.taltavik.bikeboy.ViewMenu, 30);
        play(1000);
    }

    @After
    public void stopGame() {
        if (GameGDX.instance != null) {
            GameGDX.instance.runningLoadingScreen = false;
        }
        // shutdownNow interrupts the GL thread, and a frame still running is not waited for.
        glThread.shutdownNow();
    }

    /**
     * One frame on the GL thread; a frame blocked on a question is waited for at most 200 ms and
     * no new one is started until it ends.
     */
    void frame() throws Exception {
        if (frame.isDone()) {
            // get() rethrows any exception from the previous frame, so a failure on the GL thread
            // fails the test.
            frame.get();
            frame = glThread.submit(() -> graphics.onDrawFrame(GL));
        }
        long end = System.currentTimeMillis() + 200;
        // While the frame runs, the main looper is idled about every millisecond, so UI work the
        // frame waits on, such as a dialog, can run. After 200 ms the test moves on with the frame
        // still running.
        while (!frame.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
        // One last idle runs UI work posted near the end of the frame.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void playUntil(String what, BooleanSupplier condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The condition is checked first, so one that already holds returns without a frame.
        // Otherwise each round draws at most one frame and sleeps 16 ms, about 60 rounds per
        // second.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            frame();
            Thread.sleep(16);
        }
    }

    protected void play(int millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The limit of millis/1000 + 2 seconds keeps the timeout from firing before the end time;
        // for example, 1500 ms gets 3 s.
        playUntil("time", () -> System.currentTimeMillis() >= end, millis / 1000 + 2);
    }

    protected void touch(int action, int x, int y) throws Exception {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now, and x and y are pixels on the 800x480 view.
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        play(50);
    }

    protected void tap(int x, int y) throws Exception {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    protected void pressBack() throws Exception {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        play(50);
    }

    /**
     * Waits for the game's question and answers it with the dialog button (BUTTON_POSITIVE, ...).
     */
    protected void answer(String message, int button) throws Exception {
        // The message text must match, so an older dialog that is still showing is not answered.
        // The wait allows 10 s.
        playUntil("the question " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // performClick runs the button's listener on the test thread, and 200 ms of frames follow.
        dialog.getButton(button).performClick();
        play(200);
    }

    /**
     * Waits for the game's text question, types the text and answers with the dialog button.
     */
    protected void answer(String question, String text, int button) throws Exception {
        // Any showing dialog is accepted here. The text is typed before answer(String, int) checks
        // the message.
        playUntil("the question " + question, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10);
        editText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).setText(text);
        answer(question, button);
    }

    /**
     * Searches the view tree depth first and returns the first EditText, or null if there is none.
     */
    static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
