/*
 * Walks every nested type class of three library R classes except styleable. Each public constant
 * is looked up by name in the app package through Resources.getIdentifier, and the two ids must
 * match. A fixed total of 26 catches constants added or dropped unnoticed.
 */
package com.evvovo.tinyhours;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The hand-written R classes in src/main/java must hold the ids that aapt2 gave their resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandWrittenRTest {

    @Test
    public void handWrittenIdsMatchTheLinkedResources() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        Class<?>[] classes = {androidx.cardview.R.class, androidx.lifecycle.runtime.R.class,
                androidx.lifecycle.viewmodel.savedstate.R.class};
        int checked = 0;
        for (Class<?> r : classes) {
            for (Class<?> type : r.getDeclaredClasses()) {
                // styleable holds attribute arrays and index offsets, not resource ids, so it
                // cannot be checked this way.
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                for (Field field : type.getFields()) {
                    String name = type.getSimpleName() + "/" + field.getName();
                    // Style constants use underscores where the resource names use dots, so a
                    // field Foo_Bar is looked up as style Foo.Bar.
                    String resourceName = type.getSimpleName().equals("style")
                            ? field.getName().replace('_', '.') : field.getName();
                    int linked = resources.getIdentifier(resourceName, type.getSimpleName(), "com.evvovo.tinyhours");
                    assertEquals(name, linked, field.getInt(null));
                    checked++;
                }
            }
        }
        assertEquals(26, checked);
    }
}
