/*
 * Drives survival rides through the launcher harness. Each test starts the gameplay view from the
 * menu and taps through the loading screens. It then rides, pauses or reaches game over by sending
 * touches and back presses while frames run. startSurvival must follow launchToMenu or a return to
 * the menu, because it reads GameManager.currentView and sets the view field that the later
 * helpers and assertions read. rideToGameOver depends on the hurdle put in by startSurvival(true)
 * or startSurvivalAs to end the ride. Settings and stored values such as userName and topScore are
 * static game state that the tests check through Storage.
 */
package com.taltavik.bikeboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.DialogInterface;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.Message;
import com.taltavik.gamemanager.Point;
import com.taltavik.newgameproject.android.LauncherTestCase;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Storage;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Survival rides, and the pause menu and control setup over a ride. A crash hurdle put on the
 * ground a few tiles past the spawn brings a death about in a second or two.
 */
public class SurvivalTest extends LauncherTestCase {
    // Taps: the pause button (770,30); on the pause menu resume (400,128), restart (400,240),
    // quit (400,352), control setup (720,54), music (720,165), effects (720,278); on the control
    // setup reset (745,448) and back (55,448); forward and jump at (120,408) and (680,408); on game
    // over show rank (80,182), post on Facebook (720,182), restart (220,428), quit (580,428).
    static final String NAME_QUESTION = "Enter your name [max 8 letters]";
    /**
     * The gameplay view of the current ride. startSurvival sets it, and the helpers' wait
     * conditions read it, so it must be set again after each return to the menu.
     */
    ViewGamePlay view;

    /**
     * Starts survival from the menu, waits for the level and touches to continue.
     */
    void startSurvival(boolean hurdleAhead) throws Exception {
        // The view change is posted to the Gdx application, so it runs inside a frame on the GL
        // thread rather than on the test thread. playUntil then allows 20 seconds for the gameplay
        // view to become current.
        Gdx.app.postRunnable(() -> Game.changeView(ViewID.VIEW_JUMPER_HELP));
        playUntil("survival", () -> GameManager.currentView instanceof ViewGamePlay, 20);
        view = (ViewGamePlay) GameManager.currentView;
        // Centre taps advance the loading and help screens until VIEW_GAME. Each tap plays about
        // 100 ms (two touches of 50 ms), so the 30 second limit allows roughly 300 taps.
        long end = System.currentTimeMillis() + 30000;
        while (view.currentScreen != ViewID.VIEW_GAME) {
            assertTrue("timed out loading survival", System.currentTimeMillis() < end);
            tap(400, 240);
        }
        // The map is changed only after VIEW_GAME is reached. Tile row 20, column 11 gets 460, the
        // hurdle named in the class comment.
        if (hurdleAhead) {
            view.map.tile[20][11] = 460;
        }
    }

    /**
     * A player with this name and best score starts survival with the hurdle ahead.
     */
    void startSurvivalAs(String name, String best) throws Exception {
        // Both values are saved before the launch, so they are already in storage when the game
        // starts. The best score is kept as a string.
        ScreensTest.save("userName", name);
        ScreensTest.save("topScore", best);
        launchToMenu();
        startSurvival(true);
    }

    /**
     * Holds forward into the hurdle and waits for the game over screen to finish sliding in.
     * Returns how many "HighScore" messages showed on the way.
     */
    int rideToGameOver() throws Exception {
        // The set compares by identity. One message that stays queued for 30 frames counts once,
        // while two separate HighScore messages with the same text count twice.
        Set<Message> highScores = Collections.newSetFromMap(new IdentityHashMap<>());
        // Forward stays held through the whole wait. The queue is scanned before the screen check
        // on every round, so a message still queued when game over arrives is counted too.
        touch(MotionEvent.ACTION_DOWN, 120, 408);
        playUntil("the game over screen", () -> {
            for (int i = 0; i < GameObjectManager.msgQueue.messageList.size(); i++) {
                Message message = (Message) GameObjectManager.msgQueue.messageList.elementAt(i);
                if (message.message.equals("HighScore")) {
                    highScores.add(message);
                }
            }
            return view.currentScreen == ViewID.VIEW_GAME_OVER;
        }, 15);
        touch(MotionEvent.ACTION_UP, 120, 408);
        // The release comes only after the game over screen is current. The following 1.5 s of
        // frames is the slide-in time.
        play(1500);
        return highScores.size();
    }

