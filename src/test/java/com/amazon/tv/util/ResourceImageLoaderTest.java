/*
 * Tests ResourceImageLoader's copy of a drawable resource into a file under a temporary folder.
 * loader() builds a loader with its fields set directly and an executor that runs inline. copy()
 * registers one path by hand, runs CopyResourceImageTask on that executor and then idles the main
 * looper so its posted results finish before the assertions.
 */
package com.amazon.tv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.tv.uilibrary.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ResourceImageLoaderTest {

    @Rule public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Fills mRegisteredImages and an empty callback set in mRequests, as registration would, so
     * the task has an entry to update.
     */
    private void copy(ResourceImageLoader loader, String path) {
        ResourceImageLoader.ResourceImageData data = new ResourceImageLoader.ResourceImageData();
        data.resourceId = R.drawable.icon_device;
        loader.mRegisteredImages.put(path, data);
        loader.mRequests.put(path, new HashSet<ResourceImageLoader.Callback>());
        loader.new CopyResourceImageTask(path, data.resourceId).executeOnExecutor(loader.mExecutor);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ResourceImageLoader loader() {
        ResourceImageLoader loader = new ResourceImageLoader();
        loader.mContext = RuntimeEnvironment.getApplication();
        loader.mRegisteredImages = new HashMap<>();
        loader.mRequests = new HashMap<>();
        // Runs each task inline, on the calling thread.
        loader.mExecutor = Runnable::run;
        loader.mResourceImageDir = new File(mFolder.getRoot(), "images").getPath();
        return loader;
    }

    @Test
    public void copiesRegisteredResourceToFileAndLogsUnwritablePath() throws Exception {
        ResourceImageLoader loader = loader();
        String path = loader.mResourceImageDir + "/icon.png";

        assertEquals(ResourceImageLoader.State.UNREGISTERED, loader.getImageState(path));
        copy(loader, path);
        assertTrue(new File(path).length() > 0);
        assertEquals(ResourceImageLoader.State.READY, loader.getImageState(path));

        // A plain file cannot hold a directory, so images under it cannot be created and the copy
        // must fail and log under the loader's tag.
        File plainFile = mFolder.newFile("plain");
        loader.mResourceImageDir = new File(plainFile, "images").getPath();
        String unwritable = loader.mResourceImageDir + "/icon.png";
        ShadowLog.clear();
        copy(loader, unwritable);
        assertFalse(new File(unwritable).exists());
        assertTrue(ShadowLog.getLogsForTag("ResourceImageLoader").size() > 0);
    }

    @Test
    public void writeThatFailsLeavesNoFileSoALaterCopyWritesItAgain() throws Exception {
        ResourceImageLoader loader = loader();
        new File(loader.mResourceImageDir).mkdir();
        Path path = Paths.get(loader.mResourceImageDir, "icon.png");
        // Writes to /dev/full fail as on a full disk.
        Files.createSymbolicLink(path, Paths.get("/dev/full"));
        copy(loader, path.toString());
        // NOFOLLOW_LINKS checks the link itself, so the failed write must have removed it, not
        // only left its target empty.
        assertFalse(Files.exists(path, LinkOption.NOFOLLOW_LINKS));
        // The second copy then writes a regular file in the link's place.
        copy(loader, path.toString());
        assertTrue(Files.size(path) > 0);
    }
}
