// Stand-in for the Easemob chat UI demo class User (user data the app reads and writes).

package com.easemob.chatuidemo.domain;

import java.io.Serializable;

public class User implements Serializable {
    private String userId;
    private String username;
    private String realName;
    private String nick;
    private String avatar;
    private String mobile;
    private String orgaId;
    private String orgaCode;
    private String orgaName;
    private int roleCode;
    private int currentRoleCode;
    private int state;
    private String siganature;
    private int gender;
    private String birthday;
    private int marriage;
    private int profession;
    private String provinceName;
    private String cityName;
    private String countyName;
    private String xqNo;
    private String header;
    private int unreadMsgCount;
    private String appPackageUrl;
    private int appVersionCode;
    private int forceUpdate;
    private String loginUsername;
    private String password;
    private int checkedLogin;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrgaId() {
        return orgaId;
    }

    public String getOrgaCode() {
        return orgaCode;
    }

    public String getOrgaName() {
        return orgaName;
    }

    public int getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(int roleCode) {
        this.roleCode = roleCode;
    }

    public int getCurrentRoleCode() {
        return currentRoleCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSiganature() {
        return siganature;
    }

    public void setSiganature(String siganature) {
        this.siganature = siganature;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getMarriage() {
        return marriage;
    }

    public int getProfession() {
        return profession;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getXqNo() {
        return xqNo;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public String getAppPackageUrl() {
        return appPackageUrl;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getLoginUsername() {
        return loginUsername;
    }

    public void setLoginUsername(String loginUsername) {
        this.loginUsername = loginUsername;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCheckedLogin() {
        return checkedLogin;
    }

    public void setCheckedLogin(int checkedLogin) {
        this.checkedLogin = checkedLogin;
    }

    public String getSignature() {
        return siganature;
    }

    public void setSignature(String signature) {
        this.siganature = signature;
    }
}
