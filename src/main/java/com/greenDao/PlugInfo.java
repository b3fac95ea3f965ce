/*
 * Holds one device row as a serializable bean with a getter and setter per column and no logic of
 * its own. Most columns are strings, with a boxed Long key and boxed Integer and Boolean upgrade
 * fields.
 */
package com.greenDao;

import java.io.Serializable;

/**
 * 灯光基本信息（数据库）
 */

public class PlugInfo implements Serializable {

    /**
     * Boxed, so it stays null until a constructor or setId gives it a value.
     */
    private Long id;
    private String script;
    /** 倒计时 */
    private String countdown;
    /** 备注名称 */
    private String remarks;
    /** 设备SN */
    private String sn;
    /** 连接（本地或云端） */
    private String connect;
    /** 孔号 */
    private String holenum;
    /** 开关状态（开或关） */
    private String switchstatus;
    /** 设备型号 */
    private String typecode;
    /** 升级进度0-100 */
    private Integer updateprogress;
    /** 是否有新固件 */
    private Boolean isupdate;

    /**
     * Leaves every field null.
     */
    public PlugInfo() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public PlugInfo(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field order; since most are String, swapping two neighbours compiles
     * without error and stores values in the wrong columns.
     */
    public PlugInfo(Long id, String script, String countdown, String remarks, String sn, String connect, String holenum, String switchstatus, String typecode, Integer updateprogress, Boolean isupdate) {
        this.id = id;
        this.script = script;
        this.countdown = countdown;
        this.remarks = remarks;
        this.sn = sn;
        this.connect = connect;
        this.holenum = holenum;
        this.switchstatus = switchstatus;
        this.typecode = typecode;
        this.updateprogress = updateprogress;
        this.isupdate = isupdate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    /**
     * Countdown is kept as text, so any arithmetic on it needs parsing first.
     */
    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getConnect() {
        return connect;
    }

    public void setConnect(String connect) {
        this.connect = connect;
    }

    public String getHolenum() {
        return holenum;
    }

    public void setHolenum(String holenum) {
        this.holenum = holenum;
    }

    public String getSwitchstatus() {
        return switchstatus;
    }

    public void setSwitchstatus(String switchstatus) {
        this.switchstatus = switchstatus;
    }

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    /**
     * Returns null when never set, so unboxing straight to int throws NullPointerException.
     */
    public Integer getUpdateprogress() {
        return updateprogress;
    }

    public void setUpdateprogress(Integer updateprogress) {
        this.updateprogress = updateprogress;
    }

    /**
     * Same as the progress getter: null when never set, so unboxing to boolean needs a check.
     */
    public Boolean getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(Boolean isupdate) {
        this.isupdate = isupdate;
    }

}
