package com.taltavik.gamemanager;

import com.taltavik.platform.SpriteFrame;

/**
 * One glyph of a GameFont: fx is its horizontal advance, fy its vertical offset.
 */
public class FontSprite extends SpriteFrame {
}
