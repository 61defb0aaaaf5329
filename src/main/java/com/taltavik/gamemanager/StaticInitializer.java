/*
 * Resets static state in a fixed order: platform services first, then the Box2D helper, then the
 * game and object managers, and last initGameStatics, whose body is empty.
 */
package com.taltavik.gamemanager;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.Music;
import com.taltavik.platform.Sound;
import com.taltavik.platform.Storage;

public class StaticInitializer {
    public static void init() {
        GameGDX.initStatics();
        Bitmap.initStatics();
        Music.initStatics();
        Sound.initStatics();
        Debug.initStatics();
        Storage.initStatics();

        Box2DHelper.initStatics();

        GameManager.initStatics();
        GameObjectManager.initStaticVariables();

        initGameStatics();
    }

    public static void initGameStatics(){

    }
}
