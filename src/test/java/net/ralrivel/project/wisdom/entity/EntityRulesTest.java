package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EntityRulesTest {

    @Test
    public void reserveSlotFromServerMatchesThePrebuiltSlotOfItsHour() {
        List<TimeParagraphEntity> slots = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            TimeParagraphEntity slot = new TimeParagraphEntity();
            slot.setHour(i);
            slots.add(slot);
        }
        TimeParagraphEntity fromServer = new TimeParagraphEntity();
        fromServer.setHour(9);
        fromServer.setChecked(true);
        assertEquals(9, slots.indexOf(fromServer));
    }

    @Test
    public void receiverIsFoundAgainByIdOnly() {
        NoticeChooseReceiverEntity chosen = new NoticeChooseReceiverEntity();
        chosen.setId("u1");
        chosen.setName("A");
        List<NoticeChooseReceiverEntity> list = new ArrayList<>(Arrays.asList(chosen));
        NoticeChooseReceiverEntity again = new NoticeChooseReceiverEntity();
        again.setId("u1");
        assertTrue(list.remove(again));
        NoticeChooseReceiverEntity other = new NoticeChooseReceiverEntity();
        other.setId("u2");
        assertFalse(Arrays.asList(chosen).contains(other));
        assertEquals("", other.getParentOrgCode());
    }

    @Test
    public void repickedLocalFileIsTheSameAttachment() {
        NoticeAttachEntity first = new NoticeAttachEntity();
        first.setLocalUrl("/sdcard/a.doc");
        first.setAsyCode("1");
        NoticeAttachEntity again = new NoticeAttachEntity();
        again.setLocalUrl("/sdcard/a.doc");
        again.setAsyCode("2");
        assertTrue(Arrays.asList(first).contains(again));
        assertFalse(Arrays.asList(new NoticeAttachEntity()).contains(new NoticeAttachEntity()));
    }

    @Test
    public void announcementAttachmentTypeComesFromThePathExtension() {
        assertEquals(FileTypeEnum.Jpg.getValue(), new AttachmentEntity("/sdcard/DCIM/a.JPG", false).getFileType());
        assertEquals(FileTypeEnum.Png.getValue(), new AttachmentEntity("/x.y/b.png", false).getFileType());
        assertEquals(0, new AttachmentEntity("/sdcard/noext", false).getFileType());
        assertEquals(0, new AttachmentEntity(true).getFileType());
    }
}
