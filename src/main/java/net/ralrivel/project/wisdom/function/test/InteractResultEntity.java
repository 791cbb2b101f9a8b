/*
 * Holds the code, command and data strings of a pushed classroom message; it has only getters, and
 * Serializable lets it be put into an Intent or Bundle.
 */
package net.ralrivel.project.wisdom.function.test;

import java.io.Serializable;

/**
 * 课堂互动推送消息
 */
public class InteractResultEntity implements Serializable {
    private String code;
    private String command;
    private String data;

    public String getCode() {
        return code;
    }

    public String getCommand() {
        return command;
    }

    public String getData() {
        return data;
    }
}
