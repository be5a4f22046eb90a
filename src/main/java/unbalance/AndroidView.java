/*
 * Lays a centered progress spinner over the activity's content and runs UI requests from other
 * code on the thread that built its Handler. Each request method wraps its arguments in a small
 * params object and posts a Message whose what code handleMessage switches on, so callers may be
 * on any thread. init must run once the content view is set, because the spinner layout is stacked
 * on top of it. showWait may be called earlier and is replayed by init, while the other requests
 * post to m_handler and so need init first.
 */
package unbalance;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;

class AndroidView {
	static ProgressBar			m_waitView;				// java
	static boolean				m_isWaitVisible;		// thread
	static Handler				m_handler;				// java
	
	/**
	 * MSG_NONE matches no case in handleMessage, so a message carrying it is dropped.
	 */
	static final int MSG_NONE			= 0;
	static final int MSG_SHOW_WAIT		= 1;
	static final int MSG_HIDE_WAIT		= 2;
	static final int MSG_SHOW_LINEUP	= 3;
	static final int MSG_SHOW_MAILTO	= 4;
	static final int MSG_SHOW_MSGBOX	= 5;

	static void TRACE(String fmt, Object ... args) {
		Util.TRACE(fmt, args);
	}

	/**
	 * Main.onCreate calls this on the UI thread, so the Handler built here dispatches on that
	 * thread's Looper.
	 */
	static void init() {
		m_waitView	= addWaitView();
		m_handler	= createHandler();
		
		// apply the wait state requested so far
		showWait(m_isWaitVisible);
	}

	static ProgressBar addWaitView() {
    	// The bar sits in a full-size LinearLayout centered by gravity, and addContentView stacks
    	// that layout over the existing content instead of replacing it.
    	ProgressBar v = new ProgressBar(Main.app());
    	LinearLayout ll = new LinearLayout(Main.app());
    	ll.addView(v);
    	ll.setGravity(Gravity.CENTER);
    	ViewGroup.LayoutParams lp = new LayoutParams(
    			LayoutParams.MATCH_PARENT,
    			LayoutParams.MATCH_PARENT);
		Main.app().addContentView(ll, lp);
		return v;
	}

	static Handler createHandler() {
		// The no-argument Handler binds to the Looper of the thread that calls createHandler.
		return new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case MSG_SHOW_WAIT:
					m_waitView.setVisibility(View.VISIBLE);
					break;

				case MSG_HIDE_WAIT:
					m_waitView.setVisibility(View.GONE);
					break;

				case MSG_SHOW_LINEUP:
			    {
			    	LineupParams params = (LineupParams)msg.obj;
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.url));
					Main.app().startActivity(intent);
			    }   break;

				case MSG_SHOW_MAILTO:
			    {
			    	MailToParams params = (MailToParams)msg.obj;
			    	// The attachment is written first: filename "log.txt" lands in the cache
			    	// folder under the external files path, which Main clears when the activity
			    	// finishes.
			    	String filename = Util.getPathForSD("cache/" + params.filename);
			    	Util.saveText(filename, params.data, "UTF8");
					Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
					intent.setData(Uri.parse("mailto:"));
					intent.putExtra(Intent.EXTRA_EMAIL, new String[] { params.to });
					intent.putExtra(Intent.EXTRA_SUBJECT, params.subject);
					intent.putExtra(Intent.EXTRA_TEXT, params.body);
					intent.setType(params.mimeType);
					ArrayList<Uri> uris = new ArrayList<Uri>();
					uris.add(Uri.parse("file://" + filename));
					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
					Main.app().startActivity(Intent.createChooser(intent, null));
			    }   break;

				case MSG_SHOW_MSGBOX:
			    {
			    	MsgBoxParams params = (MsgBoxParams)msg.obj;
					AlertDialog.Builder ad = new AlertDialog.Builder(Main.app());
					ad.setTitle(params.title);
					ad.setMessage(params.msg);
					// A null listener makes OK just dismiss the dialog.
					ad.setPositiveButton("OK", null);
					ad.show();
			    }   break;
			    
				}
			}
		};
	}

	/**
	 * The state is recorded before posting, so init can replay the last request made. Before
	 * init there is no handler yet, and only the state is recorded.
	 */
	static void showWait(boolean isVisible) {
		m_isWaitVisible = isVisible;
		if (m_handler != null) m_handler.sendEmptyMessage(isVisible ? MSG_SHOW_WAIT : MSG_HIDE_WAIT);
	}

	// LINEUP
	static class LineupParams {
		String url;
		LineupParams(String url) { this.url = url; }
	}

	static void showLineup(String url) {
		// sendToTarget only queues the pooled Message, so this returns at once and the view opens
		// later on the handler's thread.
		Message.obtain(m_handler, MSG_SHOW_LINEUP, new LineupParams(url)).sendToTarget();
	}

	// MAIL TO
	static class MailToParams {
		String to;  
		String subject;  
		String body;  
		String data;  
		String mimeType;
		String filename;
		MailToParams(String to, String subject, String body,
				String data, String mimeType, String filename) {
			this.to			= to;			
			this.subject	= subject;		
			this.body		= body;  		
			this.data		= data;  		
			this.mimeType	= mimeType; 	
			this.filename	= filename;
		}
	}

	static void showMailTo(String to, String subject, String body,
							String data, String mimeType, String filename) {
		Message.obtain(m_handler, MSG_SHOW_MAILTO, new MailToParams(
				to, subject, body, data, mimeType, filename)).sendToTarget();
	}

	// MSGBOX
	static class MsgBoxParams {
		String title;
		String msg;
		MsgBoxParams(String title, String msg) {
			this.title = title;
			this.msg   = msg;
		}
	}

	static void msgBox(String title, String msg) {
		Message.obtain(m_handler, MSG_SHOW_MSGBOX, new MsgBoxParams(title, msg)).sendToTarget();
	}
}
