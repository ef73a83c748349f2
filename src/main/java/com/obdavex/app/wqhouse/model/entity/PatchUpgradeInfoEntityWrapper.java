/*
 * Holds upgrade info inside this wrapper through an entity type named ForceUpgradeInfoEntity.
 * min_ver and changes are kept as plain strings, so comparing min_ver against any version is left
 * to the caller.
 */
package com.obdavex.app.wqhouse.model.entity;

public class PatchUpgradeInfoEntityWrapper extends EntityWrapper {

    private ForceUpgradeInfoEntity data;

    public ForceUpgradeInfoEntity getData() {
        return data;
    }

    public void setData(ForceUpgradeInfoEntity data) {
        this.data = data;
    }

    public static class ForceUpgradeInfoEntity {
        /**
         * min_ver : 需要强升的参照值
         * changes : 更新说明的内容
         */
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
