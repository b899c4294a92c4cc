/*
 * Static helpers that read the running app's own package through the given Context: manifest
 * meta-data, resource ids looked up by name, the declared activity list, and the version code that
 * GetObbPath puts in the expansion file name. There is also an MD5 wrapper and a blocking GET. No
 * state is kept, so every call queries the PackageManager or Resources again.
 */
package gods.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import com.garlelio.sdk.util.CryptogramUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Static helpers shared by the game wrapper: manifest meta-data, resources by name, the OBB path
 * and a blocking HTTP GET.
 */
public class GodsHelper {

	/**
	 * Meta-data of the application element, as text. aapt stores numeric values as numbers, so
	 * the value is turned into a String here. Returns null when the key is absent.
	 */
	public static String getMetaDataValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// A missing Bundle and a missing key both give null, instead of the text "null" that
			// String.valueOf would produce.
			if (metaData == null || metaData.get(key) == null) {
				return null;
			}
			return String.valueOf(metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static int getDrawableResourceId(Context context, String name) {
		// getIdentifier returns 0 when this package has no drawable of that name, so callers must
		// check for 0; getStringResource behaves the same for strings.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int getStringResource(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	/**
	 * The class of the index-th activity declared in the manifest; index 0 is the launcher.
	 */
	public static Class<?> GetActivityClass(Context context, int index) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			// A bad index or a class name that cannot be loaded both surface as an unchecked
			// RuntimeException that wraps the cause.
			return Class.forName(info.activities[index].name);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Path of the main expansion file: <external>/Android/obb/<package>/main.<versionCode>.<package>.obb
	 */
	public static String GetObbPath(Context context) {
		String packageName = context.getPackageName();
		// For package a.b at version 12 this yields <external>/Android/obb/a.b/main.12.a.b.obb; if
		// the package lookup fails, the version part becomes 0.
		return String.format("%s/Android/obb/%s/main.%d.%s.obb", Environment.getExternalStorageDirectory(),
				packageName, GetVersionCode(context), packageName);
	}

	public static int GetVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup is not thrown to the caller; 0 stands for the version code instead.
			return 0;
		}
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes, as the SDK computes it.
	 */
	public static String MD5(String text) {
		return CryptogramUtil.encryptMD5(text);
	}

	/**
	 * Blocking GET that returns the body as text. The timeout is in seconds.
	 */
	public static String RequestUrl(String url, int timeoutSeconds) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Seconds become milliseconds, so 15 gives 15000; for HttpURLConnection a value of 0
			// means wait without limit.
			conn.setConnectTimeout(timeoutSeconds * 1000);
			conn.setReadTimeout(timeoutSeconds * 1000);
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int count;
			// read returns -1 at end of stream; it returns 0 only for an empty buffer, which this
			// 1024-byte buffer never is.
			while ((count = is.read(buf)) > 0) {
				out.write(buf, 0, count);
			}
			is.close();
			// The body is decoded as UTF-8 whatever the response's Content-Type says.
			return out.toString("UTF-8");
		} finally {
			// disconnect runs whether the read succeeds or throws.
			conn.disconnect();
		}
	}
}
