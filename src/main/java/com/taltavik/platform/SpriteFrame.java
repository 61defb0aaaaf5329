package com.taltavik.platform;

import java.io.IOException;

/**
 * One frame of a sprite sheet: a region of the sheet, the offset it is drawn at and its size.
 */
public class SpriteFrame {
    public Bitmap bitmap;
    public int fx, fy;
    public int width, height;

    /**
     * Reads path + ".sprites" and the sheet path + ".png"; each <spr entry, in file order, gives
     * one frame. x, y, w and h select the region, fx and fy (0 when absent) are the draw offset.
     */
    public static SpriteFrame[] extractSpriteFrames(String path) throws IOException {
        String[] entries = LoadResources.loadFileAsString(path + ".sprites").split("<spr");
        Bitmap sheet = new Bitmap(path + ".png");
        SpriteFrame[] frames = new SpriteFrame[entries.length - 1];
        for (int i = 0; i < frames.length; i++) {
            String entry = entries[i + 1];
            frames[i] = new SpriteFrame();
            frames[i].width = getAttribute(entry, "w");
            frames[i].height = getAttribute(entry, "h");
            frames[i].fx = getAttribute(entry, "fx");
            frames[i].fy = getAttribute(entry, "fy");
            frames[i].bitmap = Bitmap.getImageRegion(sheet, getAttribute(entry, "x"), getAttribute(entry, "y"), frames[i].width, frames[i].height);
        }
        return frames;
    }

    private static int getAttribute(String entry, String name) {
        int start = entry.indexOf(" " + name + "=\"");
        if (start == -1) {
            return 0;
        }
        start += name.length() + 3;
        return Integer.parseInt(entry.substring(start, entry.indexOf('"', start)).trim());
    }
}
