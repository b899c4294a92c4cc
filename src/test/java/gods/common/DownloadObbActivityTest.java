/*
 * Downloads a game data file with DownloadObbActivity from a local HTTP server. The server serves
 * content, records each Range header and, unless honourRange is false, replies 206 from the asked
 * offset. It sends the data in slow chunks, so the activity's progress text can be sampled while
 * it runs. The tests cover resuming from a temp file, a temp file that is already whole, a server
 * ignoring Range, and a refused connection. waitFor polls a condition while idling the main
 * looper, so the activity's posted UI updates run between checks.
 */
package gods.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadObbActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * 300 KiB, 307200 bytes, which is 307200 / 1048576 ≈ 0.29 MB in the progress text.
	 */
	private final byte[] content = new byte[300 * 1024];
	private final List<String> ranges = new ArrayList<String>();
	private HttpServer server;
	private boolean honourRange = true;

	/** Serves content, honouring "Range: bytes=N-" unless told not to, in slow chunks so that progress is reported. */
	@Before
	public void startServer() throws Exception {
		for (int i = 0; i < content.length; i++) {
			// Bytes follow their index times 31, so data placed at the wrong offset makes the
			// comparison fail.
			content[i] = (byte) (i * 31);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Port 0 asks for any free port; the tests read it back from getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/main.obb", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			int from = 0;
			if (range != null) {
				ranges.add(range);
			}
			boolean partial = range != null && honourRange;
			if (partial) {
				// For example "bytes=1000-307200" gives from = 1000.
				from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
			}
			// The length sent is what remains after from: 306200 for that example, or 307200 with
			// a 200 reply.
			exchange.sendResponseHeaders(partial ? 206 : 200, content.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				// 32 KiB chunks with 15 ms pauses: about ten chunks for the whole file, so
				// progress changes several times.
				for (int at = from; at < content.length; at += 32 * 1024) {
					out.write(content, at, Math.min(32 * 1024, content.length - at));
					out.flush();
					sleep(15);
				}
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void downloadsResumesFromTempFileAndStartsNextActivity() throws Exception {
		File dir = new File(folder.getRoot(), "obb");
		dir.mkdirs();
		// A 1000-byte temp file, as left by an interrupted download.
		Files.write(new File(dir, "main.obb_temp").toPath(), java.util.Arrays.copyOf(content, 1000));

		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/main.obb";
		Activity activity = start(url, dir);
		TextView description = findText(activity);
		List<String> texts = new ArrayList<String>();
		// The text is sampled on every poll until the activity finishes.
		waitFor(() -> {
			texts.add(description.getText().toString());
			return activity.isFinishing();
		});

		// The resume asks from the temp file's length to the full size.
		assertEquals("bytes=1000-" + content.length, ranges.get(0));
		assertTrue(texts.stream().anyMatch(t -> t.matches("Downloading game data: [0-9.]+ MB of 0\\.29 MB")));
		// The finished file matches all bytes, and the temp file has been renamed away.
		assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(new File(dir, "main.obb").toPath())));
		assertFalse(new File(dir, "main.obb_temp").exists());
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The next activity is the class named in KEY_NextActivity.
		assertEquals(Activity.class.getName(), next.getComponent().getClassName());

		// a temp file that is already whole is renamed, and the next activity starts
		new File(dir, "main.obb").renameTo(new File(dir, "main.obb_temp"));
		Activity again = start(url, dir);
		waitFor(again::isFinishing);
		assertTrue(new File(dir, "main.obb").exists());

		// a server that ignores Range sends the whole file, which replaces the partial data
		honourRange = false;
		new File(dir, "main.obb").delete();
		Files.write(new File(dir, "main.obb_temp").toPath(), java.util.Arrays.copyOf(content, 1000));
		Activity third = start(url, dir);
		waitFor(third::isFinishing);
		assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(new File(dir, "main.obb").toPath())));
	}

	@Test
	public void failedUrlShowsRetryDialog() {
		int port = server.getAddress().getPort();
		// Stopping the server makes the connection fail, and the port is kept for the URL.
		server.stop(0);
		Activity activity = start("http://127.0.0.1:" + port + "/main.obb", folder.getRoot());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Download failed: "));
		// The activity stays open behind its Retry dialog.
		assertFalse(activity.isFinishing());
	}

	private Activity start(String url, File dir) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.putExtra(DownloadObbActivity.KEY_DOWNLOAD_URL, url);
		intent.putExtra(DownloadObbActivity.KEY_SAVEPATH, dir.getPath());
		intent.putExtra(DownloadObbActivity.KEY_FILENAME, "main.obb");
		intent.putExtra(DownloadObbActivity.KEY_NextActivity, Activity.class.getName());
		ActivityController<DownloadObbActivity> controller = Robolectric.buildActivity(DownloadObbActivity.class,
				intent);
		return controller.setup().get();
	}

	private static TextView findText(Activity activity) {
		// The progress text is reached by position, the first child of the second child of the
		// content root's first view, so it depends on how the activity lays out its views.
		android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity
				.findViewById(android.R.id.content)).getChildAt(0);
		android.view.ViewGroup bottom = (android.view.ViewGroup) root.getChildAt(1);
		return (TextView) bottom.getChildAt(0);
	}

	static void waitFor(BooleanSupplier condition) {
		// Gives up after 10 s with an AssertionError.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Rethrown unchecked, so the server handler and waitFor need no throws clause.
			throw new RuntimeException(e);
		}
	}
}
