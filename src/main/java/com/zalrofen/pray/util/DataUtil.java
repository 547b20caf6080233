/*
 * Splits a list into consecutive groups of a fixed size.
 */
package com.zalrofen.pray.util;

import java.util.ArrayList;
import java.util.List;

public class DataUtil {
    public static List<List<Object>> listPackaging(List<?> list, int groupSize) {
        List<List<Object>> lists=new ArrayList<List<Object>>();
        // Null input, an empty list or a size of zero or less returns an empty list, not null.
        if (list==null||list.size()<=0||groupSize<=0){
            return lists;
        }
        int num = 0;
        while(true) {
            List<Object> temp = new ArrayList<Object>();
            for (int i=0;i<groupSize;i++){
                // Groups keep the original order and the same element references, and the last
                // group may be short. For example, 5 items with groupSize 2 give [a,b], [c,d],
                // [e]; the fourth pass finds nothing and the loop stops.
                if (num*groupSize+i<list.size()){
                    temp.add(list.get(num*groupSize+i));
                }else {
                    break;
                }
            }
            if (temp.size()<=0){
                break;
            }
            lists.add(temp);
            num++;
        }
        return lists;
    }
}
