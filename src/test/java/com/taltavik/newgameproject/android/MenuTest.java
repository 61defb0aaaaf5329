/*
 * Robolectric tests that drive the game through LauncherTestCase's helpers: they start the
 * launcher, advance the game with play and playUntil, tap fixed screen points and answer dialogs.
 * Each test then checks game statics, the activities the launcher started, or whether the launcher
 * is finishing. The SLOT constants are the tap points shared by every menu tap, so a change in the
 * menu layout shows up in all of these tests at once.
 */
package com.taltavik.newgameproject.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.badlogic.gdx.graphics.Color;
import com.taltavik.bikeboy.Game;
import com.taltavik.bikeboy.ViewLoadingScreen;
import com.taltavik.bikeboy.ViewMenu;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.platform.ErrorReport;
import com.taltavik.platform.PlatformService;

import org.junit.Test;

public class MenuTest extends LauncherTestCase {
    // centres of the four slanted button rows the menu tests taps against
    static final int SLOT_X = 650, SLOT1_Y = 263, SLOT2_Y = 315, SLOT3_Y = 367, SLOT4_Y = 422;

    @Test
    public void loadsThenShowsTheMenuWithItsMusic() throws Exception {
        launch(false);
        playUntil("the loading bar", () -> GameManager.currentView instanceof ViewLoadingScreen, 10);
        play(300);
        // the bar's orange tint leaves libGDX's shared white as it was
        assertEquals(new Color(1, 1, 1, 1), Color.WHITE);
        playUntil("the main menu", () -> GameManager.currentView instanceof ViewMenu, 30);
        play(1000);
        assertTrue(Game.menuMusic.isPlaying());
        assertTrue(Game.fontScoreAbout != null && Game.fontHeading != null);
    }

    @Test
    public void playMenuSoundTurnsMusicOffAndOn() throws Exception {
        launchToMenu();
        // The tap on slot 1 comes first and is given time to take effect; the two later taps on
        // slot 3 then turn every sound flag off and then turn sound and music back on.
        tap(SLOT_X, SLOT1_Y);
        play(1500);
        tap(SLOT_X, SLOT3_Y);
        play(200);
        assertFalse(Game.isSoundEnabled || Game.isSFXEnabled || Game.isMusicEnabled);
        assertFalse(Game.menuMusic.isPlaying());
        tap(SLOT_X, SLOT3_Y);
        play(200);
        assertTrue(Game.isSoundEnabled && Game.menuMusic.isPlaying());
    }

    @Test
    public void moreMenuReachesFeedbackMoreGamesAndTheFacebookCorner() throws Exception {
        launchToMenu();
        tap(SLOT_X, SLOT4_Y);
        play(1500);
        tap(SLOT_X, SLOT2_Y);
        // peekNextStartedActivity only looks, so the wait does not use up the intent;
        // getNextStartedActivity then removes it, so each later wait sees only activities started
        // after it.
        playUntil("the feedback mail", () -> shadowOf(launcher).peekNextStartedActivity() != null, 5);
        Intent mail = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getData().toString().startsWith("mailto:"));

        play(1500);
        tap(SLOT_X, SLOT3_Y);
        playUntil("the more games page", () -> shadowOf(launcher).peekNextStartedActivity() != null, 5);
        assertEquals("http://www.studio.example/moreapps.php", shadowOf(launcher).getNextStartedActivity().getData().toString());

        // The corner taps lie outside the slot column: the top left corner opens the Facebook page
        // here, and the top right corner asks to quit in the next test.
        tap(20, 20);
        playUntil("the facebook page", () -> shadowOf(launcher).peekNextStartedActivity() != null, 5);
        assertEquals("https://www.facebook.com/ExampleStudio", shadowOf(launcher).getNextStartedActivity().getData().toString());
    }

    @Test
    public void exitCornerAsksNoStaysBackKeyAsksYesEnds() throws Exception {
        launchToMenu();
        tap(750, 20);
        answer("Are you sure you want to quit?", DialogInterface.BUTTON_NEGATIVE);
        play(500);
        assertTrue(GameManager.currentView instanceof ViewMenu);
        assertFalse(launcher.isFinishing());

        pressBack();
        answer("Are you sure you want to quit?", DialogInterface.BUTTON_POSITIVE);
        // the menu freed on Yes is not updated again
        for (Object report : PlatformService.errorReportingList.toArray()) {
            assertNotEquals("GameManager->update", ((ErrorReport) report).tag);
        }
        playUntil("the app to end", () -> launcher.isFinishing(), 10);
    }
}
