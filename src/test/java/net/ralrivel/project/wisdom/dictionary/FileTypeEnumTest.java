/*
 * Checks that FileTypeEnum.parseFromLabel turns a bare extension into its type. It accepts both
 * "PDF" and lowercase "swf" and returns null for a dotted extension or blank text. It also checks
 * that the Pdf icon loads as a drawable from the resources Robolectric provides through a plain
 * Application.
 */
package net.ralrivel.project.wisdom.dictionary;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileTypeEnumTest {

    @Test
    public void attachmentExtensionFindsItsTypeAndIcon() {
        FileTypeEnum type = FileTypeEnum.parseFromLabel("PDF");
        assertEquals(FileTypeEnum.Pdf, type);
        assertNotNull(RuntimeEnvironment.getApplication().getResources().getDrawable(type.getImgId()));
        assertEquals(FileTypeEnum.Swt, FileTypeEnum.parseFromLabel("swf"));
        // A leading dot is not stripped, so the label must be the bare extension.
        assertNull(FileTypeEnum.parseFromLabel(".pdf"));
        assertNull(FileTypeEnum.parseFromLabel(" "));
    }
}
