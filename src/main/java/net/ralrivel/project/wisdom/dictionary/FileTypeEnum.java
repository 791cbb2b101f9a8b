/*
 * Describes supported file types by int code, lowercase label, dotted extension and an icon
 * resource id, so a type can be found from a numeric code, a numeric string or a label. The string
 * overload parses to int and delegates to the int switch. parseFromLabel instead scans
 * getEnumValues for the first constant whose label equals the lowercased input.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.wisdom.R;

public enum FileTypeEnum implements IDictionary {
	
	/**
	 * Doc and Docx, Ppt and Pptx, and Xls and Xlsx each share one icon resource.
	 */
	Doc(1, "doc", ".doc", R.mipmap.file_type_doc),
	Docx(2, "docx", ".docx", R.mipmap.file_type_doc),
	Ppt(3, "ppt", ".ppt", R.mipmap.file_type_ppt),
	Pptx(4, "pptx", ".pptx", R.mipmap.file_type_ppt),
	Xls(5, "xls", ".xls", R.mipmap.file_type_xls),
	Xlsx(6, "xlsx", ".xlsx", R.mipmap.file_type_xls),
	Txt(7, "txt", ".txt", R.mipmap.file_type_txt),
	Pdf(8, "pdf", ".pdf", R.mipmap.file_type_pdf),
	/**
	 * From Mp4 onward every entry passes 0 as imgId instead of an R.mipmap id, so only the eight
	 * document types through Pdf carry an icon.
	 */
	Mp4(9, "mp4", ".mp4", 0),
	Flv(10, "flv", ".flv", 0),
	Jpg(11, "jpg", ".jpg", 0),
	Jpeg(12, "jpeg", ".jpeg", 0),
	Png(13, "png", ".png", 0),
	Swt(14, "swf", ".swf", 0),
	Gif(15, "gif", ".gif", 0),
	Rar(16, "rar", ".rar", 0),
	Zip(17, "zip", ".zip", 0),
	Wav(18, "wav", ".wav", 0);
	
	private final int value;
	
	private final String label;
	
	private final String ext;
	
	private final int imgId;
	
	private FileTypeEnum(int value, String label, String ext, int imgId){
		this.value = value;
		this.label = label;
		this.ext = ext;
		this.imgId = imgId;
	}

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public String getLabel() {
		return label;
	}

	public String getExt() {
		return ext;
	}

	public int getImgId() {
		return imgId;
	}
	
	/**
	 * Codes 1 to 18 map in declaration order; any other code gives null.
	 */
	public static FileTypeEnum parse(int value){
		FileTypeEnum result = null;
		switch(value){
		case 1:
			result = Doc;
			break;
		case 2:
			result = Docx;
			break;
		case 3:
			result = Ppt;
			break;
		case 4:
			result = Pptx;
			break;
		case 5:
			result = Xls;
			break;
		case 6:
			result = Xlsx;
			break;
		case 7:
			result = Txt;
			break;
		case 8:
			result = Pdf;
			break;
		case 9:
			result = Mp4;
			break;
		case 10:
			result = Flv;
			break;
		case 11:
			result = Jpg;
			break;
		case 12:
			result = Jpeg;
			break;
		case 13:
			result = Png;
			break;
		case 14:
			result = Swt;
			break;
		case 15:
			result = Gif;
			break;
		case 16:
			result = Rar;
			break;
		case 17:
			result = Zip;
			break;
		case 18:
			result = Wav;
			break;
		}
		return result;
	}
	
	/**
	 * A null string yields null, and "7" becomes Txt; a non-numeric string such as "pdf" makes
	 * Integer.parseInt throw NumberFormatException instead of returning null.
	 */
	public static FileTypeEnum parse(String value){
		FileTypeEnum result = null;
		if(value != null){
			int val = Integer.parseInt(value);
			result = parse(val);
		}
		return result;
	}
	
    /**
     * Null, empty or whitespace-only labels return null early. The input is lowercased but not
     * trimmed before the equals check, so "PDF" finds Pdf while " pdf" finds nothing, and "swf"
     * finds the Swt constant.
     */
    public static FileTypeEnum parseFromLabel(String label){
    	FileTypeEnum result = null;
		if(label == null || label.trim().length()<=0){
			return result;
		}
    	List<FileTypeEnum> items = getEnumValues();
		String s=label.toLowerCase();
		for(FileTypeEnum it: items){
			if(it.label.equals(s)){
				result  = it;
				break;
			}
		}
		return result;
    }
	
    public static List<FileTypeEnum> getEnumValues(){
    	return Arrays.asList(FileTypeEnum.values());
    }

}
