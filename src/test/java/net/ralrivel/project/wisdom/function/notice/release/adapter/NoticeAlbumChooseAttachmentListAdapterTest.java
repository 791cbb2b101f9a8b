/*
 * Checks that the album attachment adapter selects only images that pass both its size limit and
 * its count limit. Three empty files are created in a temporary folder with exact sizes. A row is
 * built for each file and its image is clicked in order, and then the selection is compared.
 * 2097153 bytes is one byte over 2 MiB (2,097,152), so big.png is refused. With 1 as the third
 * constructor argument, a.png is taken and b.png is refused as over the count.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import net.ralrivel.project.wisdom.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeAlbumChooseAttachmentListAdapterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String file(String name, long size) throws Exception {
        // setLength gives each file an exact size without writing content, since only the size
        // decides the outcome.
        File f = folder.newFile(name);
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        raf.setLength(size);
        raf.close();
        return f.getAbsolutePath();
    }

    @Test
    public void imageOver2MBAndImagesOverTheCountAreRefused() throws Exception {
        List<String> paths = new ArrayList<>(Arrays.asList(
                file("big.png", 2097153L), file("a.png", 1024L), file("b.png", 1024L)));
        NoticeAlbumChooseAttachmentListAdapter adapter = new NoticeAlbumChooseAttachmentListAdapter(
                RuntimeEnvironment.getApplication(), paths, 1, 0L, R.layout.notice_album_choose_attachment_list_item, null);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < paths.size(); i++) {
            View row = adapter.getView(i, null, parent);
            row.findViewById(R.id.notice_album_choose_attachment_list_item_img).performClick();
        }
        assertEquals(Arrays.asList(paths.get(1)), adapter.getSelectedImage());
    }
}
