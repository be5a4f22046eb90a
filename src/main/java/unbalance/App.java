/*
 * Loads the native library "app" on first use. init passes the host's name, version, APK path,
 * files directory and language to it, then sets up DC and AudioPlayer.
 */
package unbalance;

class App {
    static {
        System.loadLibrary("app");
    }

    static void init() {
    	setAppName(Main.app().getTitle().toString());
    	setAppVerStr(Util.getAppVerStr());
    	setApkPath(Main.app().getPackageCodePath());
    	setDocPath(Main.app().getFilesDir().getPath());
    	setDefLang(Util.getAppleLanguage());
    	DC.init();
    	AudioPlayer.init();
    }

    static native void setAppName   (String appName);
    static native void setAppVerStr (String appVerStr);
    static native void setApkPath   (String apkPath);
    static native void setDocPath   (String docPath);
    static native void setDefLang   (String defLang);
    static native void setInputEvent(int event, int key, float x, float y, double time);
    static native void setViewSize  (int w, int h);
    
    /**
     * Being static synchronized, these lock App.class, so lifecycle calls from the UI thread and
     * run from the GL thread never overlap; setInputEvent and setViewSize take no lock.
     */
    static synchronized native void start();
    static synchronized native void stop();
    static synchronized native void suspend();
    static synchronized native void resume();
    static synchronized native void run();
    static synchronized native void save();
    static synchronized native void gc();
    static synchronized native void onStopSound(int soundCallback);
}
