package net.ralrivel.project.corelib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpDownLoadUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Message download(String url, String dir, String name) throws Exception {
        final Message[] result = new Message[1];
        final int[] count = new int[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                count[0]++;
                result[0] = Message.obtain(msg);
            }
        };
        new HttpDownLoadUtil(url, dir).downAndSavefile(name, handler);
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count[0]);
        return result[0];
    }

    @Test
    public void oneMessagePerDownloadWithTheFileNameAsPassed() throws Exception {
        File source = tmp.newFile("src.ts");
        FileOutputStream out = new FileOutputStream(source);
        out.write(new byte[10]);
        out.close();
        String dir = tmp.getRoot() + "/save/";

        Message first = download(source.toURI().toString(), dir, "seg1.ts");
        assertEquals(629145, first.arg1);
        assertEquals(0, first.arg2);
        assertEquals("seg1.ts", first.obj);
        assertEquals(10, new File(dir + "seg1.ts").length());

        Message again = download(source.toURI().toString(), dir, "seg1.ts");
        assertEquals(1, again.arg2);
        assertEquals("seg1.ts", again.obj);

        Message failed = download(tmp.getRoot().toURI() + "missing.ts", dir, "seg2.ts");
        assertEquals(-1, failed.arg2);
        assertEquals("seg2.ts", failed.obj);
        assertFalse(new File(dir + "seg2.ts").exists());
    }
}
