/*
 * Helpers used across the app: debug logging, memory tracing, paths on external storage, cache
 * cleanup, text file writing, and the version and language strings that App.init sends to native
 * code.
 */
package unbalance;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;

class Util {
	static void TRACE(String fmt, Object ... args) {
		// The message is formatted before Log.d, so a format that does not match its args throws.
		Log.d("go", String.format(fmt, args));
	}

	/**
	 * Logs system-wide free memory, the low-memory flag and threshold, then the runtime and debug
	 * figures, then a blank separator line. Byte counts are divided by 1024 to print KB.
	 */
	static void tarceMemoryInfo(Context c) {
		ActivityManager activityManager =
				(ActivityManager)c.getSystemService(Context.ACTIVITY_SERVICE); 
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		TRACE("availMem=%fKB",
				memoryInfo.availMem / 1024.0f);
		TRACE("lowMemory=%d",
				memoryInfo.lowMemory ? 1 : 0);
		TRACE("threshold=%fKB",
				memoryInfo.threshold / 1024.0f);

		traceRuntimeMemoryInfo();
		traceDebugMemoryInfo();
		TRACE("");
	}

	static void traceRuntimeMemoryInfo() {
		Runtime runtime = Runtime.getRuntime();
		TRACE("totalMemory=%fKB",
				runtime.totalMemory() / 1024.0f);
		TRACE("freeMemory=%fKB",
				runtime.freeMemory() / 1024.0f);
		TRACE("maxMemory=%fKB",
				runtime.maxMemory() / 1024.0f);
	}

	static void traceDebugMemoryInfo() {
		TRACE("getNativeHeapFreeSize=%fKB",
				Debug.getNativeHeapFreeSize() / 1024.0f);
		TRACE("getNativeHeapAllocatedSize=%fKB",
				Debug.getNativeHeapAllocatedSize() / 1024.0f);
		TRACE("getNativeHeapSize=%fKB",
				Debug.getNativeHeapSize() / 1024.0f);

		// Debug.MemoryInfo fields are already in kB, so dividing by 1024 prints MB.
		Debug.MemoryInfo mi = new Debug.MemoryInfo();
		Debug.getMemoryInfo(mi);
		TRACE("dalvikPrivateDirty=%fMB",
				mi.dalvikPrivateDirty / 1024.0f);
		TRACE("dalvikPss=%fMB",
				mi.dalvikPss / 1024.0f);
		TRACE("dalvikSharedDirty=%fMB",
				mi.dalvikSharedDirty / 1024.0f);
		TRACE("nativePrivateDirty=%fMB",
				mi.nativePrivateDirty / 1024.0f);
		TRACE("nativePss=%fMB",
				mi.nativePss / 1024.0f);
		TRACE("nativeSharedDirty=%fMB",
				mi.nativeSharedDirty / 1024.0f);
		TRACE("otherPrivateDirty=%fMB",
				mi.otherPrivateDirty / 1024.0f);
		TRACE("otherPss=%fMB",
				mi.otherPss / 1024.0f);
		TRACE("otherSharedDirty=%fMB",
				mi.otherSharedDirty / 1024.0f);

		TRACE("getTotalPrivateDirty=%fMB",
				mi.getTotalPrivateDirty() / 1024.0f);
		TRACE("getTotalPss=%fMB",
				mi.getTotalPss() / 1024.0f);
		TRACE("getTotalSharedDirty=%fMB",
				mi.getTotalSharedDirty() / 1024.0f);
	}

	static String getPathForSD() {
    	// With external storage at /sdcard and package p, this gives /sdcard/Android/data/p/files.
    	return Environment.getExternalStorageDirectory() + "/Android/data/" +
    			Main.app().getPackageName() + "/files";
	}

	static String getPathForSD(String filename) {
    	return getPathForSD() + "/" + filename;
	}

	static void removeCacheFiles() {
		// Clears both the internal files/cache folder and the external one that showMailTo writes
		// attachments into.
		removeFiles(new File(Main.app().getFilesDir(), "cache"));
		removeFiles(new File(getPathForSD(), "cache"));
	}

	static void removeFiles(File dir) {
		// Only direct entries are deleted; a subfolder with content fails to delete and is logged
		// as an error.
		if (!dir.exists() || !dir.isDirectory()) return;
		for (String filename: dir.list()) {
			TRACE("Util::removeFiles() filename='%s'", filename);
			if (!new File(dir, filename).delete()) {
				TRACE("[ERROR] Util::removeFiles() filename='%s'", filename);
			}
		}
	}

	static boolean saveText(String filename, String text, String enc, boolean append) {
		File file = new File(filename);
		// Missing parent folders are created first. An unknown enc or a failed write is caught,
		// printed and returns false, and append false truncates the file.
		file.getParentFile().mkdirs();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file, append);
			OutputStreamWriter osw = new OutputStreamWriter(fos, enc);
			BufferedWriter bw = new BufferedWriter(osw);
			bw.write(text);
			bw.flush();
			bw.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// releases the file also when the charset or the write fails
			if (fos != null) try { fos.close(); } catch (Exception e) {}
		}
	}

	static boolean saveText(String filename, String text, String enc) {
		return saveText(filename, text, enc, false);
	}

	static String getAppVerStr() {
		// Returned as is when the package lookup throws.
		String verStr = "0.0.0";
		try {
			verStr = Main.app().getPackageManager().getPackageInfo(
					Main.app().getPackageName(), PackageManager.GET_META_DATA).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verStr;
	}

	/**
	 * Compares only the language code, so "en" matches both en_US and en_GB.
	 */
	static boolean isDefLang(String lang) {
		return (Locale.getDefault().getLanguage().equals(lang));
	}

    static String getAppleLanguage() {   
    	Locale local = Locale.getDefault();   
    	String lang = local.getLanguage();   

    	// Only exact matches add a script: zh_CN gives "zh-Hans" and zh_TW gives "zh-Hant". Any
    	// other zh locale, such as zh_HK, stays "zh", and en_US gives "en".
    	if (local.equals(Locale.SIMPLIFIED_CHINESE)) {
    		lang += "-Hans";
    	}
    	else if (local.equals(Locale.TRADITIONAL_CHINESE)) {
    		lang += "-Hant";
    	}
    	return lang;
    }
}
