/*
 * Turns touch events into engine input codes and hands them to App.setInputEvent through
 * queueEvent, so input reaches native code on the GL thread that also runs App.run.
 */
package unbalance;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

class GLView extends GLSurfaceView {

	class Input {
		static final int EVT_PUSH	= 0;
		static final int EVT_MOVE	= 1;
		static final int EVT_PULL	= 2;
		static final int EVT_CNCL	= 3;
		static final int EVT_MAX	= 4;
		
		static final int KEY_TOUCH	= 0;
	}

    public GLView(Context context) {
        super(context);
        // The mRenderer field initializer has already run when the constructor body starts, so the
        // renderer is non-null here.
        setRenderer(mRenderer);
    }

	public boolean onTouchEvent(MotionEvent event) {
		// getAction is not masked, so other actions, such as a second pointer's, match no case and
		// are dropped. Returning true still claims the gesture so later events keep arriving.
		// Event time in ms is divided by 1000, so 1500 becomes 1.5 seconds.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:		setInputEvent(Input.EVT_PUSH, Input.KEY_TOUCH, event.getX(), event.getY(), event.getEventTime() / 1000.0);	break;
		case MotionEvent.ACTION_MOVE:		setInputEvent(Input.EVT_MOVE, Input.KEY_TOUCH, event.getX(), event.getY(), event.getEventTime() / 1000.0);	break;
		case MotionEvent.ACTION_UP:			setInputEvent(Input.EVT_PULL, Input.KEY_TOUCH, event.getX(), event.getY(), event.getEventTime() / 1000.0);	break;
		case MotionEvent.ACTION_CANCEL:		setInputEvent(Input.EVT_CNCL, Input.KEY_TOUCH, event.getX(), event.getY(), event.getEventTime() / 1000.0);	break;
		}
		return  true;
	}

	void setInputEvent(int event, int key, float x, float y, double time) {
		queueEvent(new InputEventQueue(event, key, x, y, time));
	}

	class InputEventQueue implements Runnable {
		int event;
		int key;
		float x;
		float y;
		double time;

		public InputEventQueue(int event, int key, float x, float y, double time) {
			this.event	= event;
			this.key	= key;
			this.x		= x;
			this.y		= y;
			this.time	= time;
		}

		public void run() {
			App.setInputEvent(event, key, x, y, time);
		}
    }

    private GLRenderer mRenderer = new GLRenderer();
}
