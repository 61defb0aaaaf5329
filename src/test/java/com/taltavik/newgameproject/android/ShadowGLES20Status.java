/*
 * Replaces GLES20 under Robolectric so rendering code runs without a GL driver and tests can see
 * which texture sizes were used. glTexImage2D records the size of whatever texture glBindTexture
 * last bound, and later binds of that texture add the size to drawnSizes.
 */
package com.taltavik.newgameproject.android;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Robolectric has no GL driver: shaders compile and link, and GL strings are empty. The sizes of
 * the textures bound for drawing are kept, as "400x200".
 */
@Implements(GLES20.class)
public class ShadowGLES20Status extends ShadowGLES20 {
    static final Set<String> drawnSizes = ConcurrentHashMap.newKeySet();
    static final Map<Integer, String> sizes = new ConcurrentHashMap<>();
    static volatile int bound;

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        bound = texture;
        String size = sizes.get(texture);
        // The bind made for the upload finds no size yet, so only binds after the upload, such as
        // those for drawing, count.
        if (size != null) {
            drawnSizes.add(size);
        }
    }

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {
        sizes.put(bound, width + "x" + height);
    }

    @Implementation
    protected static String glGetString(int name) {
        return "";
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // The answer is written at the buffer's position without moving it: 1 for compile status
        // and 0 for any other query, such as the log length.
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }
}