    /**
     * Pauses the activity as the system does; the GL thread is stood in for by one frame of our
     * own, which the backend waits for.
     */
    void pauseApp() throws Exception {
        // The extra thread sleeps 300 ms so that onPause is already waiting when onDrawFrame runs.
        // callActivityOnPause blocks the test thread until that frame is drawn, and join makes
        // sure the frame has ended before the resume.
        AndroidGraphics graphics = (AndroidGraphics) launcher.getGraphics();
        Thread glFrame = new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // If interrupted during the sleep, the thread ends without drawing.
                return;
            }
            graphics.onDrawFrame(null);
        });
        glFrame.start();
        new Instrumentation().callActivityOnPause(launcher);
        glFrame.join();
        new Instrumentation().callActivityOnResume(launcher);
        play(200);
    }

    /**
     * After the screen becomes current, 600 more ms of frames let it settle before the next tap
     * lands.
     */
    void waitForScreen(String what, int screen) throws Exception {
        playUntil(what, () -> view.currentScreen == screen, 10);
        play(600);
    }

    @Test
    public void pauseMenuResumesTogglesSoundRestartsAndQuits() throws Exception {
        launchToMenu();
        startSurvival(false);
        // Forward is held for 1.5 s so the ride has moved before the pause, which gives startX a
        // position to compare against.
        touch(MotionEvent.ACTION_DOWN, 120, 408);
        play(1500);
        touch(MotionEvent.ACTION_UP, 120, 408);

        tap(770, 30);
        waitForScreen("the pause menu", ViewID.VIEW_PAUSE_MENU);
        // startX is recorded at the pause. It must stay the same while sound is toggled, grow
        // after resume and fall after restart.
        int rodeTo = view.map.startX;
        // The resume bitmap is kept before the menu closes, so its texture handle can still be
        // read afterwards; a handle of 0 is taken as freed.
        Bitmap resume = BitmapCacher.pauseResume;
        // Each button is tapped twice: the first tap turns music or effects off and the second
        // turns it back on. For music, both the flag and the player are checked.
        tap(720, 165);
        assertFalse(Game.isMusicEnabled || view.gameplayMusic.isPlaying());
        tap(720, 165);
        assertTrue(Game.isMusicEnabled && view.gameplayMusic.isPlaying());
        tap(720, 278);
        assertFalse(Game.isSFXEnabled);
        tap(720, 278);
        assertTrue(Game.isSFXEnabled);
        assertEquals(rodeTo, view.map.startX);
        tap(400, 128);
        playUntil("the ride to resume", () -> view.currentScreen == ViewID.VIEW_GAME, 10);
        playUntil("the ride to go on", () -> view.map.startX > rodeTo, 5);
        assertEquals("the pause menu's textures are freed", 0, resume.image.getTextureObjectHandle());

        // Back during the ride opens the pause menu, and back on the pause menu resumes the ride.
        pressBack();
        waitForScreen("the pause menu", ViewID.VIEW_PAUSE_MENU);
        pressBack();
        playUntil("the ride to resume", () -> view.currentScreen == ViewID.VIEW_GAME, 10);

        // The pause that the system would send also brings up the pause menu.
        pauseApp();
        waitForScreen("the pause menu", ViewID.VIEW_PAUSE_MENU);
        tap(400, 240);
        playUntil("the restart", () -> view.currentScreen == ViewID.VIEW_GAME, 10);
        // After the restart, the map is behind the paused position and the player is at spawn.
        assertTrue(view.map.startX < rodeTo);
        assertTrue(view.player.atSpawn);

        tap(770, 30);
        waitForScreen("the pause menu", ViewID.VIEW_PAUSE_MENU);
        tap(400, 352);
        playUntil("the menu", () -> GameManager.currentView instanceof ViewMenu, 10);
    }

    @Test
    public void controlSetupDragsBothButtonsSavesThemOnBackAndResets() throws Exception {
        launchToMenu();
        startSurvival(false);
        // The default positions are copied before any drag, because the cached points change. The
        // reset must write these copies back.
        Point forward = new Point(BitmapCacher.forwardButtonPosition), jump = new Point(BitmapCacher.jumpButtonPosition);
        tap(770, 30);
        waitForScreen("the pause menu", ViewID.VIEW_PAUSE_MENU);
        tap(720, 54);
        waitForScreen("the control setup", ViewID.VIEW_CONTROL_SETUP);

        // Each stored point is the release point less 50 on both axes: (300,200) gives 250.0,150.0
        // and (500,100) gives 450.0,50.0.
        touch(MotionEvent.ACTION_DOWN, 120, 408);
        touch(MotionEvent.ACTION_MOVE, 300, 200);
        touch(MotionEvent.ACTION_UP, 300, 200);
        touch(MotionEvent.ACTION_DOWN, 680, 408);
        touch(MotionEvent.ACTION_MOVE, 500, 100);
        touch(MotionEvent.ACTION_UP, 500, 100);
        // Back saves both points and returns to the pause menu at once, so the checks run without
        // waiting for frames.
        pressBack();
        assertEquals(ViewID.VIEW_PAUSE_MENU, view.currentScreen);
        assertEquals("250.0,150.0", Storage.readData("ForwardButtonPoints"));
        assertEquals("450.0,50.0", Storage.readData("JumpButtonPoints"));

        // Quitting to the menu and starting a new ride checks that the saved points are loaded
        // back into BitmapCacher.
        play(600);
        tap(400, 352);
        playUntil("the menu", () -> GameManager.currentView instanceof ViewMenu, 10);
        play(1000);
        startSurvival(false);
        assertEquals(250, BitmapCacher.forwardButtonPosition.x, 0);
        assertEquals(50, BitmapCacher.jumpButtonPosition.y, 0);

        tap(770, 30);
        waitForScreen("the pause menu", ViewID.VIEW_PAUSE_MENU);
        tap(720, 54);
        waitForScreen("the control setup", ViewID.VIEW_CONTROL_SETUP);
        // Reset, then back: both stored strings must equal the defaults copied earlier, written as
        // x + "," + y.
        tap(745, 448);
        tap(55, 448);
        assertEquals(ViewID.VIEW_PAUSE_MENU, view.currentScreen);
        assertEquals(forward.x + "," + forward.y, Storage.readData("ForwardButtonPoints"));
        assertEquals(jump.x + "," + jump.y, Storage.readData("JumpButtonPoints"));
    }

    @Test
    public void survivalScoreGrowsPassesTheBestOnceAndADeathEndsIt() throws Exception {
        // With a best of 1 the score passes it exactly once, so one HighScore message shows.
        // topScore is then stored as the score cut to an int, for example 37.6 becomes "37".
        startSurvivalAs("ann", "1");
        assertEquals(1, rideToGameOver());
        assertTrue(LevelInfo.survivalScore > 1);
        assertEquals("" + (int) LevelInfo.survivalScore, Storage.readData("topScore"));
    }

    @Test
    public void aStarsMessageOutlivesTheTrophysThatEndsBeforeIt() throws Exception {
        launchToMenu();
        startSurvival(false);
        // Two tiles in the path get values 448 and 462. The wait below then expects messages
        // reading "+10" and "+100".
        view.map.tile[20][11] = 448;
        view.map.tile[20][12] = 462;
        // shown holds the queued messages by identity. When one leaves the queue, the time since
        // its creationTime must have reached its delayInMilliSeconds, or the assertion fails.
        Set<Message> shown = Collections.newSetFromMap(new IdentityHashMap<>());
        Set<String> texts = new HashSet<>();
        touch(MotionEvent.ACTION_DOWN, 120, 408);
        playUntil("the +10 and +100 to end", () -> {
            List<Object> queued = Arrays.asList(GameObjectManager.msgQueue.messageList.toArray());
            for (Message message : shown.toArray(new Message[0])) {
                if (!queued.contains(message)) {
                    assertTrue(message.message + " ended early", System.currentTimeMillis() - message.creationTime >= message.delayInMilliSeconds);
                    shown.remove(message);
                }
            }
            for (Object message : queued) {
                shown.add((Message) message);
                texts.add(((Message) message).message);
            }
            // The wait ends once both texts have been seen and every seen message has left the
            // queue.
            return shown.isEmpty() && texts.contains("+10") && texts.contains("+100");
        }, 15);
    }

    @Test
    public void aNewPlayerIsAskedForANameAndAnEmptyAnswerKeepsPlayer() throws Exception {
        launchToMenu();
        // No userName is saved beforehand here, so the name question shows at game over.
        startSurvival(true);
        rideToGameOver();
        // An empty answer leaves the name "player", both in Game.userName and in storage.
        answer(NAME_QUESTION, "", DialogInterface.BUTTON_POSITIVE);
        assertEquals("player", Game.userName);
        assertEquals("player", Storage.readData("userName"));

        tap(220, 428);
        playUntil("the ride again", () -> view.currentScreen == ViewID.VIEW_GAME, 10);
        // The question comes again on this ride even though "player" is now stored.
        rideToGameOver();
        answer(NAME_QUESTION, "Alexandra99", DialogInterface.BUTTON_POSITIVE);
        // "Alexandra99" is cut to its first 8 characters, matching the limit of 8 letters in the
        // question.
        assertEquals("Alexandr", Storage.readData("userName"));
    }

    @Test
    public void gameOverPostsOnFacebookRestartsQuitsAndShowsTheRank() throws Exception {
        // With a best of "0", any score passes it.
        startSurvivalAs("ann", "0");
        rideToGameOver();
        // The scoreboard bitmap is kept so its texture handle can be checked after the restart.
        Bitmap board = BitmapCacher.gameOverScoreboard;
        // The post opens an activity whose data URL carries the score, cut to an int, as its value
        // parameter.
        tap(720, 182);
        playUntil("the facebook page", () -> shadowOf(launcher).peekNextStartedActivity() != null, 5);
        assertEquals("http://www.gamestudio.example/fbPost/score_feed.php?id=YOUR_APP_ID&value=" + (int) LevelInfo.survivalScore
                + "&user=YOUR_USER_ID", shadowOf(launcher).getNextStartedActivity().getData().toString());

        // Restarting from game over puts the player back at spawn and frees the scoreboard
        // texture.
        tap(220, 428);
        playUntil("the ride again", () -> view.currentScreen == ViewID.VIEW_GAME, 10);
        assertTrue(view.player.atSpawn);
        assertEquals("the scoreboard's texture is freed", 0, board.image.getTextureObjectHandle());
        rideToGameOver();
        tap(580, 428);
        playUntil("the menu", () -> GameManager.currentView instanceof ViewMenu, 10);

        // After the quit, a second second of frames lets the menu settle before a new ride with
        // the hurdle ends in the rank screen.
        play(1000);
        startSurvival(true);
        rideToGameOver();
        tap(80, 182);
        playUntil("the scores", () -> GameManager.currentView instanceof ViewScores, 10);
    }
}
