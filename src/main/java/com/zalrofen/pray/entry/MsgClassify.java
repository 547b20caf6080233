/*
 * Pairs an id and display name with an int drawable identifier, and builds the fixed list of
 * categories. Each call to getMsgClassifys creates fresh objects, so callers may modify the
 * returned list without affecting later calls.
 */
package com.zalrofen.pray.entry;

import com.zalrofen.pray.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MsgClassify implements Serializable {
    private String name;
    private int img;
    private String id;

    public MsgClassify(String id, String name, int img) {
        this.id = id;
        this.name = name;
        this.img = img;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns 13 entries in a fixed order. The first has a null id and reuses the second entry's
     * drawable; the other 12 have short string ids. So index 0 of the result yields null from
     * getId(), and any lookup by id must allow for that.
     */
    public static List<MsgClassify> getMsgClassifys() {
        List<MsgClassify> datas = new ArrayList<>();
        datas.add(new MsgClassify(null, "请选择消息分类", R.drawable.buddhist_learning));
        datas.add(new MsgClassify("fxxx", "佛学学习", R.drawable.buddhist_learning));
        datas.add(new MsgClassify("fsks", "心经传习", R.drawable.mage_open));
        datas.add(new MsgClassify("kxfs", "科学放生", R.drawable.science_rowei));
        datas.add(new MsgClassify("ss", "素食", R.drawable.vegan));
        datas.add(new MsgClassify("cx", "禅修", R.drawable.meditation));
        datas.add(new MsgClassify("shgw", "生活感悟", R.drawable.life_apperception));
        datas.add(new MsgClassify("jk", "健康", R.drawable.health));
        datas.add(new MsgClassify("jt", "家庭", R.drawable.classify_family));
        datas.add(new MsgClassify("sy", "事业", R.drawable.horizon));
        datas.add(new MsgClassify("sm", "生命", R.drawable.vita));
        datas.add(new MsgClassify("gx", "国学", R.drawable.gukhak));
        datas.add(new MsgClassify("sh", "书画", R.drawable.painting_and_calligraphy));
        return datas;

    }
}
