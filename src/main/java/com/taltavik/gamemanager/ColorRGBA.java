package com.taltavik.gamemanager;

/**
 * A colour with channels from 0 to 255.
 */
public class ColorRGBA {
    public int R, G, B, A;
}
