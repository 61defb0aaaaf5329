package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * Sets the batch to screen pixels with y pointing down, as all drawing assumes.
 */
public class Camera2d {
    public Camera2d(PolygonSpriteBatch polygonSpriteBatch) {
        OrthographicCamera camera = new OrthographicCamera();
        camera.setToOrtho(true, GameManager.screenWidth, GameManager.screenHeight);
        polygonSpriteBatch.setProjectionMatrix(camera.combined);
    }
}
