// Stand-in for the NetEase Yidun SDK's ValueComparator, which MobSecUtils.randomSample sorts its sample with: natural ascending order of comparable values, nulls first.
package com.netease.mobsec.rjsb;

import java.util.Comparator;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ValueComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        return ((Comparable) a).compareTo(b);
    }
}
