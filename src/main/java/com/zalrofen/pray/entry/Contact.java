/*
 * Holds one contact's fields as strings and normalizes most of them on read. Most getters return a
 * fallback whenever StringUtil.isNullOrEmpty holds: "" in most cases, but "0" for lx_age and "1"
 * for lx_sex. getNow_address adds a second fallback, to id_address, which callers can switch off.
 * getId and getOther_name return the raw value, possibly null. Setters store input untouched, so
 * the normalization is applied on every read rather than once.
 */
package com.zalrofen.pray.entry;

import com.lidroid.xutils.myutils.StringUtil;

/**
 联系人
 */
public class Contact extends BaseEntry  {


    private String id;
    private String lx_name;
    private String lx_age;
    private String id_address;
    private String phone;
    private String user_id;
    private String lx_id;
    private String lx_email;
    private String lx_sex;
    private String other_address;
    private String now_address;
    private String other_name;
    private String other_phone;



    public String getId() {
        return id;
    }

    public String getId_address() {
        return StringUtil.isNullOrEmpty(id_address)? "":id_address;
    }

    /**
     * The "0" default, rather than "", keeps the result parseable by Integer.parseInt when no age
     * was set.
     */
    public String getLx_age() {
        return StringUtil.isNullOrEmpty(lx_age)? "0":lx_age;
    }

    public String getLx_email() {
        return StringUtil.isNullOrEmpty(lx_email)? "":lx_email;
    }

    public String getLx_id() {
        return StringUtil.isNullOrEmpty(lx_id)? "":lx_id;
    }

    public String getLx_name() {
        return StringUtil.isNullOrEmpty(lx_name)? "":lx_name;
    }

    public String getLx_sex() {
        return StringUtil.isNullOrEmpty(lx_sex)? "1":lx_sex;
    }

    /**
     * The varargs flag is optional. With no argument, a null array or a false first value, an
     * empty now_address falls back to getId_address; a true first value returns "" instead.
     * Example: now_address "" and id_address "A" give "A" for getNow_address() and "" for
     * getNow_address(true). A non-empty now_address is returned either way.
     */
    public String getNow_address(boolean... none) {
        if (StringUtil.isNullOrEmpty(now_address))
            return none != null && none.length > 0 && none[0] ? "" : getId_address();
        else
            return now_address;
    }

    public String getOther_address() {
        return StringUtil.isNullOrEmpty(other_address)? "":other_address;
    }

    public String getOther_phone() {
        return StringUtil.isNullOrEmpty(other_phone)? "":other_phone;
    }

    public String getPhone() {
        return StringUtil.isNullOrEmpty(phone)? "":phone;
    }

    public String getUser_id() {
        return StringUtil.isNullOrEmpty(user_id)? "":user_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_address(String id_address) {
        this.id_address = id_address;
    }

    public void setLx_age(String lx_age) {
        this.lx_age = lx_age;
    }

    public void setLx_email(String lx_email) {
        this.lx_email = lx_email;
    }

    public void setLx_id(String lx_id) {
        this.lx_id = lx_id;
    }

    public void setLx_name(String lx_name) {
        this.lx_name = lx_name;
    }

    public void setLx_sex(String lx_sex) {
        this.lx_sex = lx_sex;
    }

    public void setNow_address(String now_address) {
        this.now_address = now_address;
    }

    public void setOther_address(String other_address) {
        this.other_address = other_address;
    }

    public void setOther_phone(String other_phone) {
        this.other_phone = other_phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    public String getOther_name() {
        return other_name;
    }

    public void setOther_name(String other_name) {
        this.other_name = other_name;
    }
}
