// Stand-in for the B4A Core library's File (anywheresoftware.b4a.objects.streams.File): the app's folders
// through java.io, its assets through the AssetManager of BA.applicationContext.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class File {
	/** The folder name that stands for the app's assets. */
	private static final String ASSETS_DIR = "AssetsDir";

	public static String getDirAssets() {
		return ASSETS_DIR;
	}

	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().toString();
	}

	public static String getDirInternalCache() {
		return BA.applicationContext.getCacheDir().toString();
	}

	/** True when external storage is mounted and writable. */
	public static boolean getExternalWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The path of fileName inside dir. */
	public static String Combine(String dir, String fileName) {
		return new java.io.File(dir, fileName).toString();
	}

	/** Creates the folder dir/name and any missing parents. */
	public static void MakeDir(String parent, String name) {
		new java.io.File(parent, name).mkdirs();
	}

	public static boolean Exists(String dir, String fileName) {
		if (ASSETS_DIR.equals(dir)) {
			try {
				openAsset(fileName).close();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
		return new java.io.File(dir, fileName).exists();
	}

	/** Deletes the file; false when there was nothing to delete. */
	public static boolean Delete(String dir, String fileName) {
		return new java.io.File(dir, fileName).delete();
	}

	public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
		InputStream in = open(dirSource, fileSource);
		try {
			OutputStream out = new FileOutputStream(new java.io.File(dirTarget, fileTarget));
			try {
				copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Copies on a background thread, then raises "complete" (Boolean success) from the returned
	 * object, which is the sender to wait for.
	 */
	public static Object CopyAsync(final BA ba, final String dirSource, final String fileSource, final String dirTarget,
			final String fileTarget) {
		final Object sender = new Object();
		new Thread(new Runnable() {
			public void run() {
				boolean success;
				try {
					Copy(dirSource, fileSource, dirTarget, fileTarget);
					success = true;
				} catch (Exception e) {
					ba.setLastException(e);
					success = false;
				}
				ba.raiseEventFromDifferentThread(sender, null, 0, "complete", false, new Object[] {success});
			}
		}, "File.CopyAsync").start();
		return sender;
	}

	public static void WriteString(String dir, String fileName, String text) throws IOException {
		OutputStream out = new FileOutputStream(new java.io.File(dir, fileName));
		try {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}

	/** The whole file as UTF-8 text. */
	public static String ReadString(String dir, String fileName) throws IOException {
		InputStream in = open(dir, fileName);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	public static String GetText(String dir, String fileName) throws IOException {
		return ReadString(dir, fileName);
	}

	public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
		OutputStreamWrapper w = new OutputStreamWrapper();
		w.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
		return w;
	}

	public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
		InputStreamWrapper w = new InputStreamWrapper();
		w.setObject(open(dir, fileName));
		return w;
	}

	private static InputStream open(String dir, String fileName) throws IOException {
		if (ASSETS_DIR.equals(dir))
			return openAsset(fileName);
		return new FileInputStream(new java.io.File(dir, fileName));
	}

	/** An asset by its name, or by its name in lower case as B4A packs them. */
	private static InputStream openAsset(String fileName) throws IOException {
		try {
			return BA.applicationContext.getAssets().open(fileName);
		} catch (IOException e) {
			String lower = fileName.toLowerCase(BA.cul);
			if (lower.equals(fileName))
				throw e;
			return BA.applicationContext.getAssets().open(lower);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
	}

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
		/** An in-memory stream whose bytes ToBytesArray returns. */
		public void InitializeToBytesArray(int startSize) {
			setObject(new ByteArrayOutputStream(Math.max(startSize, 32)));
		}

		public byte[] ToBytesArray() {
			return ((ByteArrayOutputStream) getObject()).toByteArray();
		}

		public void WriteBytes(byte[] buffer, int start, int length) throws IOException {
			getObject().write(buffer, start, length);
		}

		public void Flush() throws IOException {
			getObject().flush();
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}

	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
		/** Reads maxCount bytes of buffer from start. */
		public void InitializeFromBytesArray(byte[] buffer, int start, int maxCount) {
			setObject(new ByteArrayInputStream(buffer, start, maxCount));
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}

	/** Reads UTF-8 text line by line. */
	public static class TextReaderWrapper extends AbsObjectWrapper<BufferedReader> {
		public void Initialize(InputStream in) {
			setObject(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
		}

		public boolean Ready() throws IOException {
			return getObject().ready();
		}

		/** The next line, or null at the end. */
		public String ReadLine() throws IOException {
			return getObject().readLine();
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}
}
