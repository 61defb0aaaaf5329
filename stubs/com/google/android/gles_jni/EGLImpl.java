// Stands in for Android's native EGL binding (no GL driver under Robolectric): one display, one config, nothing to draw on.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
	private final EGLDisplay display = new EGLDisplayImpl(1);
	private final EGLConfig config = new EGLConfigImpl(1);

	public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }
	public boolean eglInitialize(EGLDisplay d, int[] version) { return true; }
	public boolean eglTerminate(EGLDisplay d) { return true; }

	public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] numConfig) {
		// Attributes are ignored and one config is always reported, while real EGL returns only
		// the configs that match them.
		if (configs != null && size > 0) configs[0] = config;
		numConfig[0] = 1;
		return true;
	}

	public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] numConfig) { return eglChooseConfig(d, null, configs, size, numConfig); }
	/**
	 * Always false, while real EGL fills in the value for a valid config.
	 */
	public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) { return false; }
	public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }
	public EGLDisplay eglGetCurrentDisplay() { return display; }
	public EGLSurface eglGetCurrentSurface(int readdraw) { return EGL_NO_SURFACE; }
	public int eglGetError() { return EGL_SUCCESS; }

	// The calls below only happen on GLSurfaceView's own GL thread, which never gets a surface here.
	public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) { return EGL_NO_CONTEXT; }
	public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attribs) { return EGL_NO_SURFACE; }
	public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] attribs) { return EGL_NO_SURFACE; }
	public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] attribs) { return EGL_NO_SURFACE; }
	public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
	public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
	public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return true; }
	public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { return false; }
	public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { return false; }
	/**
	 * Empty, while real EGL returns vendor, version and extension strings.
	 */
	public String eglQueryString(EGLDisplay d, int name) { return ""; }
	public boolean eglReleaseThread() { return true; }
	public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
	public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return true; }
	public boolean eglWaitGL() { return true; }
	public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
