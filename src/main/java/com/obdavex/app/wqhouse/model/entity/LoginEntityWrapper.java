/*
 * Describes one user record as the wrapper's data: flat string fields for identity, contact and
 * session values, plus two nested objects for an agency title and a broker. The same LoginEntity
 * type is reused elsewhere in the package, as MessageEntity's target_user and OrderEntity's user,
 * so any change to its fields reaches those records too. Every field is a reference type and stays
 * null until its setter is called.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class LoginEntityWrapper extends EntityWrapper {
    private LoginEntity data;

    public LoginEntity getData() {
        return data;
    }

    public void setData(LoginEntity data) {
        this.data = data;
    }

    /**
     * Serializable with no serialVersionUID, so the default one is computed from the class shape;
     * renaming, adding or retyping a field changes it, and objects serialized before the change
     * then fail to read back with InvalidClassException.
     */
    public static class LoginEntity implements Serializable {
        private String id;
        private String role;
        /**
         * agency_id is a plain string beside the nested agency object; nothing here keeps the two
         * in step, so either may be set without the other.
         */
        private String agency_id;
        private String pic;
        private String name;
        private String phone;
        private String true_name;
        private String credential_id;
        private String credential_type;
        private String invitation_code;
        private String oa_code;
        private String building_name;
        /**
         * Nested objects default to null; serializing a LoginEntity writes these too, so
         * AgencyBean and BrokerBean must stay Serializable or writeObject throws
         * NotSerializableException.
         */
        private AgencyBean agency;
        private BrokerBean broker_user;
        private String type;
        /**
         * cookie and token are ordinary fields without transient, so default serialization writes
         * them out along with the rest of the record.
         */
        private String cookie;
        private String token;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getAgency_id() {
            return agency_id;
        }

        public void setAgency_id(String agency_id) {
            this.agency_id = agency_id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTrue_name() {
            return true_name;
        }

        public void setTrue_name(String true_name) {
            this.true_name = true_name;
        }

        public String getCredential_id() {
            return credential_id;
        }

        public void setCredential_id(String credential_id) {
            this.credential_id = credential_id;
        }

        public String getCredential_type() {
            return credential_type;
        }

        public void setCredential_type(String credential_type) {
            this.credential_type = credential_type;
        }

        public String getInvitation_code() {
            return invitation_code;
        }

        public void setInvitation_code(String invitation_code) {
            this.invitation_code = invitation_code;
        }

        public String getOa_code() {
            return oa_code;
        }

        public void setOa_code(String oa_code) {
            this.oa_code = oa_code;
        }

        public String getBuilding_name() {
            return building_name;
        }

        public void setBuilding_name(String building_name) {
            this.building_name = building_name;
        }

        public AgencyBean getAgency() {
            return agency;
        }

        public void setAgency(AgencyBean agency) {
            this.agency = agency;
        }

        public BrokerBean getBroker_user() {
            return broker_user;
        }

        public void setBroker_user(BrokerBean broker_user) {
            this.broker_user = broker_user;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCookie() {
            return cookie;
        }

        public void setCookie(String cookie) {
            this.cookie = cookie;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Holds only a title string; a null agency field and an AgencyBean whose title is null are
         * distinct cases a reader must check separately.
         */
        public static class AgencyBean implements Serializable {
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * BrokerBean keeps its own name and phone apart from the outer record's name and phone, so
         * the two sets can differ; user_id and broker_id are both plain strings with no link
         * checked here.
         */
        public static class BrokerBean implements Serializable {
            private String broker_id;
            private String name;
            private String phone;
            private String user_id;

            public String getBroker_id() {
                return broker_id;
            }

            public void setBroker_id(String broker_id) {
                this.broker_id = broker_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }
        }
    }
}
