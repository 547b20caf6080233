/*
 * Carries one page of Msg records with int count, totalpage and pageNum. It also builds a map from
 * message id to image urls out of a flat XXImage list.
 */
package com.zalrofen.pray.entry;

import com.lidroid.xutils.myutils.testutils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgList extends BaseEntry {
    /**
     * 一共有多少数据
     */
    private int count;
    /**
     * 一共有多少页
     */
    private int totalpage;
    /**
     * 当前页
     */
    private int pageNum;
    /**
     * 消息集合
     */
    private List<Msg> record;

    /**
     * Created lazily by setXxImage or getImages and never cleared, so repeated setXxImage calls
     * add to the urls already stored.
     */
    private Map<String, ArrayList<String>> images;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public List<Msg> getRecord() {
        return record;
    }

    public void setRecord(List<Msg> record) {
        this.record = record;
    }

    // groups image urls by message id
    public void setXxImage(List<XXImage> xxImage) {
        // Example: items (a,u1), (b,u2), (a,u3) give {a=[u1,u3], b=[u2]}. Null items are skipped,
        // duplicate urls are kept, and a null msg id becomes the HashMap's null key.
        if (!ListUtils.isEmpty(xxImage)) {
            for (int i = 0; i < xxImage.size(); i++) {
                if (images == null)
                    images = new HashMap<String, ArrayList<String>>();
                if (xxImage.get(i) != null) {
                    if (images.get(xxImage.get(i).getMsg_id()) == null) {
                        images.put(xxImage.get(i).getMsg_id(), new ArrayList<String>());
                    }
                    images.get(xxImage.get(i).getMsg_id()).add(xxImage.get(i).getImage_url());
                }
            }
        }

    }

    /**
     * Never returns null, since an empty map is created when nothing was added. An id with no
     * images still yields null from get.
     */
    public Map<String, ArrayList<String>> getImages() {
        if (images == null)
            images = new HashMap<String, ArrayList<String>>();
        return images;
    }


}
