/*
 * Robolectric tests check that Zaltano.initZaltano throws a RuntimeException when given an
 * activity from the default test package, and when given one whose application context reports a
 * three-character package name.
 */
package com.zaltano.textutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZaltanoTest {

    @Test
    public void refusesAnAppThatIsNotTheLicensedPackage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A plain RuntimeException: the name was encrypted and did not match.
        RuntimeException refusal = assertThrows(RuntimeException.class, () -> Zaltano.initZaltano(activity));
        // assertThrows also accepts subclasses, so this exact-class check is what rejects any more
        // specific exception type.
        assertEquals(RuntimeException.class, refusal.getClass());
    }

    @Test
    public void refusesAPackageNameTooShortToBeADesKey() {
        // Only getApplicationContext is overridden; the wrapper delegates everything else to the
        // Robolectric application while reporting "a.b" as its package name.
        Activity activity = new Activity() {
            @Override
            public Context getApplicationContext() {
                return new ContextWrapper(RuntimeEnvironment.getApplication()) {
                    @Override
                    public String getPackageName() {
                        return "a.b";
                    }
                };
            }
        };

        // Unlike the first test, any RuntimeException subclass passes here.
        assertThrows(RuntimeException.class, () -> Zaltano.initZaltano(activity));
    }
}
