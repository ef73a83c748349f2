/*
 * Holds a lazily built, process-wide list of identity types, each an int id with a display label,
 * and finds one by id with a linear scan over that list.
 */
package com.obdavex.app.wqhouse.ui.usercenter;

import java.util.ArrayList;
import java.util.List;

public class IdentityTypes2 {

    /**
     * Built on the first getIdentityTypes call. Later calls return this same list, so changes made
     * through it or through IdentityType setters are seen by every caller.
     */
    private static ArrayList<IdentityType> identityTypes;

    public static List<IdentityType> getIdentityTypes() {
        if (identityTypes == null) {
            identityTypes = new ArrayList<>();
            //1=员工，2=员工亲友，4=业主，5=媒体，6=供应商，7=渠道分销公司，8=公务员或企事业单位人员,9=地产从业员 10=社会人士,11=业主亲友
            identityTypes.add(new IdentityType(1, "员工或前员工"));
            identityTypes.add(new IdentityType(2, "员工亲友"));
            identityTypes.add(new IdentityType(4, "业主"));
            // Id 11 is added right after 4, so list order follows these adds, not numeric id
            // order.
            identityTypes.add(new IdentityType(11, "业主亲友"));
            identityTypes.add(new IdentityType(5, "媒体"));
            identityTypes.add(new IdentityType(6, "供应商"));
            identityTypes.add(new IdentityType(7, "渠道分销公司"));
            identityTypes.add(new IdentityType(8, "公务员或企事业单位人员"));
            identityTypes.add(new IdentityType(9, "地产从业员"));
            identityTypes.add(new IdentityType(10, "社会人士"));
            identityTypes.add(new IdentityType(12, "自有渠道"));
        }
        return identityTypes;
    }

    /**
     * Returns the first entry whose id equals type, or null when none does, for example for 3,
     * which is not in the list.
     */
    public static IdentityType findIdentityType(int type){
        for(IdentityType identityType : getIdentityTypes()){
            if(type == identityType.getId()){
                return identityType;
            }
        }
        return null;
    }

    public static class IdentityType {
        private int id;
        private String name;

        public IdentityType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
