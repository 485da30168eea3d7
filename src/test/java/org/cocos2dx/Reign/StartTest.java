/*
 * The program's start: the application and splash, the start sequence to the game view, the
 * library update with its error paths, the offline start and hiding the update view.
 */
package org.cocos2dx.Reign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.game456.tzy.R;
import com.wellerix.base.Device;
import com.wellerix.base.TextManager;
import com.wellerix.base.UpdateView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends GameTestBase {
	/**
	 * Reference library whose bytes the game must install on first start; the update test builds
	 * its new library from these bytes.
	 */
	private static final File STAND_IN = new File("target/native/libReign.so");

	/**
	 * Path where the game keeps its working library, under the activity's files directory; each
	 * test compares this file's bytes with what it expects.
	 */
	private static File installed(Reign reign) {
		return new File(reign.getFilesDir(), "lib/armeabi/libReign.so");
	}

	/**
	 * Reads the ".ver" file that sits beside the installed library, decoded as UTF-8; it holds the
	 * version followed by a dot and the md5, e.g. "1.0.0.0.null" after a first start and
	 * "1.0.0.1.<md5>" after an update.
	 */
	private static String version(Reign reign) throws Exception {
		return new String(Files.readAllBytes(Paths.get(installed(reign).getPath() + ".ver")), "UTF-8");
	}

	// 服务器上的新版本：ver 1.0.0.1，zip里是_libReign.so
	private static void serveUpdate(byte[] library, String md5) throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		// Closing the ZipOutputStream when the try block ends writes the archive's end records, so
		// toByteArray must stay after the block or the served zip would be cut short.
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("_libReign.so"));
			out.write(library);
		}
		served.put("/libReign.zip", zip.toByteArray());
		// The item's url points back at the "/libReign.zip" entry just stored, and fn="so" marks
		// it as the library item; a list without such an item gives the check error tested below.
		served.put("/update.xml", ("<update><files><item fn=\"so\" ver=\"1.0.0.1\" url=\"http://127.0.0.1:18720/libReign.zip\" md5=\""
				+ md5 + "\"/></files></update>").getBytes("UTF-8"));
	}

	@Test
	public void applicationInitsVoiceSdkAndSplashStartsTheGame() {
		String appId = RuntimeEnvironment.getApplication().getString(R.string.bt_yunva_appid);
		// get(0) expects the voice SDK's log line to be the first under its tag, written when the
		// application started with the resource app id.
		assertTrue(ShadowLog.getLogsForTag("YvLoginInit").get(0).msg.contains("appId=" + appId));

		GameSplashActivity splash = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
		// The splash ends through a posted runnable, so the main looper must run before any next
		// activity has been started.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Reign.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void firstStartExtractsTheLibraryKeepsItAndShowsTheGameView() throws Exception {
		Reign reign = startGame();

		assertArrayEquals(Files.readAllBytes(STAND_IN.toPath()), Files.readAllBytes(installed(reign).toPath()));
		assertEquals("1.0.0.0.null", version(reign));
		// After the first start, index 0 is the game view and the UpdateView sits above it at
		// index 1.
		assertEquals(2, frame(reign).getChildCount());
		assertTrue(frame(reign).getChildAt(1) instanceof UpdateView);
		assertTrue(ShadowLog.getLogsForTag("VersionUpdate").stream().anyMatch(l -> l.msg.startsWith("loadLastedLibrary")));

		Device.hideUpdateView();
		// hideUpdateView only takes effect once the main looper has run, so the child count is
		// read after idling it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, frame(reign).getChildCount());
		assertFalse(frame(reign).getChildAt(0) instanceof UpdateView);
	}

	@Test
	public void newerLibraryIsDownloadedCheckedAndLoaded() throws Exception {
		byte[] stand = Files.readAllBytes(STAND_IN.toPath());
		// Arrays.copyOf pads with 8 zero bytes, so the new library differs from the reference and
		// a real replacement can be told apart from the old file.
		byte[] library = Arrays.copyOf(stand, stand.length + 8);
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(library)) {
			// Formatter treats a negative byte as unsigned, so each byte gives exactly two
			// lowercase hex digits (0x0a gives "0a") and the md5 has 32 characters.
			md5.append(String.format("%02x", b));
		}
		serveUpdate(library, md5.toString());

		Reign reign = Robolectric.buildActivity(Reign.class).setup().get();
		List<String> shown = new ArrayList<String>();
		// add always returns true, so the condition comes down to UpdateView.updated; each poll
		// records the message shown at that moment, and a null message is stored as the string
		// "null".
		waitFor(() -> shown.add(String.valueOf(updateMessage(reign))) && UpdateView.updated);

		// Messages are compared on the first four characters of the download text only, so a shown
		// message counts as long as it starts the same way; a text shorter than four characters
		// would throw here.
		String downloading = TextManager.get("UPDATE_TEXT_DLSO").substring(0, 4);
		assertTrue(shown.stream().anyMatch(m -> m.startsWith(downloading)));
		assertArrayEquals(library, Files.readAllBytes(installed(reign).toPath()));
		assertEquals("1.0.0.1." + md5, version(reign));
		// After the library is installed, the temporary file from the zip must no longer be
		// present.
		assertFalse(new File(reign.getFilesDir(), "lib/armeabi/_libReign.so").exists());
		assertTrue(ShadowLog.getLogsForTag("VersionUpdate").stream().anyMatch(l -> l.msg.startsWith("loadLastedLibrary")));
	}

	@Test
	public void wrongMd5KeepsTheOldLibrary() throws Exception {
		// The given md5 does not match the served bytes, so the download must be rejected.
		serveUpdate("not the library".getBytes("UTF-8"), "0123456789abcdef0123456789abcdef");

		Reign reign = Robolectric.buildActivity(Reign.class).setup().get();
		List<String> shown = new ArrayList<String>();
		waitFor(() -> shown.add(String.valueOf(updateMessage(reign))) && UpdateView.updated);

		assertTrue(shown.contains(TextManager.get("UPDATE_TEXT_DLSO_ERR")));
		// On rejection the reference library stays installed unchanged.
		assertArrayEquals(Files.readAllBytes(STAND_IN.toPath()), Files.readAllBytes(installed(reign).toPath()));
		assertFalse(new File(reign.getFilesDir(), "lib/armeabi/_libReign.so").exists());
	}

	@Test
	public void serverDownOrNoSoItemShowsCheckError() throws Exception {
		// With no update list to fetch, the check fails on its first step.
		served.remove("/update.xml");
		Reign down = Robolectric.buildActivity(Reign.class).setup().get();
		String error = TextManager.get("UPDATE_TEXT_CKSO_ERR");
		waitFor(() -> error.equals(updateMessage(down)));

		served.put("/update.xml", "<update><files><item fn=\"res\" ver=\"1.0.0.1\"/></files></update>".getBytes("UTF-8"));
		Reign noSo = Robolectric.buildActivity(Reign.class).setup().get();
		waitFor(() -> error.equals(updateMessage(noSo)));
		// Neither failed check sets the static updated flag.
		assertFalse(UpdateView.updated);
	}

	@Test
	public void offlineStartShowsNoNetworkDialogs() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the game see itself as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		startGame();

		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// An offline start shows two dialogs; each must carry the tip title, the no-network
		// message and OK and cancel buttons.
		assertEquals(2, dialogs.size());
		for (Dialog dialog : dialogs) {
			ShadowAlertDialog shown = shadowOf((AlertDialog) dialog);
			assertEquals(TextManager.get("TIP"), shown.getTitle().toString());
			assertEquals(TextManager.get("NO_NETWORK"), shown.getMessage().toString());
			assertEquals(TextManager.get("OK"), ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
			assertEquals(TextManager.get("CANCEL"), ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		}
	}
}
