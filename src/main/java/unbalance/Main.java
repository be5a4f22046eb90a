/*
 * Hosts the GL view as the single activity and exposes itself through app() so other classes reach
 * a Context, driving native lifecycle calls from its callbacks.
 */
package unbalance;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Main extends Activity {
	private GLView mGLView;

	static Main mApp;
	static Main app() {
		return mApp;
	}

	static void TRACE(String fmt, Object ... args) {
		Util.TRACE(fmt, args);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);       // not dim
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);			// no notify bar
        // requestWindowFeature has to run before setContentView, which would otherwise throw.
        requestWindowFeature( Window.FEATURE_NO_TITLE );	// no title bar
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        // Set before App.init, whose calls read Main.app().
        mApp = this;
        App.init();
        mGLView = new GLView(this);
        setContentView(mGLView);
        
        // Runs after setContentView so its spinner overlays the GL view.
        AndroidView.init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The GL thread is paused before native suspend. The engine is stopped and cache files
        // are removed only when finishing.
        mGLView.onPause();
        App.suspend();
        App.save();
        App.gc();
        if (isFinishing()) {
        	TRACE("isFinishing");
        	App.stop();
        	Util.removeCacheFiles();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GL thread resumes before native resume, the reverse of the order in onPause.
        mGLView.onResume();
        App.resume();
    }

    @Override
    public void onLowMemory() {
    	super.onLowMemory();
    	App.gc();
    }
}
