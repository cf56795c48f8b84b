/*
 * Inflates every layout resource under the app's theme and collects each failure, so that one run
 * reports all broken layouts at once. It then compares, field by field, the constants in the
 * classes nested in com.quavoza.R with the fields of the same names in the app's own resource
 * classes. Finally it checks that each id in a fixed range resolves to a loadable drawable.
 */
package com.renrelix.Wisper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflatesAndPinnedIdsAgree() throws Exception {
        // Wrapping the application in AppTheme lets theme attribute references inside layouts
        // resolve during inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        for (Field f : R.layout.class.getFields()) {
            int id = f.getInt(null);
            XmlResourceParser xml = context.getResources().getLayout(id);
            while (xml.next() != XmlPullParser.START_TAG) ;
            boolean merge = xml.getName().equals("merge");
            // A merge-rooted layout is checked only if its XML file exists under
            // src/main/res/layout; other merge layouts are skipped.
            if (merge && !new File("src/main/res/layout/" + f.getName() + ".xml").exists()) continue;
            try {
                // A merge layout can only be inflated into a parent, so attachToRoot is true for
                // it; every other layout is inflated into a fresh FrameLayout without being
                // attached.
                assertNotNull(inflater.inflate(id, new FrameLayout(context), merge));
            } catch (Throwable e) {
                failed.add(f.getName() + ": " + e);
            }
        }
        // When the count is not zero, the assertion message lists every failed layout, one per
        // line.
        assertEquals(String.join("\n", failed), 0, failed.size());

        for (Class<?> type : com.quavoza.R.class.getClasses()) {
            Class<?> app = Class.forName(R.class.getName() + "$" + type.getSimpleName());
            for (Field f : type.getFields()) {
                // Each pinned field must have a field of the same name in the app's class;
                // otherwise getField throws and the test fails.
                Object pinned = f.get(null), ours = app.getField(f.getName()).get(null);
                // Arrays are compared element by element, because equals on an int[] compares
                // identity.
                assertTrue(type.getSimpleName() + "." + f.getName(), pinned instanceof int[]
                        ? java.util.Arrays.equals((int[]) pinned, (int[]) ours) : pinned.equals(ours));
            }
        }
        // Each id in this inclusive range must be typed "drawable" and must load through the
        // themed context.
        for (int id = 2130837895; id <= 2130837900; id++) {
            assertEquals("drawable", context.getResources().getResourceTypeName(id));
            assertNotNull(context.getDrawable(id));
        }
    }
}
