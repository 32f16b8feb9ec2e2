/*
 * Checks that every field of every nested class of R names the packaged resource it points to. The
 * resource's entry name must equal the field name, and its type name must equal the nested class's
 * simple name, so a mismatched id fails the test.
 */
package com.alibaba.security.biometrics;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The bundle's resource class: each of its ids is the packaged resource of that type and name.
 */
@RunWith(RobolectricTestRunner.class)
public class RTest {

    @Test
    public void everyIdIsTheResourceOfItsTypeAndName() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // Resource ids are static fields, hence the null receiver; the type check passes
                // the field name as its message, so a failure names the offending id.
                int id = field.getInt(null);
                assertEquals(field.getName(), resources.getResourceEntryName(id));
                assertEquals(field.getName(), type.getSimpleName(), resources.getResourceTypeName(id));
            }
        }
    }
}
