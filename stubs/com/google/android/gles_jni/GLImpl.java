// Stands in for Android's native GL10 binding, which EGL10.EGL_NO_CONTEXT creates; Robolectric has no GL driver to bind.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
