package com.github.drabetra.unchained;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The linked resources (the app's and the libraries') load under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appAndLibraryResourcesResolve() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Debrid Client", context.getString(R.string.app_name));
        Context themed = new ContextThemeWrapper(context, com.google.android.material.R.style.Theme_Material3_DayNight);
        assertEquals(true, themed.getTheme().resolveAttribute(
                com.google.android.material.R.attr.colorPrimary, new android.util.TypedValue(), true));
    }
}
