/*
 * Full-screen screen that blocks the back key. It downloads one file named by intent extras into a
 * directory, shows a splash image with a progress bar, then opens the activity whose class name is
 * in KEY_NextActivity. onCreate builds the views, and DownloadObb checks external storage, creates
 * the directory and starts a Downloader thread. That thread resumes into a "_temp" file, reports
 * progress and errors through m_handler, and renames the file when complete. Each error dialog
 * offers only a retry, which reruns DownloadObb with a new thread.
 */
package gods.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadObbActivity extends Activity {

	private ProgressBar m_progressBar;
	private TextView m_description;
	private Thread m_downloadThread;

	/**
	 * Result code set before finishing, so a caller that used startActivityForResult can tell the
	 * download completed.
	 */
	public static final int CODE_FINISH = 152;

	public static final String KEY_DOWNLOAD_URL = "DownloadUrlKey";
	public static final String KEY_SAVEPATH = "SavePathKey";
	public static final String KEY_FILENAME = "FileNameKey";
	public static final String KEY_NextActivity = "NextActivity";

	static final int DOWNLOAD_DONE = 1;
	static final int DOWNLOAD_UPDATE = 2;
	static final int DOWNLOAD_ERROR = 3;

	static final String PROGRESS_CURRENT = "ProgressCurrent";
	static final String PROGRESS_TOTAL = "ProgressTotal";
	static final String ERROR_MESSAGE = "ErrorMessage";

	/**
	 * Receives the three message codes from Downloader; it is created with the activity, so it
	 * handles them on the UI thread where the views may be touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler m_handler = new Handler() {

		@SuppressLint("DefaultLocale")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DOWNLOAD_DONE:
				// finish only schedules the close, so the next activity can still be started from
				// this instance afterwards; a class name that cannot be found ends in an Error.
				setResult(CODE_FINISH);
				finish();

				String nextActivity = getIntent().getStringExtra(KEY_NextActivity);
				try {
					Intent intent = new Intent(DownloadObbActivity.this, Class.forName(nextActivity));
					startActivity(intent);
				} catch (ClassNotFoundException e) {
					throw new Error(e);
				}

				break;
			case DOWNLOAD_UPDATE:
				Bundle bundle = msg.getData();

				float current = bundle.getFloat(PROGRESS_CURRENT);
				float total = bundle.getFloat(PROGRESS_TOTAL);

				// The bar uses its default 0 to 100 range: 5 MiB of 20 MiB gives (5242880 /
				// 20971520) * 100 = 25.
				m_progressBar.setProgress((int) (current / total * 100));

				// Byte counts are shown in MiB through the localized format string.
				String description = String.format(GetStringByKey("just_first_download"), current / (1024.0 * 1024),
						total / (1024.0 * 1024));
				m_description.setText(description);
				break;

			case DOWNLOAD_ERROR:
				String errorMessage = msg.getData().getString(ERROR_MESSAGE);
				String messageToShow = String.format(GetStringByKey("download_error"), errorMessage);

				MessageBox(GetStringByKey("errorTitle"), messageToShow);
				break;
			default:
				Log.e("Unity", "Unknown Download message");
			}

			super.handleMessage(msg);
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Initialize();

		DownloadObb();
	}

	private void Initialize() {
		// These window calls come before setContentView, which requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The long side is taken as width and the short side as height, so sizes do not depend on
		// orientation.
		int logicalWidth = Math.max(dm.widthPixels, dm.heightPixels);
		int logicalHeight = Math.min(dm.widthPixels, dm.heightPixels);

		FrameLayout frameLayout = new FrameLayout(this);
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		frameLayout.setBackgroundColor(Color.BLACK);

		ImageView splash = new ImageView(this);
		FrameLayout.LayoutParams splashParams = new FrameLayout.LayoutParams(512, 256);
		splashParams.gravity = Gravity.CENTER;
		try {
			// Any failure loading the splash leaves the image view empty, and the screen is still
			// built.
			InputStream is = getAssets().open("bin/Data/splash.png");

			Options option = new Options();
			option.inPreferredConfig = Config.ARGB_8888;

			Bitmap bitmap = BitmapFactory.decodeStream(is, null, option);
			is.close();
			splash.setImageBitmap(bitmap);
		} catch (Exception e) {
		}

		frameLayout.addView(splash, splashParams);

		LinearLayout linearlayout = new LinearLayout(this);
		LinearLayout.LayoutParams linearlayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		linearlayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		// Padding is 4.63% of the short side, so 1080 gives 50 px. The bar below is 80% of the
		// long side (1920 gives 1536 px), with the same height as the padding and a 2.16% top
		// margin (23 px).
		int padding = (int) ((logicalHeight) * 0.0463);
		linearlayout.setPadding(padding, padding, padding, padding);

		m_description = new TextView(this);
		m_description.setText(GetStringByKey("connecting"));
		LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		m_description.setGravity(Gravity.CENTER);

		int progressHeight = (int) ((logicalHeight) * (0.0463));
		m_progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams((int) (logicalWidth * 0.8), progressHeight);
		progressBarParams.topMargin = (int) ((logicalHeight) * 0.0216);

		linearlayout.addView(m_description, descriptionParams);
		linearlayout.addView(m_progressBar, progressBarParams);

		frameLayout.addView(linearlayout, linearlayoutParams);
		setContentView(frameLayout, frameLayoutParams);
	}

	String GetStringByKey(String key) {
		return getString(GodsHelper.getStringResource(this, key));
	}

	private void DownloadObb() {
		// Without mounted external storage nothing starts; the dialog's retry button calls this
		// method again.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			MessageBox(GetStringByKey("errorTitle"), GetStringByKey("no_external_storage"));
		} else {
			String downloadUrl = getIntent().getStringExtra(KEY_DOWNLOAD_URL);
			String savePath = getIntent().getStringExtra(KEY_SAVEPATH);
			String fileName = getIntent().getStringExtra(KEY_FILENAME);

			File file = new File(savePath);
			// An existing directory is reused, and a failed mkdirs stops before any thread is
			// started.
			if (!file.exists()) {
				if (!file.mkdirs()) {
					String error = String.format(GetStringByKey("make_directory_failed"), savePath);
					MessageBox(GetStringByKey("errorTitle"), error);
					return;
				}
			}

			m_downloadThread = new Thread(new Downloader(m_handler, downloadUrl, savePath, fileName));
			m_downloadThread.start();
		}
	}

	private void MessageBox(String title, String content) {
		Log.w("Unity", String.format("title:%s; content:%s", title, content));
		// The dialog is not cancelable and has only a retry button, so it cannot be closed without
		// retrying.
		new AlertDialog.Builder(this).setTitle(title).setMessage(content)
				.setPositiveButton(GetStringByKey("retry"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						DownloadObb();
					}
				}).setCancelable(false).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the download screen cannot be left with it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("DefaultLocale")
	static class Downloader implements Runnable {

		private String m_url;
		private String m_savePath;
		private String m_fileName;

		private String m_tempFileName;
		Handler m_handler;

		/**
		 * Network reads of up to 10 KB are gathered in a 768 KB memory buffer (786432 bytes), so
		 * the file, opened in synchronous "rwd" mode, gets fewer and larger writes.
		 */
		private final int NetworkBufLength = 10240;
		private final int MemoryBufLength = 1024 * 768;

		@SuppressWarnings("unused")
		public Downloader(Handler handler, String url, String savePath, String fileName) {
			m_handler = handler;
			m_url = url;
			m_savePath = savePath;
			m_fileName = fileName;

			m_tempFileName = fileName + "_temp";
		}

		@Override
		public void run() {
			RandomAccessFile file = null;
			HttpURLConnection conn = null;
			Exception error = null;

			try {
				String tempPath = String.format("%s/%s", m_savePath, m_tempFileName);
				File tempFile = new File(tempPath);
				// File.length is 0 when the temp file does not exist, so a first download starts
				// at byte 0.
				long preDownloadSize = tempFile.length();

				URL url = new URL(m_url);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				int responseCode = conn.getResponseCode();
				if (responseCode != HttpURLConnection.HTTP_OK) {
					String message = String.format("HttpURLConnection.getResponseCode() is %d", responseCode);
					throw new Exception(message);
				}

				// The first request only learns the full size; its connection is closed before the
				// ranged request.
				long fileSize = conn.getContentLength();
				conn.disconnect();
				conn = null;

				// When the sizes are equal, the temp file is whole: it is renamed as after a download.
				if (preDownloadSize == fileSize) {
					tempFile.renameTo(new File(String.format("%s/%s", m_savePath, m_fileName)));
					m_handler.sendEmptyMessage(DOWNLOAD_DONE);
					return;
				} else if (preDownloadSize > fileSize) {
					preDownloadSize = 0;
					if (tempFile.exists()) {
						tempFile.delete();
					}

					tempFile.createNewFile();
				}

				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setRequestMethod("GET");
				// Asks for the rest starting after the bytes already on disk; with 3000 of 10000
				// saved this sends "bytes=3000-10000".
				conn.setRequestProperty("Range", "bytes=" + preDownloadSize + "-" + fileSize);

				InputStream stream = conn.getInputStream();
				// A server that ignores Range answers 200 with the whole body, which is then written from the start.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					preDownloadSize = 0;
				}
				file = new RandomAccessFile(tempFile, "rwd");
				// Writing begins at the resume offset, or at 0 after a full 200 response.
				file.seek(preDownloadSize);

				byte[] buf = new byte[NetworkBufLength];
				byte[] memorybuf = new byte[MemoryBufLength];
				int readCount = 0;
				int count = 0;
				long oldTime = System.currentTimeMillis();

				while ((count = stream.read(buf)) > 0) {

					// Flushes before the copy would overflow. With 786000 bytes buffered, a
					// 10240-byte read gives 796240 > 786432, so the 786000 bytes are written and
					// the new read starts the buffer again. preDownloadSize counts bytes on disk,
					// and readCount counts bytes still in memory.
					if (readCount + count > MemoryBufLength) {
						file.write(memorybuf, 0, readCount);
						preDownloadSize += readCount;
						readCount = 0;
					}

					System.arraycopy(buf, 0, memorybuf, readCount, count);

					readCount += count;

					long currentTime = System.currentTimeMillis();
					// Progress is posted at most once per 100 ms, and buffered bytes count as
					// done.
					if (currentTime - oldTime > 100) {
						oldTime = currentTime;
						Message msg = new Message();
						Bundle bundle = msg.getData();
						bundle.putFloat(PROGRESS_CURRENT, preDownloadSize + readCount);
						bundle.putFloat(PROGRESS_TOTAL, fileSize);

						msg.what = DOWNLOAD_UPDATE;
						m_handler.sendMessage(msg);
					}
				}

				// Writes whatever stayed in memory when the stream ended.
				if (readCount > 0) {
					file.write(memorybuf, 0, readCount);
				}

				file.close();
				file = null;

				// The final name appears only after the last write and the close.
				tempFile.renameTo(new File(String.format("%s/%s", m_savePath, m_fileName)));

				m_handler.sendEmptyMessage(DOWNLOAD_DONE);
			} catch (Exception e) {
				error = e;
			}

			// Cleanup runs after both success and failure, and a failed close is also reported as
			// an error.
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					error = e;
				}
			}

			if (conn != null) {
				conn.disconnect();
			}

			if (error != null) {
				Error(error);
			}
		}

		/**
		 * Passes the exception's toString text to the handler, which shows it in the retry dialog.
		 */
		void Error(Exception e) {
			Message msg = new Message();
			Bundle bundle = msg.getData();
			bundle.putString(ERROR_MESSAGE, e.toString());

			msg.what = DOWNLOAD_ERROR;

			m_handler.sendMessage(msg);
		}
	}
}
