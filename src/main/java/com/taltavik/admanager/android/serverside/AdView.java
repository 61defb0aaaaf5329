/*
 * Shows a full-screen server-side ad as a game view and hands control back to ServerSideAd when
 * the ad ends. ServerSideAd.showAd builds it from the cached banner, text, click URL, auto-open
 * flag and beacon URLs, then makes it the current view. The constructor starts a background thread
 * that requests every beacon, then posts a check for the next frame. Painting centres the banner
 * and text on black, with the no and yes bitmaps in opposite corners. A tap on no, the back key or
 * an ad with nothing to show calls skipAd; any other tap opens the click URL first, and both paths
 * end in serverSideAd.returnFromAd.
 */
package com.taltavik.admanager.android.serverside;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameView;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;

import java.io.IOException;

public class AdView extends GameView {

    private Bitmap banner = null;
    private String text = null;
    private String clickUrl = null;
    private boolean action = false;
    private String[] beacons = null;
    /**
     * Loaded when the view is built; besides being drawn, the no bitmap's size also sets the tap
     * area that skips the ad.
     */
    Bitmap yes = new Bitmap("/donotdelete/yes.png");
    Bitmap no = new Bitmap("/donotdelete/no.png");
    /**
     * Owner of the view; every exit path goes through its returnFromAd, which restores the
     * previous view.
     */
    ServerSideAd serverSideAd;

    public AdView(Bitmap banner, String text, String clickUrl, boolean action, String[] beacons, ServerSideAd serverSideAd) {
        this.banner = banner;
        this.text = text;
        this.clickUrl = clickUrl;
        this.action = action;
        this.beacons = beacons;
        this.serverSideAd = serverSideAd;
        hitAllBeacons();
        // The checks below run on the next frame, once showAd has put this view in place, so that
        // returnFromAd finds it.
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                if (banner == null && text == null) {
                    skipAd();
                }
                if (action) {
                    clickAd();
                }
            }
        });
    }

    public void update() {
    }

    public void paint(PolygonSpriteBatch g, float alpha) {
        paintGUI(g);
    }

    @Override
    public void paintGUI(PolygonSpriteBatch g) {
        // Opaque black over the whole screen, so nothing drawn earlier in the frame shows around
        // the ad.
        Bitmap.fillColor(g, 0, 0, getWidth(), getHeight(), 0, 0, 0, 255);
        if (banner != null) {
            Bitmap.drawBitmap(g, banner, getWidth() / 2 - banner.getWidth() / 2, getHeight() / 2 - banner.getHeight() / 2);
        }
        if (banner != null && text != null) {
            // With a banner, the text is centred horizontally one string height below the banner's
            // edge; e.g. screen height 800, banner height 200 and string height 20 give y = 400 +
            // 100 + 20 = 520.
            Bitmap.drawString(g, text, getWidth() / 2 - Bitmap.getStringWidth(text) / 2, getHeight() / 2 + banner.getHeight() / 2 + Bitmap.getStringHeight(), 255, 255, 255, 255);
        } else if (text != null) {
            // Text alone is centred both ways.
            Bitmap.drawString(g, text, getWidth() / 2 - Bitmap.getStringWidth(text) / 2, getHeight() / 2 - Bitmap.getStringHeight() / 2, 255, 255, 255, 255);
        }
        Bitmap.drawBitmap(g, no, 0, getHeight() - no.getHeight());
        Bitmap.drawBitmap(g, yes, getWidth() - yes.getWidth(), getHeight() - yes.getHeight());
    }

    @Override
    public void keyPressed(int keyID) {
    }

    @Override
    public void keyReleased(int keyID) {
    }

    @Override
    public void keyRepeated(int keyID) {
    }

    @Override
    public void pointerPressed(int pID, int x, int y) {
        // Hit test on the no bitmap's rectangle, x from 0 to its width and y from getHeight()
        // minus its height to the edge; every other point, the yes button included, counts as a
        // click.
        if (x <= no.getWidth() && y >= getHeight() - no.getHeight()) {
            skipAd();
        } else {
            clickAd();
        }
    }

    @Override
    public void pointerReleased(int pID, int x, int y) {
    }

    @Override
    public void pointerDragged(int pID, int x, int y) {
    }

    @Override
    public void onBackKey() {
        skipAd();
    }

    @Override
    public void handleSwipe(int direction, int pointerId) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void deallocate() {
        // If banner is null, dispose throws after yes and no are already cleared and the catch
        // absorbs it, so a text-only ad still ends without error.
        try {
            no = null;
            yes = null;
            banner.dispose();
            banner.image = null;
        } catch (Exception e) {
        }
    }
    @Override
    public void paint(PolygonSpriteBatch g) {
        paint(g, 1.0f);
    }

    @Override
    public void update(float deltaTime) throws IOException {
        update();
    }

    void clickAd() {
        // Opens clickUrl, then blocks the calling thread for 3000 ms before handing control back,
        // whether reached from a tap or from the auto-open check.
        PlatformService.openURL(clickUrl);
        PlatformService.sleepThread(3000);
        skipAd();
    }

    private void skipAd() {
        serverSideAd.returnFromAd();
    }

    /**
     * Screen size comes from the running game instance, not from this view.
     */
    int getWidth() {
        return GameGDX.instance.getWidth();
    }

    int getHeight() {
        return GameGDX.instance.getHeight();
    }

    /**
     * The requests run on their own thread so network calls don't hold up the frame; the responses
     * are discarded.
     */
    private void hitAllBeacons() {
        new Thread() {
            public void run() {
                try {
                    for (int i = 0; i < beacons.length; i++) {
                        // A URL containing .jpg, .png or .gif anywhere is fetched as a bitmap, any
                        // other as a string with no parameters. A null array or a failing request
                        // throws, which ends the loop and is logged, so the remaining beacons are
                        // skipped.
                        if (beacons[i].indexOf(".jpg") != -1 || beacons[i].indexOf(".png") != -1 || beacons[i].indexOf(".gif") != -1) {
                            PlatformService.getBitmapResponseFromServer(beacons[i]);
                        } else {
                            PlatformService.getStringResponseFromServer(beacons[i], null);
                        }
                    }
                } catch (Exception ex) {
                    Debug.printException("Adview-> hit all beacons", ex);
                }
            }
        }.start();
    }
}
