/*
 * Robolectric tests that launch the game, tap and swipe through the menu screens, and read the
 * resulting views' state, private fields included, by reflection. Progress and user data are
 * written to preferences before launch, and StandInServer is started or stopped during a test to
 * check the online score and error paths.
 */
package com.taltavik.bikeboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.android.LauncherTestCase;
import com.taltavik.platform.PlatformService;
import com.taltavik.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

public class ScreensTest extends LauncherTestCase {
    // centres of the menu's four slanted button rows
    static final int SLOT_X = 650, SLOT1_Y = 263, SLOT2_Y = 315, SLOT3_Y = 367, SLOT4_Y = 422;

    /**
     * Runs after every test, including those that never started the server, so none leaves it
     * running for the next.
     */
    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /**
     * Writes into the SharedPreferences file that libGDX uses for Storage's "BmxKid" preferences;
     * commit writes it at once, so a call before launchToMenu is seen when the game reads it.
     */
    static void save(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("BmxKid", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * getDeclaredField finds private fields, but only those declared on the object's own class,
     * not inherited ones.
     */
    static Object field(Object view, String name) throws Exception {
        Field field = view.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    /**
     * The field is read again on each call, so playUntil sees it change; a reflection failure
     * fails the test as an AssertionError.
     */
    static BooleanSupplier flag(Object view, String name) {
        return () -> {
            try {
                return (Boolean) field(view, name);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
    }

    /**
     * Pass 0 as slot2 to tap only one row; otherwise the first tap opens a screen whose row at the
     * same x is tapped after 1500 of play.
     */
    void openFromMenu(int slot1, int slot2, Class<?> view) throws Exception {
        tap(SLOT_X, slot1);
        if (slot2 > 0) {
            play(1500);
            tap(SLOT_X, slot2);
        }
        playUntil(view.getSimpleName(), () -> view.isInstance(GameManager.currentView), 10);
    }

    /**
     * The down and up come with no move between, so only the two end points count: 200 to 600
     * moves right and 600 to 200 moves left.
     */
    void swipe(int fromX, int toX) throws Exception {
        touch(MotionEvent.ACTION_DOWN, fromX, 240);
        touch(MotionEvent.ACTION_UP, toX, 240);
        play(1000);
    }

    @Test
    public void worldAndLevelSelectShowSavedProgressTurnPagesAndStartAnOpenLevel() throws Exception {
        // Saved before launch; the assertions below check what the level select makes of it.
        save("s0", " 354000000");
        launchToMenu();
        openFromMenu(SLOT1_Y, SLOT1_Y, ViewWorldSelect.class);
        tap(240, 240);
        playUntil("the level select", () -> GameManager.currentView instanceof ViewLevelSelect, 10);
        LevelBlock[] blocks = ((ViewLevelSelect) GameManager.currentView).levelBlocks;
        assertEquals(30, blocks.length);
        assertEquals(3, blocks[0].noOfStars);
        assertFalse(blocks[1].isLocked || blocks[2].isLocked);
        assertTrue(blocks[3].isLocked);

        // Checked without playing a frame: a tap on the locked fourth block leaves the level
        // select open.
        tap((int) blocks[3].blockPosition.x + 10, (int) blocks[3].blockPosition.y + 10);
        assertTrue(GameManager.currentView instanceof ViewLevelSelect);

        // Pages are 800 pixels apart: the bottom-right tap and a leftward swipe move the blocks
        // 800 left, and the bottom-left tap and a rightward swipe move them back.
        float page1 = blocks[0].blockPosition.x;
        tap(790, 470);
        play(1000);
        assertEquals(page1 - 800, blocks[0].blockPosition.x, 0.5);
        swipe(200, 600);
        assertEquals(page1, blocks[0].blockPosition.x, 0.5);
        swipe(600, 200);
        assertEquals(page1 - 800, blocks[0].blockPosition.x, 0.5);
        tap(10, 470);
        play(1000);
        assertEquals(page1, blocks[0].blockPosition.x, 0.5);
        // a back press while the next page slides in is ignored
        tap(790, 470);
        pressBack();
        play(1000);
        assertEquals(page1 - 800, blocks[0].blockPosition.x, 0.5);
        tap(10, 470);
        play(1000);
        assertEquals(page1, blocks[0].blockPosition.x, 0.5);

        // On the first page the bottom-left tap leaves for the world select instead of turning
        // back.
        tap(10, 470);
        playUntil("the world select", () -> GameManager.currentView instanceof ViewWorldSelect, 10);
        tap(560, 240);
        playUntil("the Christmas levels", () -> GameManager.currentView instanceof ViewLevelSelect, 10);
        blocks = ((ViewLevelSelect) GameManager.currentView).levelBlocks;
        // The second world holds 10 levels whose labels restart at 1 while their ids go on, so the
        // first is id 31.
        assertEquals(10, blocks.length);
        assertEquals("1", blocks[0].strLevelID);
        assertEquals(31, blocks[0].levelID);

        tap(10, 470);
        playUntil("the world select", () -> GameManager.currentView instanceof ViewWorldSelect, 10);
        tap(240, 240);
        playUntil("the level select", () -> GameManager.currentView instanceof ViewLevelSelect, 10);
        // The saved progress leaves the third block open, so tapping it starts level 3.
        LevelBlock third = ((ViewLevelSelect) GameManager.currentView).levelBlocks[2];
        tap((int) third.blockPosition.x + 10, (int) third.blockPosition.y + 10);
        playUntil("gameplay", () -> GameManager.currentView instanceof ViewGamePlay, 20);
        assertEquals(3, LevelInfo.currentLevelID);
    }

    @Test
    public void helpShowsItsPageAndOkReturnsToTheMenu() throws Exception {
        launchToMenu();
        openFromMenu(SLOT3_Y, 0, ViewHelp.class);
        tap(790, 470);
        playUntil("the menu", () -> GameManager.currentView instanceof ViewMenu, 10);
    }

    @Test
    public void creditsScrollByThemselvesFollowADragAndGoBack() throws Exception {
        launchToMenu();
        openFromMenu(SLOT4_Y, SLOT1_Y, ViewAbout.class);
        ViewAbout credits = (ViewAbout) GameManager.currentView;
        int start = credits.textTopY;
        play(500);
        assertTrue(credits.textTopY < start);

        touch(MotionEvent.ACTION_DOWN, 400, 100);
        // Read after the down with no frame played, so only the drag moves it: 200 pixels of
        // finger move the text 100.
        int held = credits.textTopY;
        touch(MotionEvent.ACTION_MOVE, 400, 300);
        assertEquals(held + 100, credits.textTopY);
        touch(MotionEvent.ACTION_UP, 400, 300);

        tap(10, 470);
        playUntil("the menu", () -> GameManager.currentView instanceof ViewMenu, 10);
    }

    @Test
    public void scoresPostTheBestScoreShowTheTableAndRetryOnceTheServerIsBack() throws Exception {
        save("userName", "ann");
        save("topScore", "120");
        save("UUID", "u1");
        launchToMenu();
        assertEquals("u1", GameManager.UUID);
        // Started after launch but before the scores screen opens, so the post of the saved best
        // score reaches it.
        StandInServer.start();
        openFromMenu(SLOT2_Y, 0, ViewScores.class);
        ViewScores scores = (ViewScores) GameManager.currentView;
        playUntil("the score table", flag(scores, "info"), 10);
        assertEquals("ann", ((String[]) field(scores, "names"))[0]);
        assertEquals("120", ((String[]) field(scores, "scores"))[0]);
        assertEquals("1", field(scores, "globalRank"));

        // With the server down the reopened screen sets retry; bringing the server back and
        // tapping bottom right loads the table.
        StandInServer.stop();
        tap(10, 470);
        openFromMenu(SLOT2_Y, 0, ViewScores.class);
        ViewScores offline = (ViewScores) GameManager.currentView;
        playUntil("the retry question", flag(offline, "retry"), 10);
        StandInServer.start();
        tap(790, 470);
        playUntil("the score table", flag(offline, "info"), 10);
    }

    @Test
    public void aReportedErrorReachesTheErrorServerWithinItsRound() throws Exception {
        launchToMenu();
        StandInServer.start();
        PlatformService.reportError("ScreensTest", new IllegalStateException("reported"));
        // Either form of the tag field counts, wherever it falls in the report body.
        playUntil("the error report", () -> StandInServer.errorReports.stream().anyMatch(r -> r.contains("title0=ScreensTest")
                || r.contains("=ScreensTest&")), 25);
    }
}
