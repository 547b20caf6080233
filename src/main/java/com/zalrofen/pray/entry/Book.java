/*
 * Describes one downloadable item by id, name, image path and image url. It also holds an sfsc
 * flag that is stored as a string but read back as a boolean.
 */
package com.zalrofen.pray.entry;

public class Book extends BaseEntry {

    private String id;
    private String down_name;
    private String down_imgpath;
    private String down_imgurl;
    private String sfsc;

    public String getDown_name() {
        return down_name;
    }

    public void setDown_name(String down_name) {
        this.down_name = down_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDown_imgpath() {
        return down_imgpath;
    }

    public void setDown_imgpath(String down_imgpath) {
        this.down_imgpath = down_imgpath;
    }

    public String getDown_imgurl() {
        return down_imgurl;
    }

    public void setDown_imgurl(String down_imgurl) {
        this.down_imgurl = down_imgurl;
    }

    /**
     * Returns true unless sfsc equals "0", ignoring case. So null, "" and "1" all read as true.
     */
    public boolean getSfsc() {
        return !"0".equalsIgnoreCase(sfsc);
    }

    public void setSfsc(String sfsc) {
        this.sfsc = sfsc;
    }
}
