/*
 * Parameterized Robolectric test that runs once per entry of SCREENS. Each entry is split into a
 * subpackage and a class name. The activity class is loaded by reflection and set up, and the tag
 * on the root view of its content is compared with a name built from the subpackage and the
 * lowercased class name.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Each of the 21 layout-only screens opens with its own layout. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LayoutScreensTest {
    /**
     * Each entry has the form subpackage.Name; "Activity" is appended to it to form the class
     * name.
     */
    private static final String[] SCREENS = {"e4.E4", "e4.F5", "e4.G6", "f5.F5", "f5.G6", "f5.H7", "g6.G6",
            "g6.H7", "g6.I8", "h7.H7", "h7.I8", "h7.J9", "i8.I8", "i8.J9", "i8.K10", "j9.J9", "j9.K10",
            "j9.L11", "k10.K10", "k10.L11", "k10.M12"};

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        List<Object[]> list = new ArrayList<>();
        for (String s : SCREENS) {
            list.add(new Object[]{s});
        }
        return list;
    }

    private final String screen;

    public LayoutScreensTest(String screen) {
        this.screen = screen;
    }

    @Test
    public void opensWithItsOwnLayout() throws Exception {
        // Example: "e4.F5" gives pkg "e4" and name "F5", loads the e4.F5Activity class and expects
        // a tag ending in e4_activity_f5.
        String pkg = screen.substring(0, screen.indexOf('.'));
        String name = screen.substring(screen.indexOf('.') + 1);
        Class<? extends Activity> cls = Class.forName("com.taltanix.daijia.consumer.yuegeshifuclient." + screen
                + "Activity").asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("blm_com_taltanix_daijia_consumer_yuegeshifuclient_" + pkg + "_activity_" + name.toLowerCase(),
                content.getChildAt(0).getTag());
    }
}
