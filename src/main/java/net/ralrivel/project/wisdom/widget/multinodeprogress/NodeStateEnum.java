/*
 * Maps the integer state codes that MultiNodeProgress compares against to constants, each carrying
 * a display label.
 */
package net.ralrivel.project.wisdom.widget.multinodeprogress;

/**
 * NODE STATE枚举
 */
public enum NodeStateEnum{

    /**
     * 未通过
     */
    FAILURE(-1, "审核未通过"),
    /**
     * 已通过
     */
    SUCCESS(1, "已通过"),

    /**
     * 审批中
     */
    PROGRESSING(2, "审批中"),
    ;

    int value; //值
    String label; // 名称

    NodeStateEnum(int value,String label){
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    /**
     * 转换枚举对象
     */
    public NodeStateEnum parse(int value) {
        // parse is an instance method, so it must be called on an existing constant; any code
        // other than -1, 1 or 2 gives null.
        NodeStateEnum NodeStateEnum = null;
        switch (value) {
            case -1:NodeStateEnum =  FAILURE;
                break;
            case 1:NodeStateEnum =  SUCCESS;
                break;
            case 2:NodeStateEnum =  PROGRESSING;
                break;
            default:
                break;
        }
        return NodeStateEnum;
    }
}
