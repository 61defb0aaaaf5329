/*
 * Keeps a list of on-screen text messages, each of which lives for its own delay, and moves and
 * draws them all together every frame. addMessage appends to messageList. update moves each
 * message, credits survival points when a point message expires, and removes expired messages.
 * paint reads the same list and the same clock to size, tint and place each string, growing it and
 * then shrinking it. Positions are stored in thousandths of a pixel and divided by 1000 when
 * drawn. The game mode from ViewGamePlay decides how messages move in survival mode and how they
 * are drawn in career mode.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.bikeboy.Constants;
import com.taltavik.bikeboy.Game;
import com.taltavik.bikeboy.LevelInfo;
import com.taltavik.bikeboy.ViewGamePlay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Debug;
import com.taltavik.platform.PlatformService;

public class MessageQueue {
    public ArrayList messageList = new ArrayList();
    public GameFont messageFont;
    /**
     * Divides the delay in the scale formula, so a value above 1 makes a message reach full size
     * sooner: 1.5 in career mode, 1.0 otherwise. paint sets it to 10 for the go and high-score
     * messages.
     */
    private float scaleDelayFactor;
    /**
     * Target for survival-mode messages: the screen point from getScreenWidthPercent(8) and
     * getScreenHeightPercent(5), multiplied by 1000 to match the stored message coordinates.
     */
    Point destinationPoint = new Point(Game.getScreenWidthPercent(8) * 1000, Game.getScreenHeightPercent(5) * 1000);

    public MessageQueue() {
        setScaleDelayFactor();
    }

    private void setScaleDelayFactor() {
        if (ViewGamePlay.gamePlayMode == Constants.MODE_CAREER) {
            scaleDelayFactor = 1.5f;
        } else {
            scaleDelayFactor = 1.0f;
        }
    }

    public void addMessage(String msg, int delay, Point centerPosition,
                           Point scrollSpeed, boolean removePreviousMsg, int id) {
        Message message = new Message(msg, delay, centerPosition, scrollSpeed,
                removePreviousMsg, id);
        messageList.addElement(message);
        GameObjectManager.msgQueue.messageFont = Game.fontGameplay;
    }

    public void update() {
        for (int i = 0; i < messageList.size(); i++) {
            Message currentMessage = (Message) messageList.elementAt(i);
            // The clock is read for each message, so each message is timed against its own
            // creationTime.
            long currentTime = PlatformService.currentTimeMillis();

            long timeElapsed = currentTime - currentMessage.creationTime;
            if (timeElapsed > currentMessage.delayInMilliSeconds / 2) {
                // In the second half of its life the message flies towards the destination point
                if (ViewGamePlay.gamePlayMode == Constants.MODE_SURVIVAL
                        && !currentMessage.message.equals(Constants.strGo)
                        && currentMessage.ID != Constants.MSG_HIGH_SCORE) {
                    // approach changes the stored position in place by up to 10000 units per axis,
                    // which is 10 pixels per update after the divide by 1000.
                    currentMessage.centerPosition = Point.approach(
                            currentMessage.centerPosition, destinationPoint,
                            10000.0f);
                } else {
                    currentMessage.centerPosition.x += currentMessage.scrollSpeedInPixel.x;
                    currentMessage.centerPosition.y += currentMessage.scrollSpeedInPixel.y;
                }
            } else {
                currentMessage.centerPosition.x += currentMessage.scrollSpeedInPixel.x;
                currentMessage.centerPosition.y += currentMessage.scrollSpeedInPixel.y;
            }

            // A message expires once its full delay has passed. Point messages add 10 or 100 to
            // the survival score only here, at removal, so once each.
            if (timeElapsed >= currentMessage.delayInMilliSeconds) {
                if (currentMessage.ID == Constants.MSG_p10) {
                    LevelInfo.survivalScore += 10.0f;
                } else if (currentMessage.ID == Constants.MSG_p100) {
                    LevelInfo.survivalScore += 100.0f;
                }
                // The post-decrement keeps i on the element that shifts into the removed slot, so
                // the next message is not skipped.
                messageList.removeElementAt(i--);
            }
        }
    }

    /**
     * True when at least two messages are queued and the second asks to replace the one before it;
     * with zero or one message it returns false.
     */
    private boolean forciblyRemove() {
        if (messageList.size() > 1) {
            Message nextMessage = (Message) messageList.elementAt(1);
            if (nextMessage.removePreviousMsg) {
                return true;
            }
        }
        return false;
    }

    public void paint(PolygonSpriteBatch g) {
        for (int i = 0; i < messageList.size(); i++) {
            Message currentMessage = (Message) messageList.elementAt(i);

            // Without a font nothing can be measured or drawn, so the loop stops for this frame
            // after one warning. This check runs before setFonts assigns the font.
            if (messageFont == null) {
                Debug
                        .print("Warning!!! MessageFont is not set in MessageQueue.cs");
                break;
            }

            long currentTime = PlatformService.currentTimeMillis();
            long timeElapsed = currentTime - currentMessage.creationTime;
            float scale;
            // Grow during the first half of the lifetime, shrink during the second
            if (timeElapsed > currentMessage.delayInMilliSeconds / 2) {
                // Scale rises linearly to a peak at half the delay and falls back to 0 at the end.
                // With delay 2000 and factor 1.5 the divisor is 1333.3, so scale is 0.75 at 500
                // ms, 1.5 at 1000 ms and 0.75 again at 1500 ms.
                scale = ((currentMessage.delayInMilliSeconds - timeElapsed) / (currentMessage.delayInMilliSeconds / scaleDelayFactor)) * 2;
            } else {
                scale = (timeElapsed / (currentMessage.delayInMilliSeconds / scaleDelayFactor)) * 2;
            }
            // The factor set in these branches is read by the scale formula of the next message in
            // the loop, or of the next frame, not by the current message.
            if (currentMessage.ID == Constants.MSG_GO) {
                scaleDelayFactor = 10;
                if (scale > 1.8f) {
                    scale = 2;
                }
            } else if (currentMessage.ID == Constants.MSG_HIGH_SCORE) {
                scaleDelayFactor = 10;
                if (scale > 1.4f) {
                    scale = 1.4f;
                }
            } else {
                setScaleDelayFactor();
                // Ordinary messages snap to full size once their scale passes 0.9, so they hold at
                // 1.0 around the middle of their life.
                if (scale > 0.9f) {
                    scale = 1.0f;
                }
            }

            setFonts(currentMessage);
            int rColor = 255;
            int grColor = 255;
            int bColor = 255;
            // Point messages are drawn in white; all other messages are tinted red 167, green 255,
            // blue 100, at full alpha.
            if (currentMessage.ID != Constants.MSG_p10
                    && currentMessage.ID != Constants.MSG_p100) {
                rColor = 167;
                grColor = 255;
                bColor = 100;
            }
            // Career mode hides a message while its scale is 0.4 or less, so it pops in and out;
            // other modes clamp the scale to at least 0.4, so the text stays visible throughout.
            if (ViewGamePlay.gamePlayMode == Constants.MODE_CAREER) {
                if (scale > 0.4f) {
                    // x is the stored center minus half the scaled string width, which centres the
                    // text horizontally; y is used as stored.
                    messageFont
                            .drawString(
                                    currentMessage.message,
                                    g,
                                    (currentMessage.centerPosition.x / 1000)
                                            - (messageFont
                                            .getStringWidth(currentMessage.message)
                                            * scale / 2),
                                    (currentMessage.centerPosition.y / 1000),
                                    scale, rColor, grColor, bColor, 255);
                }
            } else {

                if (scale < 0.4f) {
                    scale = 0.4f;
                }
                messageFont
                        .drawString(
                                currentMessage.message,
                                g,
                                (currentMessage.centerPosition.x / 1000)
                                        - (messageFont
                                        .getStringWidth(currentMessage.message)
                                        * scale / 2),
                                (currentMessage.centerPosition.y / 1000),
                                scale, rColor, grColor, bColor, 255);
            }
        }
    }

    /**
     * Assigns the shared gameplay font; the message argument is not read.
     */
    private void setFonts(Message currentMessage) {
        messageFont = Game.fontGameplay;
    }

    /**
     * After this call the list is null, so addMessage, update and paint must not be called again
     * on this queue.
     */
    public void deallocate() {
        messageList = null;
        messageFont = null;
    }
}
