/*
 * Search result holding a list of chat User objects and an asynCode string, on top of whatever
 * CommonEntity carries; neither field has a setter.
 */
package net.ralrivel.project.wisdom.entity;

import com.easemob.chatuidemo.domain.User;
import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 用户搜索结果
 */
public class SearchUserInfoReciverEntity extends CommonEntity {
    private List<User> userList;
    private String asynCode;

    public List<User> getUserList() {
        return userList;
    }

    public String getAsynCode() {
        return asynCode;
    }
}
