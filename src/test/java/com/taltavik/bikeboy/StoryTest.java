/*
 * Plays story levels through the launched game. A level is entered the way the level select enters
 * one, the text drawn while loading and playing is logged, and one or two fingers are sent as
 * Android MotionEvents to libGDX's view. Rides are placed by 64-pixel map column, and each test
 * checks the player, lives, stars and screens reached.
 */
package com.taltavik.bikeboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.newgameproject.android.LauncherTestCase;
import com.taltavik.platform.Storage;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StoryTest extends LauncherTestCase {
    // centres of the forward and jump buttons at their default places
    static final int FORWARD_X = 120, JUMP_X = 680, BUTTONS_Y = 408;

    /**
     * A game font that keeps every string the game draws with it.
     */
    static class TextLog extends GameFont {
        /**
         * Test conditions read it while frames may add to it; a copy-on-write list lets contains
         * and stream read it without a ConcurrentModificationException.
         */
        final List<String> texts = new CopyOnWriteArrayList<>();

        TextLog(String font) throws IOException {
            super(font);
        }

        @Override
        public void drawString(String str, PolygonSpriteBatch g, int x, int y, int r, int gr, int b, int a) {
            // Recorded before drawing and on every call, so a string drawn each frame is added
            // again each frame.
            texts.add(str);
            super.drawString(str, g, x, y, r, gr, b, a);
        }
    }

    /**
     * Set last in the posted setup, so a non-null view means its fonts are already in place.
     */
    ViewGamePlay view;
    TextLog tips, text;
    /**
     * Maps each finger's pointer id to its x and y; the TreeMap keeps ids ascending, which fixes
     * each finger's pointer index in the event.
     */
    final Map<Integer, int[]> fingers = new TreeMap<>();
    /**
     * Time of the first finger down, shared by every event until all fingers are up.
     */
    long downTime;

    Object viewField(String name) {
        try {
            return ScreensTest.field(view, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Enters a story level as the level select does, logging the text of the loading screen and
     * of the game.
     */
    void enterLevel(int id) throws Exception {
        launchToMenu();
        // Posted so that the game state changes on the render thread between frames, not during
        // one.
        Gdx.app.postRunnable(() -> {
            try {
                // Replaced before changeView, so the loading screen's tips are drawn with the
                // logging font.
                Game.fontScoreAbout = tips = new TextLog("/Fonts/score_aboutcontent");
                ViewGamePlay.gamePlayMode = Constants.MODE_CAREER;
                LevelInfo.setLevelInfo(id);
                Game.changeView(ViewID.VIEW_GAMEPLAY);
                ViewGamePlay entered = (ViewGamePlay) GameManager.currentView;
                Game.fontGameplay = text = new TextLog("Fonts/font_gameplay");
                // continueFont is a field of the new view, so it can be replaced only once
                // changeView has created that view.
                Field continueFont = ViewGamePlay.class.getDeclaredField("continueFont");
                continueFont.setAccessible(true);
                continueFont.set(entered, text);
                view = entered;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        playUntil("gameplay", () -> view != null, 20);
    }

    /**
     * Enters a story level and, once it is loaded, moves the camera so that the ride starts at the
     * given map column (no object has been placed yet), then touches to continue.
     */
    void startLevelAt(int id, int column) throws Exception {
        enterLevel(id);
        playUntil("Touch to continue", () -> text.texts.contains("Touch to continue"), 20);
        // Moves the camera so that startX plus the player's x is column times 64: for column 328
        // and a player at x 100, startX is 20892, and column() gives 328 at once.
        Gdx.app.postRunnable(() -> view.map.startX = column * 64 - (int) view.player.position.x);
        play(50);
        tap(400, 240);
    }

    /**
     * Integer division by the 64-pixel column width, so an x of 20991 is still column 327.
     */
    int column() {
        return (view.map.startX + (int) view.player.position.x) / 64;
    }

    /**
     * Puts a finger down on (or lifts it from) the screen, other fingers staying where they are.
     */
    void finger(int id, int x, boolean down) {
        // A lifted finger stays in the map while the event is built, since an up event still lists
        // the pointer going up; it is removed after dispatch.
        if (down) {
            fingers.put(id, new int[]{x, BUTTONS_Y});
        }
        int count = fingers.size(), index = 0, i = 0;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (Map.Entry<Integer, int[]> f : fingers.entrySet()) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = f.getKey();
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = f.getValue()[0];
            coords[i].y = f.getValue()[1];
            if (f.getKey() == id) {
                index = i;
            }
            i++;
        }
        long now = SystemClock.uptimeMillis();
        if (count == 1 && down) {
            downTime = now;
        }
        // One finger gives a plain down or up. With more, the pointer index goes into the action's
        // high bits: lifting finger 1 while finger 0 is held gives ACTION_POINTER_UP with index 1
        // shifted left by 8.
        int action = count == 1 ? (down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP)
                : (down ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP) | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        ((AndroidGraphics) launcher.getGraphics()).getView().dispatchTouchEvent(
                MotionEvent.obtain(downTime, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        if (!down) {
            fingers.remove(id);
        }
    }

    /**
     * Uses finger 1 so that finger 0 can keep holding forward; 50 of play lets the game see the
     * press before the release.
     */
    void pressJump() throws Exception {
        finger(1, JUMP_X, true);
        play(50);
        finger(1, JUMP_X, false);
    }

    /**
     * Of the objects with this ID whose right edge is still past the player's left edge, returns
     * the one furthest left, or null when there is none.
     */
    GameObject nearest(int id) {
        GameObject found = null;
        for (int i = 0; i < GameObjectManager.gameObjectVector.size(); i++) {
            GameObject o = (GameObject) GameObjectManager.gameObjectVector.elementAt(i);
            if (o.ID == id && o.collisionRect.right > view.player.collisionRect.left
                    && (found == null || o.position.x < found.position.x)) {
                found = o;
            }
        }
        return found;
    }

    /**
     * Rides past the end tile; the end-of-level tunes have to finish (the clock is moved on for
     * them) before the clear screen comes.
     */
    void rideToTheEnd() throws Exception {
        // Forward is held for the whole ride and released only once the clear screen shows.
        finger(0, FORWARD_X, true);
        playUntil("the end of the level", () -> LevelInfo.endOfLevel, 20);
        assertTrue(view.isEndOfLevelMusicPlaying());
        playUntil("the clear screen", () -> {
            // Moving the main looper on inside the condition makes each poll also advance the
            // clock by 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return view.currentScreen == ViewID.VIEW_CLEAR_SCREEN;
        }, 20);
        finger(0, FORWARD_X, false);
    }

    void tapNext() throws Exception {
        // The Next button slides in, so it is tapped at its centre only once its current position
        // matches its destination.
        playUntil("the next button", () -> BitmapCacher.clearNextDestPos.equals((Point) viewField("clearNextCurrentPos")), 5);
        tap((int) BitmapCacher.clearNextDestPos.x + BitmapCacher.clearNext.getWidth() / 2,
                (int) BitmapCacher.clearNextDestPos.y + BitmapCacher.clearNext.getHeight() / 2);
    }

    @Test
    public void aLevelLoadsWithTipsAndBarStartsOnATouchAndRidesJumpsAndStunts() throws Exception {
        enterLevel(1);
        // A touch while loading must leave the loading screen up.
        tap(400, 240);
        assertEquals(ViewID.VIEW_LOADING, view.currentScreen);
        float bar = view.loadingRectApparentPercent;
        playUntil("Touch to continue", () -> text.texts.contains("Touch to continue"), 20);
        assertTrue(view.loadingRectApparentPercent > bar);
        assertTrue(tips.texts.contains("TIP: "));
        // Besides the fixed labels, at least one tip text was drawn.
        assertTrue(tips.texts.stream().anyMatch(t -> !t.equals("TIP: ") && !t.equals("Please wait...")));

        tap(400, 240);
        assertEquals(ViewID.VIEW_GAME, view.currentScreen);
        playUntil("GO!!", () -> text.texts.contains("GO!!"), 5);
        assertTrue(view.gameplayMusic.isPlaying());
        Player player = view.player;
        assertTrue(player.isSpawnState());

        finger(0, FORWARD_X, true);
        playUntil("full speed", () -> player.speed >= Player.MAX_SPEED - 1, 5);
        assertTrue(column() > 5);

        pressJump();
        // y grows downward, so a negative velocity.y off the ground means rising.
        playUntil("the jump", () -> !player.isOnGround && player.velocity.y < 0, 2);
        // A second press while in the air gives a stunt.
        pressJump();
        playUntil("a stunt", () -> player.isJumpStuntState(player.imageSet.currentState), 2);
        playUntil("the landing", () -> player.isOnGround, 5);
        // Still six lives; a crash would have left five, as in the checkpoint test.
        assertEquals(6, LevelInfo.noOfLives);
    }

    @Test
    public void railsAreGroundWithSparksSpringsLaunchAndBusAndCarTopsCarry() throws Exception {
        startLevelAt(11, 328);
        boolean[] seen = new boolean[4]; // bus top, rail with sparks, spring launch, car top
        finger(0, FORWARD_X, true);
        playUntil("the car", () -> {
            Player p = view.player;
            // 309 is the bus and 310 the car, as the seen indexes show.
            for (int id : new int[]{309, 310}) {
                // jumps so as to come down on the top
                GameObject top = nearest(id);
                if (top == null) {
                    continue;
                }
                // Horizontal distance from the player's front to the object's left edge.
                float gap = top.collisionRect.left - p.collisionRect.right;
                // Jumps once, from the ground, when the gap falls in that object's window: 340 to
                // 420 for the bus, 430 to 500 for the car; a gap of 380 to the bus starts the
                // jump.
                if (p.isOnGround && !fingers.containsKey(1) && gap > (id == 309 ? 340 : 430) && gap < (id == 309 ? 420 : 500)) {
                    finger(1, JUMP_X, true);
                } else if (fingers.containsKey(1) && !p.isOnGround) {
                    finger(1, JUMP_X, false);
                }
                // On the top means overlapping it sideways while the player's bottom is more than
                // 80 (bus) or 30 (car) above the object's bottom.
                if (p.isOnGround && p.collisionRect.left < top.collisionRect.right && p.collisionRect.right > top.collisionRect.left
                        && top.collisionRect.bottom - p.collisionRect.bottom > (id == 309 ? 80 : 30)) {
                    seen[id == 309 ? 0 : 3] = true;
                }
            }
            // The grind check looks only at columns 388 to 392 and needs a horizontal stunt on the
            // ground with sparks and the grind sound.
            if (column() >= 388 && column() <= 392 && p.isOnGround && p.isHorizontalStuntState()
                    && view.gameObjectManager.sparks.isActive && SoundManager.isPlaying(Constants.SOUND_GRIND)) {
                seen[1] = true;
            }
            // faster up than any jump
            seen[2] |= p.velocity.y < -Player.JUMP_HEIGHT_NORMAL - 4;
            // The loop ends on the car top; the other three must already have happened, as the
            // asserts check.
            return seen[3];
        }, 25);
        assertTrue("rode the bus", seen[0]);
        assertTrue("ground the rail", seen[1]);
        assertTrue("sprang", seen[2]);
        assertEquals(6, LevelInfo.noOfLives);
    }

    @Test
    public void starsAndTrophiesCountOnTheHudACrashRespawnsAtTheCheckpointAndTheLastLifeFails() throws Exception {
        startLevelAt(2, 172);
        // The HUD count drawn as 0/1 at the start turns into 1/1 once the one trophy is taken.
        assertTrue(text.texts.contains("0/1"));
        finger(0, FORWARD_X, true);
        playUntil("the checkpoint", () -> text.texts.contains("Checkpoint!!"), 10);
        assertEquals(1, LevelInfo.currentNoOfTrophies);
        assertEquals(1, LevelInfo.currentNoOfStars);
        assertTrue(text.texts.contains("1/1"));
        assertTrue(SoundManager.isPlaying(Constants.SOUND_CHECKPOINT));
        // Stars at the checkpoint; the count goes back to this after the crash.
        int stars = LevelInfo.currentNoOfStars;

        playUntil("a crash", () -> view.player.isInDieState, 10);
        assertTrue(LevelInfo.currentNoOfStars > stars);
        playUntil("the respawn", () -> LevelInfo.noOfLives == 5 && view.player.isSpawnState(), 10);
        assertEquals("one tile before the checkpoint's tile", 198, column());
        // Stars taken after the checkpoint are lost on respawn, but trophies are kept.
        assertEquals(stars, LevelInfo.currentNoOfStars);
        assertEquals(1, LevelInfo.currentNoOfTrophies);
        playUntil("the HUD lives", () -> text.texts.contains("x5"), 2);

        // With no life left, the next crash brings the fail screen instead of a respawn.
        LevelInfo.noOfLives = 0;
        finger(0, FORWARD_X, false);
        play(50);
        finger(0, FORWARD_X, true);
        playUntil("the fail screen", () -> view.currentScreen == ViewID.VIEW_FAIL_SCREEN, 15);
        assertTrue(SoundManager.isPlaying(Constants.SOUND_FAIL_SCREEN));
        assertFalse(view.gameplayMusic.isPlaying());
        assertFalse((Boolean) viewField("showNextLvlOption"));
    }

    @Test
    public void clearingALevelAwardsItsStarsSavesOpensTheNextTwoAndNextPlaysTheNext() throws Exception {
        startLevelAt(1, 350);
        // as if every trophy and most stars had been picked up on the way
        LevelInfo.currentNoOfTrophies = LevelInfo.totalTrophies;
        // Integer division: with 20 stars in the level, 20 * 7 / 10 + 1 gives 15.
        LevelInfo.currentNoOfStars = LevelInfo.totalStars * 7 / 10 + 1;
        rideToTheEnd();
        // rideToTheEnd returns at the clear screen, and by then the progress has been saved.
        assertEquals(" 344000000", Storage.readData("s0"));
        assertEquals('3', LevelInfo.strLevelData.charAt(1));
        playUntil("three stars shown", () -> (Integer) viewField("noOfStars_Paint") == 3, 5);
        assertTrue((Boolean) viewField("showNextLvlOption"));

        ViewGamePlay cleared = view;
        tapNext();
        playUntil("the next level", () -> GameManager.currentView instanceof ViewGamePlay && GameManager.currentView != cleared, 10);
        assertEquals(2, LevelInfo.currentLevelID);
        view = (ViewGamePlay) GameManager.currentView;
        playUntil("the next level to load", () -> view.loadingRectApparentPercent == 100, 20);
        // Taps until the loading screen gives way, at most 20 times.
        for (int i = 0; i < 20 && view.currentScreen == ViewID.VIEW_LOADING; i++) {
            tap(400, 240);
        }
        assertEquals(ViewID.VIEW_GAME, view.currentScreen);
        assertEquals(LevelInfo.MAX_NO_OF_LIVES, LevelInfo.noOfLives);
    }

    @Test
    public void level40EndsOnTheFinalScreenWhosePlaySurvivalStartsSurvival() throws Exception {
        startLevelAt(40, 733);
        rideToTheEnd();
        assertEquals("1", Storage.readData("s4"));
        tapNext();
        playUntil("the final screen", () -> view.currentScreen == ViewID.VIEW_FINAL, 10);
        tap(60, 450); // play survival, bottom left
        playUntil("survival", () -> GameManager.currentView instanceof ViewGamePlay && GameManager.currentView != view, 10);
        assertEquals(Constants.MODE_SURVIVAL, ViewGamePlay.gamePlayMode);
        assertEquals(0, LevelInfo.currentLevelID);
    }
}
