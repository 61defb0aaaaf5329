/*
 * Runs the launcher with StandInServer started before each test and stopped after it. The tests
 * cover the start ad shown as an AdMob dialog, the server-side AdView with its banner, beacon and
 * click, and the middle and end ads shown on leaving gameplay and the app. StandInServer.adAction
 * is static, so the After method puts it back to "0" after a test changes it. launch(true) keeps
 * the network for AdMob, while launch(false) removes it.
 */
package com.taltavik.newgameproject.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.taltavik.admanager.android.serverside.AdView;
import com.taltavik.bikeboy.BitmapCacher;
import com.taltavik.bikeboy.ViewGamePlay;
import com.taltavik.bikeboy.ViewID;
import com.taltavik.bikeboy.ViewMenu;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.platform.ErrorReport;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;
import com.taltavik.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ads with the server stand-in running: the order and the server-side ad come from it.
 */
public class AdsTest extends LauncherTestCase {
    /**
     * The URL opened by a server-side ad, whether by a tap or by its automatic action. It is
     * compared with the data of the started activity.
     */
    static final String CLICK_URL = "https://ads.example/adManager/serverside/click.php";

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
        StandInServer.adAction = "0";
    }

    @Test
    public void startAdShowsThroughAdMobWhileTheGameIsSuspended() throws Exception {
        // The game stays suspended while the AdMob dialog is up. Dismissing the dialog resumes the
        // game, and the menu follows.
        launch(true);
        Dialog ad = waitForAdMob();
        assertTrue(GameGDX.isGameSuspended);
        ad.dismiss();
        playUntil("the game to resume", () -> !GameGDX.isGameSuspended, 5);
        playUntil("the main menu", () -> GameManager.currentView instanceof ViewMenu, 30);
    }

    /**
     * The server's action entry leaves out its "action" field.
     */
    @Test
    public void withoutAdMobTheServerSideAdDrawsItsBannerHitsItsBeaconAndNoSkipsIt() throws Exception {
        StandInServer.adAction = null;
        // Beacon hits are cleared before the launch, so only the impression from this launch
        // counts.
        StandInServer.beaconHits.clear();
        launch(false);
        playUntil("the server-side ad", () -> GameManager.currentView instanceof AdView, 30);
        // Sizes are cleared once the AdView is current, so only the next 200 ms of draws are
        // checked for the 400x200 banner.
        ShadowGLES20Status.drawnSizes.clear();
        play(200);
        assertTrue("the stand-in's 400x200 banner is drawn", ShadowGLES20Status.drawnSizes.contains("400x200"));
        playUntil("the beacon", () -> StandInServer.beaconHits.contains("/adManager/serverside/beacon.php?event=impression"), 5);

        // A tap at (5,475), near the bottom-left corner, ends the ad without starting any
        // activity, as the next assertion checks.
        tap(5, 475);
        playUntil("the ad to end", () -> !(GameManager.currentView instanceof AdView), 5);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        playUntil("the main menu", () -> GameManager.currentView instanceof ViewMenu, 30);
    }

    @Test
    public void anAutoActionServerSideAdOpensItsUrlUntappedThenReturnsToTheGame() throws Exception {
        // With adAction "1", the click URL opens with no tap at all.
        StandInServer.adAction = "1";
        launch(false);
        playUntil("the click URL", () -> shadowOf(launcher).peekNextStartedActivity() != null, 30);
        assertEquals(CLICK_URL, shadowOf(launcher).getNextStartedActivity().getData().toString());
        // Four seconds later the game returns to the menu. No local error report tag, and no
        // report sent to StandInServer, may mention showAd.
        play(4000);
        playUntil("the main menu", () -> GameManager.currentView instanceof ViewMenu, 30);
        for (Object report : PlatformService.errorReportingList.toArray()) {
            assertFalse(((ErrorReport) report).tag.contains("showAd"));
        }
        assertFalse(StandInServer.errorReports.toString().contains("showAd"));
    }

    /**
     * The server's order puts its own ad before AdMob's for the middle spot.
     */
    @Test
    public void leavingGameplayAsksToRateAndShowsTheMiddleAdThenExitShowsTheEndAdAndEnds() throws Exception {
        launch(true);
        waitForAdMob().dismiss();
        playUntil("the main menu", () -> GameManager.currentView instanceof ViewMenu, 30);
        play(1000);
        // Two menu slots taken from MenuTest lead to a ride. The centre is tapped every 300 ms
        // until that ride is on VIEW_GAME.
        tap(MenuTest.SLOT_X, MenuTest.SLOT1_Y);
        play(1500);
        tap(MenuTest.SLOT_X, MenuTest.SLOT2_Y);
        long end = System.currentTimeMillis() + 30000;
        while (!(GameManager.currentView instanceof ViewGamePlay && ((ViewGamePlay) GameManager.currentView).currentScreen == ViewID.VIEW_GAME)) {
            assertTrue("timed out waiting for the ride", System.currentTimeMillis() < end);
            tap(400, 240);
            play(300);
        }
        pressBack();
        play(2000);
        // The tap lands on the centre of the quit button, worked out from its stored position plus
        // half the bitmap's width and height.
        tap((int) BitmapCacher.pauseQuitDestPos.x + BitmapCacher.pauseQuit.getWidth() / 2, (int) BitmapCacher.pauseQuitDestPos.y + BitmapCacher.pauseQuit.getHeight() / 2);

        // Declining the rating question leads to the middle ad, and back closes it to the menu.
        answer("Enjoying the game? Please rate it in the store.", DialogInterface.BUTTON_NEGATIVE);
        playUntil("the middle ad", () -> GameManager.currentView instanceof AdView, 10);
        pressBack();
        playUntil("the main menu", () -> GameManager.currentView instanceof ViewMenu, 5);

        play(1000);
        // Tapping (750,20) asks whether to quit. Confirming shows the end ad while the activity is
        // not yet finishing. Tapping that ad opens CLICK_URL as an ACTION_VIEW intent, and then
        // the activity finishes.
        tap(750, 20);
        answer("Are you sure you want to quit?", DialogInterface.BUTTON_POSITIVE);
        playUntil("the end ad", () -> GameManager.currentView instanceof AdView, 10);
        assertFalse(launcher.isFinishing());
        tap(400, 240);
        playUntil("the click URL", () -> shadowOf(launcher).peekNextStartedActivity() != null, 5);
        Intent click = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, click.getAction());
        assertEquals(CLICK_URL, click.getData().toString());
        playUntil("the app to end", () -> launcher.isFinishing(), 10);
    }

    private Dialog waitForAdMob() throws Exception {
        // The AdMob ad is taken to be the latest Robolectric dialog, once it is showing. The wait
        // allows 30 s.
        playUntil("the AdMob ad", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30);
        return ShadowDialog.getLatestDialog();
    }
}
