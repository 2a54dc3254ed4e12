/*
 * Checks that Glide, built for the test application, picks up the app's module from the manifest
 * and prefers ARGB_8888 decoding.
 */
package com.dradenex.leadershipselfdevelopment;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
    @Test
    public void glideFindsTheModuleInTheManifestAndPrefersArgb8888() throws Exception {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // Glide 3 has no public reader of its decode format; its own default is PREFER_RGB_565.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        // getDecodeFormat is not public, so access checks must be lifted before invoke.
        decodeFormat.setAccessible(true);
        // Equality holds only if the module's decode setting reached this Glide instance.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
    }
}
