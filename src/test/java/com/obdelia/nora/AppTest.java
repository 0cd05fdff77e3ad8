/*
 * Robolectric tests that check the generated resource table, the bundled assets and the launch
 * setup against each other. One test walks every nested class of R by reflection and round-trips
 * each id through name lookup. Another decodes every bundled drawable and opens every raw font
 * whose field begins with node_modules_. The last resolves the launcher intent, builds
 * MainActivity from it and compares its theme, title and icon with the app's resources.
 */
package com.obdelia.nora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import java.awt.Font;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyIdInRNamesItsOwnResource() throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            String kind = type.getSimpleName();
            for (Field field : type.getDeclaredFields()) {
                // Style names use dots where R field names use underscores, so the underscores are
                // turned back into dots; a style name that has an underscore of its own would
                // fail.
                String name = kind.equals("style") ? field.getName().replace('_', '.') : field.getName();
                assertEquals("com.obdelia.nora:" + kind + "/" + name, res.getResourceName(field.getInt(null)));
                // The reverse lookup must return the same id, so two resources sharing one name
                // would fail here.
                assertEquals(name, field.getInt(null), res.getIdentifier(name, kind, app.getPackageName()));
            }
        }
    }

    @Test
    public void bundledIconsDecodeAndFontsOpen() throws Exception {
        for (Field field : R.drawable.class.getFields()) {
            if (field.getName().startsWith("node_modules_")) {
                Bitmap icon = BitmapFactory.decodeResource(res, field.getInt(null));
                // A failed decode yields null and throws here, which also fails the test.
                assertTrue(field.getName(), icon.getWidth() > 1);
            }
        }
        for (Field field : R.raw.class.getFields()) {
            if (field.getName().startsWith("node_modules_")) {
                // Throws FontFormatException if the raw resource is not valid TrueType.
                Font.createFont(Font.TRUETYPE_FONT, res.openRawResource(field.getInt(null)));
            }
        }
    }

    @Test
    public void launcherStartsMainActivityUnderAppTheme() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // The manifest gives the splash theme; MainActivity.onCreate must replace it with
        // AppTheme, as checked below.
        assertEquals(R.style.Theme_App_SplashScreen, app.getPackageManager().getActivityInfo(launch.getComponent(), 0).theme);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(R.style.AppTheme, activity.getThemeResId());
        TypedArray theme = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.colorPrimary});
        assertEquals(activity.getColor(R.color.colorPrimary), theme.getColor(0, 0));
        assertEquals(activity.getString(R.string.app_name), activity.getTitle());
        // The cast fails unless the launcher icon is an adaptive icon with a solid colour
        // background.
        AdaptiveIconDrawable icon = (AdaptiveIconDrawable) app.getDrawable(app.getApplicationInfo().icon);
        assertEquals(activity.getColor(R.color.iconBackground), ((ColorDrawable) icon.getBackground()).getColor());
    }
}
