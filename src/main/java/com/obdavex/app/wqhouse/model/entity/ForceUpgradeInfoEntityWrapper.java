/*
 * Holds a response whose data part has two strings, min_ver and changes, both kept exactly as set;
 * nothing here parses or compares versions, so any comparison with the running app is left to the
 * caller.
 */
package com.obdavex.app.wqhouse.model.entity;

public class ForceUpgradeInfoEntityWrapper extends EntityWrapper {

    private ForceUpgradeInfoEntity data;

    public ForceUpgradeInfoEntity getData() {
        return data;
    }

    public void setData(ForceUpgradeInfoEntity data) {
        this.data = data;
    }

    public static class ForceUpgradeInfoEntity{
        private String min_ver;
        private String changes;

        public String getMin_ver() {
            return min_ver;
        }

        public void setMin_ver(String min_ver) {
            this.min_ver = min_ver;
        }

        public String getChanges() {
            return changes;
        }

        public void setChanges(String changes) {
            this.changes = changes;
        }
    }
}
