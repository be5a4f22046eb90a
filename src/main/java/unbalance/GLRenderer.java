/*
 * Forwards GLSurfaceView render-thread callbacks to native code: start when a surface is created,
 * the new size on each change, and run once per frame.
 */
package unbalance;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GLRenderer implements GLSurfaceView.Renderer {

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        App.start();
    }

    public void onSurfaceChanged(GL10 gl, int w, int h) {
        App.setViewSize(w, h);
    }

    public void onDrawFrame(GL10 gl) {
        App.run(); 
    }
}
