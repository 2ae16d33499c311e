/*
 * Robolectric tests of the app's update check and download, run against an UpdateServer on
 * loopback that the JVM's HTTPS proxy settings point to. serve makes a temp file of the given size
 * and starts the server offering it as the given version. pointAppAt routes HTTPS to the proxy
 * port and makes the default socket factory trust the server's keystore. Real threads and sockets
 * do the network work, while the tests turn the main looper by hand through await, settle, click
 * and confirm, so results appear only once the looper runs. @After stops the server and clears the
 * JVM-wide proxy properties.
 */
package com.lordenia.calculator;

import static com.lordenia.calculator.CalculatorNormalTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import example.updates.UpdateServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** The update check and download against the replacement update server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Set by serve, so it stays null in tests that start no server; stop checks for that.
     */
    private UpdateServer server;

    /** Starts the replacement server offering this version of an app file of this size. */
    private void serve(String version, long size) throws Exception {
        // The tests look only at the file's size, so setLength sizes it without writing data, and
        // even 64 MiB costs no write time.
        File file = File.createTempFile("calculator", ".apk");
        file.deleteOnExit();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        // Port 0 makes the server's ServerSocket take a free port, which port() then reports.
        server = UpdateServer.start(0, version, file);
        pointAppAt(server.port());
    }

    /** Sends the app's HTTPS requests to the server, whose certificate the device trusts. */
    private static void pointAppAt(int port) throws Exception {
        // These JVM-wide properties send the HTTPS connections of the JDK's URL classes to the
        // proxy, which tunnels each CONNECT to the server; stop clears them so later tests are not
        // routed there.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        // The trust manager is built from the server's keystore only, so the handshake with its
        // self-made certificate succeeds; the factory applies to HTTPS connections created after
        // this call.
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(UpdateServer.keyStore());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    @Before
    public void mountExternalStorage() {
        // The device's external storage, where the download goes, is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stop() throws Exception {
        // Tests such as versionCheckListenerRules start no server, so the field can be null here.
        if (server != null)
            server.stop();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of at least 20 ms each give the 10 s.
        return await(condition, 500);
    }

    /** Runs the main looper for 1 s, time enough for an answer from loopback. */
    private static void settle() throws InterruptedException {
        // The condition is never true, so all 50 rounds of 20 ms run, about 1 s.
        await(() -> false, 50);
    }

    private static boolean await(BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            // The looper runs before each check, so results handed to the main thread are
            // delivered on the test thread; the sleep gives the network threads time between
            // rounds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(20);
        }
        // On a timeout the caller gets false, and only callers that assert on it fail there.
        return false;
    }

    private static AlertDialog checkByHand() throws Exception {
        return checkByHand(Robolectric.buildActivity(AboutUsActivity.class).setup().get());
    }

    private static AlertDialog checkByHand(AboutUsActivity about) throws Exception {
        // Remembered so that a second check in the same activity, where the earlier dialog is
        // still the latest, waits for a new one instead of returning at once.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        press(about, R.id.about_update);
        // The wait ends on a new dialog or on any toast; if only a toast appeared, the result is
        // the earlier dialog, or null when there was none.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before || ShadowToast.getLatestToast() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits, without running the main looper, until the download thread has ended. */
    private static void awaitDownloadThread() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // The download thread is found by its class's simple name among all live threads.
            // After 500 rounds, about 10 s, the method returns without failing. Posted UI work is
            // not run meanwhile and waits for the next idle.
            if (Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.getClass().getSimpleName().equals("DownloadThread")))
                return;
            Thread.sleep(20);
        }
    }

    /** Clicks a dialog button; the dialog hands the click on through the main looper. */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The idle delivers the click and runs whatever it posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the update; only the click runs, so that the download is still going after it. */
    private static AlertDialog confirm(AlertDialog update) {
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Single tasks run only until a new dialog is the latest, so tasks queued behind it stay
        // unrun.
        while (ShadowAlertDialog.getLatestAlertDialog() == update)
            shadowOf(Looper.getMainLooper()).runOneTask();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static File download() {
        // The tests expect the downloaded file at this path, under the external storage that
        // mountExternalStorage marks as mounted.
        return new File(Environment.getExternalStorageDirectory(), "download/calculator1");
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialog() throws Exception {
        // 1.0.1 is newer than the installed 1.0.0, so the check shows the update dialog.
        serve("1.0.1", 10);
        AlertDialog dialog = checkByHand();
        assertNotNull(dialog);
        ShadowAlertDialog shadow = shadowOf(dialog);
        // The title, message and button labels are checked in the app's Chinese text.
        assertEquals("版本更新", shadow.getTitle().toString());
        assertEquals("发现新版本, 是否更新?", shadow.getMessage().toString());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("以后再说", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // The negative button only dismisses: the dialog hides, and no further dialog becomes the
        // latest.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theSameVersionSaysItIsTheLatest() throws Exception {
        serve("1.0.0", 10);
        // The same version gives no dialog, and since this test showed none earlier, the latest is
        // null; only the latest-version toast appears.
        assertNull(checkByHand());
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noServerShowsNothing() throws Exception {
        // No server is started and the proxy setting points at loopback port 1, so the request
        // fails; settle is used because there is no result to wait for.
        pointAppAt(1);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        press(about, R.id.about_update);
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void versionCheckListenerRules() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // An answer without "url" shows nothing, even for the latest version.
        new VersionCheckListener(about, true).onResponse(new JSONObject("{\"ver\": \"1.0.0\"}"));
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The dots go before comparing: 0.99.9 is 999, newer than 1.0.0's 100.
        new VersionCheckListener(about, false).onResponse(new JSONObject("{\"ver\": \"0.9.9\", \"url\": \"x\"}"));
        // 0.9.9 without its dots is 099, that is 99, below 100, so no dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        new VersionCheckListener(about, false).onResponse(new JSONObject("{\"ver\": \"0.99.9\", \"url\": \"x\"}"));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // Neither call with false made a toast, the older 0.9.9 included.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void theNormalCalculatorChecksSilentlyOnStart() throws Exception {
        // At start, the same version gives neither dialog nor toast, unlike the manual check,
        // which shows a toast.
        serve("1.0.0", 10);
        Robolectric.buildActivity(CalculatorNormal.class).setup();
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());
        // The first server is stopped before serve replaces the field, since the @After method
        // reaches only the last one.
        server.stop();

        serve("1.1.0", 10);
        Robolectric.buildActivity(CalculatorNormal.class).setup();
        // A newer version at start does show the dialog, so the start check stays silent only
        // about being up to date.
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
    }

    @Test
    public void confirmDownloadsAndDropsAFileNotSignedLikeTheApp() throws Exception {
        serve("1.0.1", 300_000);
        click(checkByHand(), AlertDialog.BUTTON_POSITIVE);
        // The click replaces the update dialog with the progress dialog.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("正在下载", shadowOf(progress).getTitle().toString());

        // The looper does not run while the thread downloads; await then runs it until the
        // progress dialog closes.
        awaitDownloadThread();
        assertTrue(await(() -> !progress.isShowing()));
        assertTrue(download().getParentFile().isDirectory());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress_bar)).getProgress());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.progress_bar_text)).getText().toString());
        // The bar reached 100% and the folder was made, yet the file is gone: as the test's name
        // says, a file not signed like the app is deleted after its download.
        assertFalse(download().exists());
    }

    @Test
    public void cancelStopsTheDownloadAndDeletesThePartAndALaterDownloadComesWhole() throws Exception {
        // 64L << 20 is 67,108,864 bytes, so the download is still under way when cancel is
        // clicked.
        serve("1.0.1", 64L << 20);
        // One activity serves both rounds, so the second checkByHand call compares against the
        // earlier progress dialog, still the latest, and waits for the new update dialog.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        AlertDialog progress = confirm(checkByHand(about));
        // The progress dialog's negative button cancels the download and closes the dialog.
        click(progress, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(progress.isShowing());

        awaitDownloadThread();
        // The idle runs what the ended thread posted before the file checks; the part written so
        // far has been deleted, and the bar stayed below 100.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(download().getParentFile().isDirectory());
        assertFalse(download().exists());
        assertTrue(((ProgressBar) progress.findViewById(R.id.progress_bar)).getProgress() < 100);

        // Confirmed again on the same screen, the file comes whole and goes to the signature check.
        AlertDialog again = confirm(checkByHand(about));
        awaitDownloadThread();
        // Checked before any looper run, the file is whole; it disappears only after await runs
        // the looper, as the last line shows.
        assertEquals(64L << 20, download().length());
        assertTrue(await(() -> !again.isShowing()));
        assertEquals(100, ((ProgressBar) again.findViewById(R.id.progress_bar)).getProgress());
        assertFalse(download().exists());
    }
}
