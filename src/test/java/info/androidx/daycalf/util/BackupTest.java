package info.androidx.daycalf.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The backup archive check and unzip, and the database / preferences backup copies. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    private final String root = Environment.getExternalStorageDirectory().getPath();

    private String zip(String name, String... entries) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String e : entries) {
                out.putNextEntry(new ZipEntry(e));
                out.write(("data of " + e).getBytes("UTF-8"));
            }
        }
        return file.getPath();
    }

    private static void write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void zipCheckAcceptsOnlyADaycalArchiveAndUnzipsIntoFolders() throws IOException {
        String good = zip("x.daycal", "daycal/DAYCAL.db", "daycal/sub/a.txt");
        assertEquals("daycal", UtilZip.unzipCheckFile(good, "daycal", ".daycal"));
        assertEquals("", UtilZip.unzipCheckFile(zip("y.daycal", "other/DAYCAL.db"), "daycal", ".daycal"));
        assertEquals("", UtilZip.unzipCheckFile(zip("z.zip", "daycal/DAYCAL.db"), "daycal", ".daycal"));
        File notZip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "w.daycal");
        write(notZip, "not a zip");
        assertEquals("", UtilZip.unzipCheckFile(notZip.getPath(), "daycal", ".daycal"));

        UtilZip.unzipFile(good, root);
        assertEquals("data of daycal/sub/a.txt", read(new File(root + "/daycal/sub/a.txt")));
    }

    @Test
    public void backupCopiesRestoreTheDatabaseAndPreferences() throws IOException {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Context ctx = RuntimeEnvironment.getApplication();
        File db = ctx.getDatabasePath("DAYCAL.db");
        write(db, "db v1");
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("k", "v1").commit();

        UtilCipher.backupBeforFile(ctx);
        UtilEtc.verupBackup(activity);
        write(db, "db v2");
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("k", "v2").commit();
        UtilEtc.verupBackup(activity); // once per version: the v1 copy stays

        UtilCipher.recoverBeforFile(ctx);
        assertEquals("db v1", read(db));
        assertEquals("v1", PreferenceManager.getDefaultSharedPreferences(ctx).getString("k", ""));
        assertEquals("db v1", read(new File(ctx.getFilesDir(), "DAYCAL.db-BEF")));

        write(db, "db v3");
        UtilCipher.versionRecoverFile(ctx, 1);
        assertEquals("db v1", read(db));

        // the archive restore: the unzipped APPDIR copy becomes the database
        write(new File(root + "/daycal/DAYCAL.db"), "db from archive");
        UtilCipher.recoverFile(activity);
        assertEquals("db from archive", read(db));
    }
}
