/*
 * Packs a directory tree into a string with EnvInfoUtils and recovers it under a new path,
 * checking a text file, a binary file in a subfolder and an empty folder.
 */
package org.gardavan.geefen.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EnvInfoUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void packedEnvRecoversTheSameTree() throws Exception {
        File env = folder.newFolder("env");
        Files.write(new File(env, "cookies.txt").toPath(), "a=1".getBytes());
        new File(env, "profile").mkdir();
        Files.write(new File(env, "profile/prefs.js").toPath(), new byte[] { 0, 1, 2 });
        // An empty folder checks that directories without files are recreated too.
        new File(env, "cache").mkdir();

        // The copy folder does not exist yet, so recoveryEnv has to create it.
        File copy = new File(folder.getRoot(), "copy");
        EnvInfoUtils.recoveryEnv(copy.getPath(), EnvInfoUtils.packEnv2String(env.getPath()));

        assertArrayEquals("a=1".getBytes(), Files.readAllBytes(new File(copy, "cookies.txt").toPath()));
        assertArrayEquals(new byte[] { 0, 1, 2 },
                Files.readAllBytes(new File(copy, "profile/prefs.js").toPath()));
        assertTrue(new File(copy, "cache").isDirectory());
    }

}
