/*
 * Pairs each notice attachment type code with the drawable resource id of its icon from the app's
 * generated R class. Unlike its sibling enums, it does not implement IDictionary and has no label.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 通知附件类型
 */
public enum NoticeAttachmentTypeEnum {
    DOC(1, R.mipmap.attachment_type_doc),
    PDF(2, R.mipmap.attachment_type_pdf),
    PPT(3, R.mipmap.attachment_type_ppt),
    XLS(4, R.mipmap.attachment_type_xls),
    ;

    private int value;
    /**
     * A resource id from R.mipmap, fixed when the app is built; it is used to look up the icon
     * image.
     */
    private int imgId;

    NoticeAttachmentTypeEnum(int value, int imgId) {
        this.value = value;
        this.imgId = imgId;
    }

    public int getValue() {
        return value;
    }

    public int getImgId() {
        return imgId;
    }

    /**
     * Codes other than 1 to 4 return null, so callers must handle the case where there is no icon.
     */
    public static NoticeAttachmentTypeEnum parse(int value) {
        NoticeAttachmentTypeEnum result = null;
        switch (value) {
            case 1:
                result = DOC;
                break;
            case 2:
                result = PDF;
                break;
            case 3:
                result = PPT;
                break;
            case 4:
                result = XLS;
                break;
        }
        return result;
    }

    public static List<NoticeAttachmentTypeEnum> getEnumValues() {
        return Arrays.asList(NoticeAttachmentTypeEnum.values());
    }
}
