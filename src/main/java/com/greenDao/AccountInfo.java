/*
 * Holds one row of the ACCOUNT_INFO table. AccountInfoDao reads and writes it through the full
 * constructor and the getters and setters, and any null field is stored as SQL NULL.
 */
package com.greenDao;

/**
 * 登录账号信息（数据库）
 */
public class AccountInfo {

    /**
     * Null until the row is inserted, at which point AccountInfoDao sets it to the SQLite row id.
     */
    private Long id;
    /** 账号 */
    private String account;
    /** 密码 */
    private String password;
    /** 自动登录 */
    private Boolean autologin;
    /** 头像路径 */
    private String avatimgsrc;

    public AccountInfo() {
    }

    /**
     * Argument order matches columns 0 to 4, which AccountInfoDao.readEntity relies on when it
     * builds entities from a cursor.
     */
    public AccountInfo(Long id, String account, String password, Boolean autologin, String avatimgsrc) {
        this.id = id;
        this.account = account;
        this.password = password;
        this.autologin = autologin;
        this.avatimgsrc = avatimgsrc;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getAutologin() {
        return autologin;
    }

    public void setAutologin(Boolean autologin) {
        this.autologin = autologin;
    }

    public String getAvatimgsrc() {
        return avatimgsrc;
    }

    public void setAvatimgsrc(String avatimgsrc) {
        this.avatimgsrc = avatimgsrc;
    }

}
