/*
 * Returns a list's size, counting a null list as 0.
 */
package com.obdavex.app.wqhouse.widget;

import java.util.List;

public class ListUtils {

    public static int sizeOf(List<?> list){
        if (list != null){
            return list.size();
        }
        return 0;
    }
}
