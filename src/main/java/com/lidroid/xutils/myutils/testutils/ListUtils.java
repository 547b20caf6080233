/*
 * Checks on a list that accept null: a null list is empty and has size 0, so callers need no
 * separate null test.
 */
package com.lidroid.xutils.myutils.testutils;

import java.util.List;

/**
 * List helpers; a null list counts as empty.
 */
public class ListUtils
{
    public static <V> boolean isEmpty(List<V> sourceList)
    {
        return sourceList == null || sourceList.size() == 0;
    }

    public static <V> int getSize(List<V> sourceList)
    {
        return sourceList == null ? 0 : sourceList.size();
    }
}
