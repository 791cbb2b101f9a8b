/*
 * Maps the release states 1 to 4 to enum constants, each with a display label and a text color id.
 * parse turns a stored number into a constant, and getEnumValues lists all four in declaration
 * order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 发布状态(发布状态：1：草稿 2：发布中 3：发布失败 4：发布成功)
 */
public enum ReleaseStateEnum implements IDictionary {
    // 1：草稿
    Draft(1,"草稿", R.color.release_state_draft_txt_color),
    // 2：发布中
    Releasing(2,"发布中", R.color.release_state_releasing_txt_color),
    // 3：发布失败
    ReleaseFailed(3,"发布失败", R.color.release_state_release_failed_txt_color),
    // 4：发布成功
    ReleasedSuccess(4,"发布成功", R.color.release_state_releasing_txt_color);
	
    private int value;
    private String label;
    /**
     * Color id taken from the R.color entry given at declaration, set once in the constructor and
     * returned as is by getTxtColor.
     */
    private int txtColor;
    
    private ReleaseStateEnum(int value, String label, int txtColor) {
    	this.value = value;
    	this.label = label;
    	this.txtColor = txtColor;
    }
    
	@Override
	public int getValue() {
		return value;
	}

	@Override
	public String getLabel() {
		return label;
	}
	
    public int getTxtColor() {
		return txtColor;
	}

	/**
	 * Unknown values fall back to Draft, unlike the other dictionary enums here, which return
	 * null: parse(0) and parse(7) both give Draft, so this method never returns null.
	 */
	public static ReleaseStateEnum parse(int value) {
        ReleaseStateEnum result = Draft;

        switch (value) {
            case 1:
                result = Draft;
                break;
            case 2:
                result = Releasing;
                break;
            case 3:
                result = ReleaseFailed;
                break;
            case 4:
                result = ReleasedSuccess;
                break;
        }

        return result;
    }

    /**
     * Returns a fixed-size list over a fresh values() array, so add or remove throws
     * UnsupportedOperationException and changes never reach the enum itself.
     */
    public static List<ReleaseStateEnum> getEnumValues(){
        return Arrays.asList(ReleaseStateEnum.values());
    }
}
