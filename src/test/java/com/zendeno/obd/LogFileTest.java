/*
 * Tests that Main writes its log into a folder picked as a document tree. Tree is a small
 * DocumentsProvider that maps document IDs onto files in a per-test temporary folder, and setUp
 * registers it under the tree's authority. The tests then go through the menu, storage dialog and
 * folder picker, or store the tree URI in settings beforehand, and read the resulting files
 * straight from disk to check names, header, rows and the size warning.
 */
package com.zendeno.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Logging to a file in the folder picked on API 30+ (a document tree over a temporary folder). */
@RunWith(RobolectricTestRunner.class)
public class LogFileTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Static because the provider instance is created by Robolectric and its static helpers need
     * the folder; setUp replaces it for every test.
     */
    static File dir;
    /**
     * Authority "test.logs" with root document "logs", which Tree.file maps to dir.
     */
    static final Uri TREE = DocumentsContract.buildTreeDocumentUri("test.logs", "logs");

    /** The picked folder: root document "logs", children "logs/NAME" = files in dir. */
    public static class Tree extends DocumentsProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor queryRoots(String[] p) { return null; }
        /**
         * The "/" in the prefix makes "logs/a" a child of "logs" while an ID such as "logsa" is
         * not.
         */
        @Override public boolean isChildDocument(String parent, String id) { return id.startsWith(parent + "/"); }
        @Override public Cursor queryDocument(String id, String[] p) throws FileNotFoundException {
            // A missing file reports absence with FileNotFoundException rather than an empty
            // cursor.
            if (!file(id).exists()) throw new FileNotFoundException(id);
            return row(new MatrixCursor(p), id);
        }
        @Override public Cursor queryChildDocuments(String parent, String[] p, String sort) {
            MatrixCursor c = new MatrixCursor(p);
            // One row per file in dir; the sort argument is ignored and the order is whatever
            // File.list returns.
            for (String n : dir.list()) row(c, "logs/" + n);
            return c;
        }
        @Override public String createDocument(String parent, String mime, String name) throws FileNotFoundException {
            // The display name is used as the file name and the MIME type is ignored;
            // createNewFile returns false for an existing file without throwing, so an existing
            // log is reused under the same ID.
            try { new File(dir, name).createNewFile(); } catch (IOException e) { throw new FileNotFoundException(name); }
            return "logs/" + name;
        }
        @Override public ParcelFileDescriptor openDocument(String id, String mode, CancellationSignal s) throws FileNotFoundException {
            // parseMode turns the mode string into open flags and the file is opened directly.
            return ParcelFileDescriptor.open(file(id), ParcelFileDescriptor.parseMode(mode));
        }
        /**
         * substring(5) drops the five characters "logs/", so "logs/Vag_DPF_log.txt" maps to
         * dir/Vag_DPF_log.txt.
         */
        static File file(String id) { return id.equals("logs") ? dir : new File(dir, id.substring(5)); }
        static MatrixCursor row(MatrixCursor c, String id) {
            // MatrixCursor keeps only columns named in the projection; the size is the file's
            // length when the query runs.
            c.newRow().add(Document.COLUMN_DOCUMENT_ID, id).add(Document.COLUMN_DISPLAY_NAME, file(id).getName()).add(Document.COLUMN_SIZE, file(id).length());
            return c;
        }
    }

    @Before
    public void setUp() throws IOException {
        dir = tmp.newFolder();
        ProviderInfo info = new ProviderInfo();
        info.authority = "test.logs";
        // Exported with URI grants and MANAGE_DOCUMENTS for reads and writes, so resolver calls on
        // TREE reach Tree.
        info.exported = info.grantUriPermissions = true;
        info.readPermission = info.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        // Registers the provider under info.authority for this test.
        Robolectric.buildContentProvider(Tree.class).create(info);
        // Robolectric's MediaPlayer.create gives null for the raw sounds.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("sounds", false).commit();
    }

    /** Menu log item, storage dialog, folder picker, then demo rounds: a header and one line per round. */
    @Test
    public void menuLogItemWritesHeaderAndRounds() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.toolbar.getMenu().performIdentifierAction(R.id.action_log, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog click, which launches the picker.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker;
        // Skips other results-expected starts until code 398; if none was made, picker becomes
        // null and the loop fails with a NullPointerException.
        do picker = shadowOf(main).getNextStartedActivityForResult(); while (picker.requestCode != 398);
        // The started intent wraps the tree request in EXTRA_INTENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Returning TREE as the result is what turns recording on, as the two asserts below check.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(TREE));
        assertEquals(main.getString(R.string.stop_recording), main.toolbar.getMenu().findItem(R.id.action_log).getTitle());
        assertTrue(main.preferences.getBoolean("write_log", false));

        main.startDemoMode();
        // Thirty seconds of looper time lets demo mode write several rounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        List<String> lines = Files.readAllLines(new File(dir, "Vag_DPF_log.txt").toPath());
        assertTrue(lines.get(0), lines.get(0).startsWith("Time (ms)\tSoot Mass Measured (g)\t"));
        assertTrue(lines.size() > 2);
        assertTrue(lines.get(1), lines.get(1).matches("\\d+\\t24\\.34\\t.*"));
        // Time, the twelve blocks and the odometer, in the header and in each round.
        assertEquals(14, lines.get(0).split("\t").length);
        // An integer time followed by 13 numbers is 14 fields, matching the header; split drops
        // trailing empty fields, so a trailing tab does not change the header count.
        for (String line : lines.subList(1, lines.size())) assertTrue(line, line.matches("\\d+(\\t[0-9.]+){13}\\t?"));
    }

    /** log_type picks the file name in the picked folder; the backup file is made beside it. */
    @Test
    public void logTypeNamesTheFile() {
        // With the tree URI already stored, setup uses the folder without the picker.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("log_file_uri", TREE.toString()).putString("log_type", "Monthly").commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1; %02d pads, so month 3 becomes "_03".
        String y = "_" + now.get(Calendar.YEAR), m = String.format("_%02d", now.get(Calendar.MONTH) + 1), d = String.format("_%02d", now.get(Calendar.DAY_OF_MONTH));
        assertTrue(new File(dir, "Vag_DPF_log" + y + m + ".txt").exists());
        assertTrue(new File(dir, "Vag_DPF_log_backup.txt").exists());
        // The log types and their expected suffixes; "Weekly" expects no suffix, like "Single".
        String[][] cases = {{"Single", ""}, {"Yearly", y}, {"Dayly", y + m + d}, {"Weekly", ""}};
        for (String[] c : cases) {
            main.logType = c[0];
            main.prepareLogFiles();
            // The document ID of Main.logDocument is mapped back through Tree.file to get the file
            // name.
            assertEquals(c[0], "Vag_DPF_log" + c[1] + ".txt", Tree.file(DocumentsContract.getDocumentId(Main.logDocument.uri)).getName());
        }
    }

    /** A log over log_size_warning (KiB) turns the log icon orange; the setting's summary shows the size. */
    @Test
    public void sizeWarning() throws Exception {
        // 3000 bytes is about 2.93 KiB, over the 1 KiB warning set below.
        Files.write(new File(dir, "Vag_DPF_log.txt").toPath(), new byte[3000]);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("log_file_uri", TREE.toString()).putBoolean("write_log", true).putString("log_size_warning", "1").commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(R.drawable.log_orange, shadowOf(main.logIcon.getDrawable()).getCreatedFromResId());
        assertEquals("warning", main.logSizeState);

        Activity settings = Robolectric.buildActivity(Main.SetPreferenceActivity.class).setup().get();
        Preference warning = ((PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content)).findPreference("log_size_warning");
        // "Current: 2" shows the size truncated: 3000 / 1024 is 2.93, shown as 2.
        assertEquals("Warning: 1\nCurrent: 2", warning.getSummary().toString());
        // Calling the listener directly does not store "5"; only the summary is checked.
        warning.getOnPreferenceChangeListener().onPreferenceChange(warning, "5");
        assertEquals("Warning: 5\nCurrent: 2", warning.getSummary().toString());

        main.logSizeLimit = 5;
        // With a 5 KiB limit the 2.93 KiB file is under it, so the state returns to "log" with the
        // yellow icon.
        main.checkFileSize(null, Main.logDocument, false);
        assertEquals(R.drawable.log_yellow, shadowOf(main.logIcon.getDrawable()).getCreatedFromResId());
        assertEquals("log", main.logSizeState);
    }
}
