/*
 * Reads the app's Java sources as text and checks them against the generated R class under
 * Robolectric. classes() gathers the source text of each class. The first test inflates every
 * layout and requires two things of each class: every R.id it names, and every view it casts from
 * findViewById, must be found with that type in one of the layouts the class names. The second
 * requires every unqualified R.type.name to be a field of R, and every quoted mark or background
 * name to resolve to a drawable.
 */
package info.androidx.daycalf;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The resources that the code names, read from the code itself: a class's casts of findViewById
 * against the layouts it names, every R.x.y, and the drawables it looks up by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * The path is relative, so it resolves against the working directory the tests run in. Only
     * this folder and its util and db subfolders are scanned, not deeper ones.
     */
    private static final File SRC = new File("src/main/java/info/androidx/daycalf");

    /** The text of each class, its pieces joined (MainActivity.2.java belongs to MainActivity). */
    private static Map<String, String> classes() throws Exception {
        // Keyed by the part of the file name before the first dot, so MainActivity.java and
        // MainActivity.2.java both land on the key MainActivity, and merge joins the second text
        // onto the first with String::concat.
        Map<String, String> text = new TreeMap<>();
        List<File> files = new ArrayList<>();
        for (File d : new File[] {SRC, new File(SRC, "util"), new File(SRC, "db")}) {
            // listFiles gives null for a missing folder, which the next line skips.
            File[] in = d.listFiles();
            if (in != null) for (File f : in) if (f.getName().endsWith(".java")) files.add(f);
        }
        for (File f : files) {
            text.merge(f.getName().split("\\.")[0], new String(Files.readAllBytes(f.toPath()), "UTF-8"), String::concat);
        }
        return text;
    }

    @Test
    public void eachLayoutHoldsTheViewsItsClassCasts() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Map<String, View> layouts = new HashMap<>();
        // Every field of R.layout is a layout id. Each is inflated with no parent and kept under
        // its field name, e.g. weeklist_row.
        for (Field f : R.layout.class.getFields()) {
            layouts.put(f.getName(), LayoutInflater.from(c).inflate(f.getInt(null), null));
        }
        Map<String, String> text = classes();
        // WeekActivity hands this row layout to MainListAdapter.
        text.put("MainListAdapter", text.get("MainListAdapter") + " R.layout.weeklist_row");
        // In "(TextView) v.findViewById(R.id.TextviewTitle)", group 1 is TextView and group 2 is
        // TextviewTitle. The lazy span may not cross a semicolon or a line end, so the cast and
        // the lookup must sit in one statement on one line.
        Pattern cast = Pattern.compile("\\((\\w+)\\)[^;\\n]*?findViewById\\(\\(?R\\.id\\.(\\w+)");
        for (Map.Entry<String, String> e : text.entrySet()) {
            List<View> roots = new ArrayList<>();
            Matcher l = Pattern.compile("R\\.layout\\.(\\w+)").matcher(e.getValue());
            while (l.find()) roots.add(layouts.get(l.group(1)));
            // A class that names no layout has nothing to check its ids against.
            if (roots.isEmpty()) continue;
            // The lookbehind drops qualified names such as android.R.id.list, which are not fields
            // of the app's R.
            Matcher id = Pattern.compile("(?<![\\w.])R\\.id\\.(\\w+)").matcher(e.getValue());
            while (id.find()) {
                // Any view type will do here; the id only has to exist in one of the class's
                // layouts.
                assertNotNull(e.getKey() + " R.id." + id.group(1), find(roots, id.group(1), View.class));
            }
            Matcher m = cast.matcher(e.getValue());
            while (m.find()) {
                assertNotNull(e.getKey() + ": (" + m.group(1) + ") R.id." + m.group(2),
                        find(roots, m.group(2), viewClass(m.group(1))));
            }
        }
    }

    /**
     * An id name missing from R.id makes getField throw, which fails the test. isInstance is false
     * for null, so a root without the id, or with it on a view of another type, is passed over for
     * the next root; the first match wins.
     */
    private static View find(List<View> roots, String name, Class<?> type) throws Exception {
        int id = R.id.class.getField(name).getInt(null);
        for (View root : roots) {
            View v = root.findViewById(id);
            if (type.isInstance(v)) return v;
        }
        return null;
    }

    private static Class<?> viewClass(String name) throws Exception {
        // The first package in this order where the simple name loads decides the class.
        for (String p : new String[] {"android.widget.", "android.view.", "android.webkit.",
                "info.androidx.daycalf.", "info.androidx.daycalf.util."}) {
            try {
                return Class.forName(p + name);
            } catch (ClassNotFoundException e) {
                // next package
            }
        }
        throw new ClassNotFoundException(name);
    }

    @Test
    public void everyResourceAndMarkNameResolves() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        for (String s : classes().values()) {
            // Nothing is asserted on the next line: forName or getField throws when R has no such
            // nested class or field.
            Matcher m = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)").matcher(s);
            while (m.find()) Class.forName("info.androidx.daycalf.R$" + m.group(1)).getField(m.group(2));
            // the marks of SelectMarkAdapter and ImageAdapter, the header backgrounds, the panel button
            Matcher n = Pattern.compile("\"([yz]\\d{4}|dmark\\d+|haikei\\d|pedit)\"").matcher(s);
            // Only quoted literals count: y or z with four digits, dmark with digits, haikei with
            // one digit, or pedit. getIdentifier returns 0 for a name with no drawable, and the
            // name itself is the failure message.
            while (n.find()) {
                assertNotEquals(n.group(1), 0, c.getResources().getIdentifier(n.group(1), "drawable", c.getPackageName()));
            }
        }
    }
}
