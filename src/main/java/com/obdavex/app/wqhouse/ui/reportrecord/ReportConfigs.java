/*
 * Supplies fixed string keys, grouped into static nested classes, with no methods or logic of its
 * own. In most groups one field holds a base string, and the rest are that base followed by "_V_"
 * or "_C_" and a number: "AHL_AGENT_HOUSE_LIST" yields "AHL_AGENT_HOUSE_LIST_V_0" and
 * "AHL_AGENT_HOUSE_LIST_C_1". The fields are public static but not final. Readers therefore get
 * the value held at run time rather than a constant inlined at compile time, and none of these
 * fields can serve as a switch case label. Outside code reaches a value through both class names,
 * as in ReportConfigs.PageMQTT.PAGE_MQTT_STATE.
 */
package com.obdavex.app.wqhouse.ui.reportrecord;

/**
 * The outer class declares no fields or methods and serves only as a shared namespace; because
 * every nested class is static, a key is read without creating any instance. Each nested class is
 * initialized separately the first time one of its fields is read, and only then are its strings
 * assigned. Since nothing here is final, an assignment to one of these fields from other code
 * changes the value seen by all later readers in the same running program.
 */
public class ReportConfigs {

    //app打开
    public static class PageABM {

        /**
         * This group has one base string and a single event built from it with suffix "_V_0"; it
         * defines no "_C_" key.
         */
        public static String PAGE_ABM_OPENAPP = "ABM_OPENAPP";

        public static String EVENT_ABM_OPENAPP_V_0 = "ABM_OPENAPP_V_0";
    }

    //登录
    public static class PageALAgentLogin {
        /**
         * Base "AL_LOGIN" gives the three events below: "AL_LOGIN_V_0", "AL_LOGIN_V_1" and
         * "AL_LOGIN_C_0". The order of declaration has no effect on them, since each field is set
         * from its own literal.
         */
        public static String PAGE_AL_LOGIN = "AL_LOGIN";

        public static String EVENT_AL_LOGIN_V_0 = "AL_LOGIN_V_0";
        public static String EVENT_AL_LOGIN_V_1 = "AL_LOGIN_V_1";
        public static String EVENT_AL_LOGIN_C_0 = "AL_LOGIN_C_0";

    }

    //首页
    public static class PageAHMHome {

        /**
         * Base string for the largest group in this class, with thirty events: one "_V_" key and
         * "_C_" keys from 0 to 30, without 8 and 9. Every event value here starts with "AHM_HOME";
         * for example, EVENT_AHM_HOME_C_5 holds "AHM_HOME_C_5".
         */
        public static String PAGE_AHM_HOME = "AHM_HOME";

        public static String EVENT_AHM_HOME_V_0 = "AHM_HOME_V_0";
        public static String EVENT_AHM_HOME_C_0 = "AHM_HOME_C_0";
        public static String EVENT_AHM_HOME_C_1 = "AHM_HOME_C_1";
        public static String EVENT_AHM_HOME_C_2 = "AHM_HOME_C_2";
        public static String EVENT_AHM_HOME_C_3 = "AHM_HOME_C_3";
        public static String EVENT_AHM_HOME_C_4 = "AHM_HOME_C_4";
        public static String EVENT_AHM_HOME_C_5 = "AHM_HOME_C_5";
        public static String EVENT_AHM_HOME_C_6 = "AHM_HOME_C_6";
        public static String EVENT_AHM_HOME_C_7 = "AHM_HOME_C_7";
        /**
         * The numbering steps from 7 straight to 10, so the number in a name is only a label and
         * does not equal the count of keys above it.
         */
        public static String EVENT_AHM_HOME_C_10 = "AHM_HOME_C_10";

        /**
         * Blank lines split the keys from C_11 to C_30 into batches, but they have no effect on
         * any value; the names in this range run with no gap.
         */
        public static String EVENT_AHM_HOME_C_11 = "AHM_HOME_C_11";
        public static String EVENT_AHM_HOME_C_12 = "AHM_HOME_C_12";
        public static String EVENT_AHM_HOME_C_13 = "AHM_HOME_C_13_";
        public static String EVENT_AHM_HOME_C_14 = "AHM_HOME_C_14";
        public static String EVENT_AHM_HOME_C_15 = "AHM_HOME_C_15";

        public static String EVENT_AHM_HOME_C_16 = "AHM_HOME_C_16";
        public static String EVENT_AHM_HOME_C_17 = "AHM_HOME_C_17";
        public static String EVENT_AHM_HOME_C_18 = "AHM_HOME_C_18";
        public static String EVENT_AHM_HOME_C_19 = "AHM_HOME_C_19";

        public static String EVENT_AHM_HOME_C_20 = "AHM_HOME_C_20";
        public static String EVENT_AHM_HOME_C_21 = "AHM_HOME_C_21";
        public static String EVENT_AHM_HOME_C_22 = "AHM_HOME_C_22";
        public static String EVENT_AHM_HOME_C_23 = "AHM_HOME_C_23";

        public static String EVENT_AHM_HOME_C_24 = "AHM_HOME_C_24";
        public static String EVENT_AHM_HOME_C_25 = "AHM_HOME_C_25";
        public static String EVENT_AHM_HOME_C_26 = "AHM_HOME_C_26";
        public static String EVENT_AHM_HOME_C_27 = "AHM_HOME_C_27";


        public static String EVENT_AHM_HOME_C_28 = "AHM_HOME_C_28";
        public static String EVENT_AHM_HOME_C_29 = "AHM_HOME_C_29";

        public static String EVENT_AHM_HOME_C_30 = "AHM_HOME_C_30";


    }


    public static class PageYDDMHome {


        /**
         * Base for two "_V_" keys and eighteen "_C_" keys below; for example, EVENT_YDDM_HOME_V_1
         * holds "YDDM_HOME_V_1".
         */
        public static String PAGE_YDDM_HOME = "YDDM_HOME";


        public static String EVENT_YDDM_HOME_V_0 = "YDDM_HOME_V_0";
        public static String EVENT_YDDM_HOME_V_1 = "YDDM_HOME_V_1";


        /**
         * Only C_1 comes before the series resumes at C_5, so numbers 0, 2, 3 and 4 have no key in
         * this group.
         */
        public static String EVENT_YDDM_HOME_C_1 = "YDDM_HOME_C_1";

        /**
         * From C_5 to C_21 the names run in order with no gap, and each value is "YDDM_HOME" plus
         * the same suffix as its field name.
         */
        public static String EVENT_YDDM_HOME_C_5 = "YDDM_HOME_C_5";
        public static String EVENT_YDDM_HOME_C_6 = "YDDM_HOME_C_6";
        public static String EVENT_YDDM_HOME_C_7 = "YDDM_HOME_C_7";
        public static String EVENT_YDDM_HOME_C_8 = "YDDM_HOME_C_8";
        public static String EVENT_YDDM_HOME_C_9 = "YDDM_HOME_C_9";
        public static String EVENT_YDDM_HOME_C_10 = "YDDM_HOME_C_10";
        public static String EVENT_YDDM_HOME_C_11 = "YDDM_HOME_C_11";
        public static String EVENT_YDDM_HOME_C_12 = "YDDM_HOME_C_12";
        public static String EVENT_YDDM_HOME_C_13 = "YDDM_HOME_C_13";
        public static String EVENT_YDDM_HOME_C_14 = "YDDM_HOME_C_14";
        public static String EVENT_YDDM_HOME_C_15 = "YDDM_HOME_C_15";
        public static String EVENT_YDDM_HOME_C_16 = "YDDM_HOME_C_16";
        public static String EVENT_YDDM_HOME_C_17 = "YDDM_HOME_C_17";
        public static String EVENT_YDDM_HOME_C_18 = "YDDM_HOME_C_18";
        public static String EVENT_YDDM_HOME_C_19 = "YDDM_HOME_C_19";
        public static String EVENT_YDDM_HOME_C_20 = "YDDM_HOME_C_20";
        public static String EVENT_YDDM_HOME_C_21 = "YDDM_HOME_C_21";

    }

    public static class PageBSMHome {


        /**
         * Base for the ten keys C_0 to C_9 below; this group defines no "_V_" key.
         */
        public static String PAGE_BSM_HOME = "BSM_HOME";

        /**
         * Unlike every other event in this group, this value builds on "BSM_NEWS_LIST" instead of
         * on PAGE_BSM_HOME. A test for strings that begin with "BSM_HOME" would not match it,
         * while a test for "BSM_" would.
         */
        public static String EVENT_BSM_NEWS_LIST_C_0 = "BSM_NEWS_LIST_C_0";

        public static String EVENT_BSM_HOME_C_0 = "BSM_HOME_C_0";
        public static String EVENT_BSM_HOME_C_1 = "BSM_HOME_C_1";
        public static String EVENT_BSM_HOME_C_2 = "BSM_HOME_C_2";
        public static String EVENT_BSM_HOME_C_3 = "BSM_HOME_C_3";
        public static String EVENT_BSM_HOME_C_4 = "BSM_HOME_C_4";
        public static String EVENT_BSM_HOME_C_5 = "BSM_HOME_C_5";
        public static String EVENT_BSM_HOME_C_6 = "BSM_HOME_C_6";
        public static String EVENT_BSM_HOME_C_7 = "BSM_HOME_C_7";
        public static String EVENT_BSM_HOME_C_8 = "BSM_HOME_C_8";
        public static String EVENT_BSM_HOME_C_9 = "BSM_HOME_C_9";


    }


    public static class PageMIRInvateRecord {


        /**
         * Base for two "_V_" keys and six "_C_" keys below; the last of them,
         * EVENT_MIR_INVATE_RECORD_C_5, holds "MIR_INVATE_RECORD_C_5".
         */
        public static String PAGE_MIR_INVATE_RECORD = "MIR_INVATE_RECORD";


        public static String EVENT_MIR_INVATE_RECORD_V_0 = "MIR_INVATE_RECORD_V_0";
        public static String EVENT_MIR_INVATE_RECORD_V_1 = "MIR_INVATE_RECORD_V_1";


        public static String EVENT_MIR_INVATE_RECORD_C_0 = "MIR_INVATE_RECORD_C_0";
        public static String EVENT_MIR_INVATE_RECORD_C_1 = "MIR_INVATE_RECORD_C_1";
        public static String EVENT_MIR_INVATE_RECORD_C_2 = "MIR_INVATE_RECORD_C_2";
        public static String EVENT_MIR_INVATE_RECORD_C_3 = "MIR_INVATE_RECORD_C_3";
        public static String EVENT_MIR_INVATE_RECORD_C_4 = "MIR_INVATE_RECORD_C_4";
        public static String EVENT_MIR_INVATE_RECORD_C_5 = "MIR_INVATE_RECORD_C_5";


    }


    /**
     * This group and the next three each hold one base string and one key with suffix "_C_0".
     * Their bases all begin with "AHM_", like PAGE_AHM_HOME, but they are distinct strings, so a
     * value from one of them never equals a value from PageAHMHome.
     */
    public static class PageAHMOversea {

        public static String PAGE_AHM_OVERSEA = "AHM_OVERSEA";


        public static String EVENT_AHM_OVERSEA_C_0 = "AHM_OVERSEA_C_0";

    }

    public static class PageAHMRigidDemand {

        public static String PAGE_AHM_RIGID_DEMAND = "AHM_RIGID_DEMAND";


        /**
         * Holds "AHM_RIGID_DEMAND" followed by "_C_0", the same pattern used by the single-event
         * groups around it.
         */
        public static String EVENT_AHM_RIGID_DEMAND_C_0 = "AHM_RIGID_DEMAND_C_0";

    }


    public static class PageAHMTourHealth {

        /**
         * This field has the same name as the one in PageAHMRigidDemand but holds
         * "AHM_TOUR_HEALTH". The value a caller gets therefore depends on which nested class it
         * names before the field.
         */
        public static String PAGE_AHM_RIGID_DEMAND = "AHM_TOUR_HEALTH";


        public static String EVENT_AHM_TOUR_HEALTH_C_0 = "AHM_TOUR_HEALTH_C_0";

    }


    public static class PageAHMShopOffice {

        /**
         * Base for one event, EVENT_AHM_SHOP_OFFICE_C_0, which holds "AHM_SHOP_OFFICE_C_0".
         */
        public static String PAGE_AHM_SHOP_OFFICE = "AHM_SHOP_OFFICE";

        public static String EVENT_AHM_SHOP_OFFICE_C_0 = "AHM_SHOP_OFFICE_C_0";

    }


    //房源列表
    public static class PageAHLAgentHouseList {

        /**
         * Base for two "_V_" keys and two "_C_" keys, each value equal to this string plus its
         * suffix.
         */
        public static String PAGE_AHL_AGENT_HOUSE_LIST = "AHL_AGENT_HOUSE_LIST";


        public static String EVENT_AHL_AGENT_HOUSE_LIST_V_0 = "AHL_AGENT_HOUSE_LIST_V_0";
        public static String EVENT_AHL_AGENT_HOUSE_LIST_V_1 = "AHL_AGENT_HOUSE_LIST_V_1";
        public static String EVENT_AHL_AGENT_HOUSE_LIST_C_0 = "AHL_AGENT_HOUSE_LIST_C_0";
        public static String EVENT_AHL_AGENT_HOUSE_LIST_C_1 = "AHL_AGENT_HOUSE_LIST_C_1";

    }

    //房源详情
    public static class PageAHDAgentHouseDetail {

        /**
         * Base for V_0 and V_1 and for six "_C_" keys from C_0 to C_5.
         */
        public static String PAGE_AHD_AGENT_HOUSE_DETAIL = "AHD_AGENT_HOUSE_DETAIL";

        public static String EVENT_AHD_AGENT_HOUSE_DETAIL_V_0 = "AHD_AGENT_HOUSE_DETAIL_V_0";
        public static String EVENT_AHD_AGENT_HOUSE_DETAIL_V_1 = "AHD_AGENT_HOUSE_DETAIL_V_1";
        public static String EVENT_AHD_AGENT_HOUSE_DETAIL_C_0 = "AHD_AGENT_HOUSE_DETAIL_C_0";
        public static String EVENT_AHD_AGENT_HOUSE_DETAIL_C_1 = "AHD_AGENT_HOUSE_DETAIL_C_1";
        public static String EVENT_AHD_AGENT_HOUSE_DETAIL_C_2 = "AHD_AGENT_HOUSE_DETAIL_C_2";
        public static String EVENT_AHD_AGENT_HOUSE_DETAIL_C_3 = "AHD_AGENT_HOUSE_DETAIL_C_3";
        public static String EVENT_AHD_AGENT_HOUSE_DETAIL_C_4 = "AHD_AGENT_HOUSE_DETAIL_C_4";
        public static String EVENT_AHD_AGENT_HOUSE_DETAIL_C_5 = "AHD_AGENT_HOUSE_DETAIL_C_5";

    }

    //活动列表
    public static class PageAALAgentActivityList {

        /**
         * Base for two "_V_" keys and a single "_C_" key, all three built by appending a suffix to
         * this string.
         */
        public static String PAGE_AAL_AGENT_ACTIVITY_LIST = "AAL_AGENT_ACTIVITY_LIST";

        public static String EVENT_AAL_AGENT_ACTIVITY_LIST_V_0 = "AAL_AGENT_ACTIVITY_LIST_V_0";
        public static String EVENT_AAL_AGENT_ACTIVITY_LIST_V_1 = "AAL_AGENT_ACTIVITY_LIST_V_1";
        public static String EVENT_AAL_AGENT_ACTIVITY_LIST_C_0 = "AAL_AGENT_ACTIVITY_LIST_C_0";

    }

    //活动详情
    public static class PageAADAgentActivityDetail {

        /**
         * Base for two "_V_" keys and four "_C_" keys, C_0 to C_3; for example,
         * EVENT_AAD_AGENT_ACTIVITY_DETAIL_C_2 holds "AAD_AGENT_ACTIVITY_DETAIL_C_2".
         */
        public static String PAGE_AAD_AGENT_ACTIVITY_DETAIL = "AAD_AGENT_ACTIVITY_DETAIL";


        public static String EVENT_AAD_AGENT_ACTIVITY_DETAIL_V_0 = "AAD_AGENT_ACTIVITY_DETAIL_V_0";
        public static String EVENT_AAD_AGENT_ACTIVITY_DETAIL_V_1 = "AAD_AGENT_ACTIVITY_DETAIL_V_1";
        public static String EVENT_AAD_AGENT_ACTIVITY_DETAIL_C_0 = "AAD_AGENT_ACTIVITY_DETAIL_C_0";
        public static String EVENT_AAD_AGENT_ACTIVITY_DETAIL_C_1 = "AAD_AGENT_ACTIVITY_DETAIL_C_1";
        public static String EVENT_AAD_AGENT_ACTIVITY_DETAIL_C_2 = "AAD_AGENT_ACTIVITY_DETAIL_C_2";
        public static String EVENT_AAD_AGENT_ACTIVITY_DETAIL_C_3 = "AAD_AGENT_ACTIVITY_DETAIL_C_3";

    }

    //消息列表
    public static class PageAMLAgentMessageList {

        /**
         * Base for two "_V_" keys and six "_C_" keys, C_0 to C_5, each built by appending its
         * suffix to this string.
         */
        public static String PAGE_AML_AGENT_MASSAGE_LIST = "AML_AGENT_MASSAGE_LIST";


        public static String EVENT_AML_AGENT_MASSAGE_LIST_V_0 = "AML_AGENT_MASSAGE_LIST_V_0";
        public static String EVENT_AML_AGENT_MASSAGE_LIST_V_1 = "AML_AGENT_MASSAGE_LIST_V_1";
        public static String EVENT_AML_AGENT_MASSAGE_LIST_C_0 = "AML_AGENT_MASSAGE_LIST_C_0";
        public static String EVENT_AML_AGENT_MASSAGE_LIST_C_1 = "AML_AGENT_MASSAGE_LIST_C_1";
        public static String EVENT_AML_AGENT_MASSAGE_LIST_C_2 = "AML_AGENT_MASSAGE_LIST_C_2";
        public static String EVENT_AML_AGENT_MASSAGE_LIST_C_3 = "AML_AGENT_MASSAGE_LIST_C_3";
        public static String EVENT_AML_AGENT_MASSAGE_LIST_C_4 = "AML_AGENT_MASSAGE_LIST_C_4";
        public static String EVENT_AML_AGENT_MASSAGE_LIST_C_5 = "AML_AGENT_MASSAGE_LIST_C_5";


    }

    //消息详情
    public static class PageAMDAgentMessageDetail {

        /**
         * The strings in this group begin with "ABD_" although the class name carries "AMD", so
         * code matching on these values must use the "ABD_AGENT_MESSAGE_DETAIL" form. This field
         * is the base for two "_V_" and four "_C_" keys.
         */
        public static String PAGE_ABD_AGENT_MESSAGE_DETAIL = "ABD_AGENT_MESSAGE_DETAIL";


        public static String EVENT_ABD_AGENT_MESSAGE_DETAIL_V_0 = "ABD_AGENT_MESSAGE_DETAIL_V_0";
        public static String EVENT_ABD_AGENT_MESSAGE_DETAIL_V_1 = "ABD_AGENT_MESSAGE_DETAIL_V_1";
        public static String EVENT_ABD_AGENT_MESSAGE_DETAIL_C_0 = "ABD_AGENT_MESSAGE_DETAIL_C_0";
        public static String EVENT_ABD_AGENT_MESSAGE_DETAIL_C_1 = "ABD_AGENT_MESSAGE_DETAIL_C_1";
        public static String EVENT_ABD_AGENT_MESSAGE_DETAIL_C_2 = "ABD_AGENT_MESSAGE_DETAIL_C_2";
        public static String EVENT_ABD_AGENT_MESSAGE_DETAIL_C_3 = "ABD_AGENT_MESSAGE_DETAIL_C_3";

    }


    //我的认证
    public static class PageAMVAgentMyVerify {

        /**
         * Base for two "_V_" keys and two "_C_" keys, C_0 and C_1.
         */
        public static String PAGE_AMV_AGENT_MY_VERIFY = "AMV_AGENT_MY_VERIFY";


        public static String EVENT_AMV_AGENT_MY_VERIFY_V_0 = "AMV_AGENT_MY_VERIFY_V_0";
        public static String EVENT_AMV_AGENT_MY_VERIFY_V_1 = "AMV_AGENT_MY_VERIFY_V_1";
        public static String EVENT_AMV_AGENT_MY_VERIFY_C_0 = "AMV_AGENT_MY_VERIFY_C_0";
        public static String EVENT_AMV_AGENT_MY_VERIFY_C_1 = "AMV_AGENT_MY_VERIFY_C_1";


    }

    /**
     * This group and the next two use bases that end in "VIDEOCALL" and differ only in their
     * leading part: "HFVOIP_", "HFVOIPCALL_" and "HFCVOIPCALL_". Because that leading part
     * differs, no key from one group equals a key from another, even when the suffixes match.
     */
    public static class PageHFVOIP {

        /**
         * Base for two "_V_" keys and two "_C_" keys, all with indexes 0 and 1.
         */
        public static String PAGE_HFVOIP_VIDEOCALL = "HFVOIP_VIDEOCALL";

        public static String EVENT_HFVOIP_VIDEOCALL_V_0 = "HFVOIP_VIDEOCALL_V_0";
        public static String EVENT_HFVOIP_VIDEOCALL_V_1 = "HFVOIP_VIDEOCALL_V_1";
        public static String EVENT_HFVOIP_VIDEOCALL_C_0 = "HFVOIP_VIDEOCALL_C_0";
        public static String EVENT_HFVOIP_VIDEOCALL_C_1 = "HFVOIP_VIDEOCALL_C_1";

    }

    public static class PageHFVOIPCALL {

        /**
         * Base for two "_V_" keys and eleven "_C_" keys, C_0 to C_10; for example,
         * EVENT_HFVOIPCALL_VIDEOCALL_C_10 holds "HFVOIPCALL_VIDEOCALL_C_10".
         */
        public static String PAGE_HFVOIPCALL_VIDEOCALL = "HFVOIPCALL_VIDEOCALL";


        public static String EVENT_HFVOIPCALL_VIDEOCALL_V_0 = "HFVOIPCALL_VIDEOCALL_V_0";
        public static String EVENT_HFVOIPCALL_VIDEOCALL_V_1 = "HFVOIPCALL_VIDEOCALL_V_1";

        public static String EVENT_HFVOIPCALL_VIDEOCALL_C_0 = "HFVOIPCALL_VIDEOCALL_C_0";
        public static String EVENT_HFVOIPCALL_VIDEOCALL_C_1 = "HFVOIPCALL_VIDEOCALL_C_1";
        public static String EVENT_HFVOIPCALL_VIDEOCALL_C_2 = "HFVOIPCALL_VIDEOCALL_C_2";
        public static String EVENT_HFVOIPCALL_VIDEOCALL_C_3 = "HFVOIPCALL_VIDEOCALL_C_3";
        public static String EVENT_HFVOIPCALL_VIDEOCALL_C_4 = "HFVOIPCALL_VIDEOCALL_C_4";
        public static String EVENT_HFVOIPCALL_VIDEOCALL_C_5 = "HFVOIPCALL_VIDEOCALL_C_5";
        public static String EVENT_HFVOIPCALL_VIDEOCALL_C_6 = "HFVOIPCALL_VIDEOCALL_C_6";
        public static String EVENT_HFVOIPCALL_VIDEOCALL_C_7 = "HFVOIPCALL_VIDEOCALL_C_7";
        public static String EVENT_HFVOIPCALL_VIDEOCALL_C_8 = "HFVOIPCALL_VIDEOCALL_C_8";
        public static String EVENT_HFVOIPCALL_VIDEOCALL_C_9 = "HFVOIPCALL_VIDEOCALL_C_9";
        public static String EVENT_HFVOIPCALL_VIDEOCALL_C_10 = "HFVOIPCALL_VIDEOCALL_C_10";

    }

    public static class PageHFCVOIPCALL {

        /**
         * Base for four "_V_" keys, V_0 to V_3, and twenty-two "_C_" keys, C_0 to C_21. That is
         * the most "_C_" keys in any group after PageAHMHome.
         */
        public static String PAGE_HFCVOIPCALL_VIDEOCALL = "HFCVOIPCALL_VIDEOCALL";


        public static String EVENT_HFCVOIPCALL_VIDEOCALL_V_0 = "HFCVOIPCALL_VIDEOCALL_V_0";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_V_1 = "HFCVOIPCALL_VIDEOCALL_V_1";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_V_2 = "HFCVOIPCALL_VIDEOCALL_V_2";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_V_3 = "HFCVOIPCALL_VIDEOCALL_V_3";

        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_0 = "HFCVOIPCALL_VIDEOCALL_C_0";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_1 = "HFCVOIPCALL_VIDEOCALL_C_1";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_2 = "HFCVOIPCALL_VIDEOCALL_C_2";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_3 = "HFCVOIPCALL_VIDEOCALL_C_3";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_4 = "HFCVOIPCALL_VIDEOCALL_C_4";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_5 = "HFCVOIPCALL_VIDEOCALL_C_5";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_6 = "HFCVOIPCALL_VIDEOCALL_C_6";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_7 = "HFCVOIPCALL_VIDEOCALL_C_7";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_8 = "HFCVOIPCALL_VIDEOCALL_C_8";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_9 = "HFCVOIPCALL_VIDEOCALL_C_9";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_10 = "HFCVOIPCALL_VIDEOCALL_C_10";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_11 = "HFCVOIPCALL_VIDEOCALL_C_11";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_12 = "HFCVOIPCALL_VIDEOCALL_C_12";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_13 = "HFCVOIPCALL_VIDEOCALL_C_13";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_14 = "HFCVOIPCALL_VIDEOCALL_C_14";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_15 = "HFCVOIPCALL_VIDEOCALL_C_15";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_16 = "HFCVOIPCALL_VIDEOCALL_C_16";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_17 = "HFCVOIPCALL_VIDEOCALL_C_17";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_18 = "HFCVOIPCALL_VIDEOCALL_C_18";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_19 = "HFCVOIPCALL_VIDEOCALL_C_19";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_20 = "HFCVOIPCALL_VIDEOCALL_C_20";
        public static String EVENT_HFCVOIPCALL_VIDEOCALL_C_21 = "HFCVOIPCALL_VIDEOCALL_C_21";

    }

    public static class PageMQTT {

        /**
         * Base for fifteen "_C_" keys, C_0 to C_14. This group defines no "_V_" key, so every
         * event here ends in a "_C_" suffix.
         */
        public static String PAGE_MQTT_STATE = "MQTT_STATE";


        public static String EVENT_MQTT_STATE_C_0 = "MQTT_STATE_C_0";
        public static String EVENT_MQTT_STATE_C_1 = "MQTT_STATE_C_1";
        public static String EVENT_MQTT_STATE_C_2 = "MQTT_STATE_C_2";
        public static String EVENT_MQTT_STATE_C_3 = "MQTT_STATE_C_3";
        public static String EVENT_MQTT_STATE_C_4 = "MQTT_STATE_C_4";
        public static String EVENT_MQTT_STATE_C_5 = "MQTT_STATE_C_5";
        public static String EVENT_MQTT_STATE_C_6 = "MQTT_STATE_C_6";
        public static String EVENT_MQTT_STATE_C_7 = "MQTT_STATE_C_7";
        public static String EVENT_MQTT_STATE_C_8 = "MQTT_STATE_C_8";
        public static String EVENT_MQTT_STATE_C_9 = "MQTT_STATE_C_9";
        public static String EVENT_MQTT_STATE_C_10 = "MQTT_STATE_C_10";
        public static String EVENT_MQTT_STATE_C_11 = "MQTT_STATE_C_11";
        public static String EVENT_MQTT_STATE_C_12 = "MQTT_STATE_C_12";
        public static String EVENT_MQTT_STATE_C_13 = "MQTT_STATE_C_13";
        public static String EVENT_MQTT_STATE_C_14 = "MQTT_STATE_C_14";
    }

    //我的
    public static class PageAMAgentMine {

        /**
         * The events below append their suffixes to "AM_MINE", the string held here, not to the
         * field's own name. There are two "_V_" keys and eight "_C_" keys, C_0 to C_7.
         */
        public static String PAGE_AM_Mine = "AM_MINE";

        public static String EVENT_AM_MINE_V_0 = "AM_MINE_V_0";
        public static String EVENT_AM_MINE_V_1 = "AM_MINE_V_1";
        public static String EVENT_AM_MINE_C_0 = "AM_MINE_C_0";
        public static String EVENT_AM_MINE_C_1 = "AM_MINE_C_1";
        public static String EVENT_AM_MINE_C_2 = "AM_MINE_C_2";
        public static String EVENT_AM_MINE_C_3 = "AM_MINE_C_3";
        public static String EVENT_AM_MINE_C_4 = "AM_MINE_C_4";
        public static String EVENT_AM_MINE_C_5 = "AM_MINE_C_5";
        public static String EVENT_AM_MINE_C_6 = "AM_MINE_C_6";
        public static String EVENT_AM_MINE_C_7 = "AM_MINE_C_7";

    }


    //直播
    public static class PageLiveRoomList {

        /**
         * Base for one "_V_" key and one "_C_" key, both with index 0.
         */
        public static String PAGE_LRL_LIVE_ROOM_LIST = "LRL_LIVE_ROOM_LIST";

        public static String EVENT_LRL_LIVE_ROOM_LIST_V_0 = "LRL_LIVE_ROOM_LIST_V_0";
        public static String EVENT_LRL_LIVE_ROOM_LIST_C_0 = "LRL_LIVE_ROOM_LIST_C_0";
    }

    //节目页
    public static class PageLiveOnRoom {
        /**
         * Base for one "_V_" key and eight "_C_" keys, C_0 to C_7, each this string plus its
         * suffix.
         */
        public static String PAGE_LOR_LIVE_ON_ROOM = "LOR_LIVE_ON_ROOM";

        public static String EVENT_LOR_LIVE_ON_ROOM_V_0 = "LOR_LIVE_ON_ROOM_V_0";

        public static String EVENT_LOR_LIVE_ON_ROOM_C_0 = "LOR_LIVE_ON_ROOM_C_0";
        public static String EVENT_LOR_LIVE_ON_ROOM_C_1 = "LOR_LIVE_ON_ROOM_C_1";
        public static String EVENT_LOR_LIVE_ON_ROOM_C_2 = "LOR_LIVE_ON_ROOM_C_2";
        public static String EVENT_LOR_LIVE_ON_ROOM_C_3 = "LOR_LIVE_ON_ROOM_C_3";
        public static String EVENT_LOR_LIVE_ON_ROOM_C_4 = "LOR_LIVE_ON_ROOM_C_4";
        public static String EVENT_LOR_LIVE_ON_ROOM_C_5 = "LOR_LIVE_ON_ROOM_C_5";
        public static String EVENT_LOR_LIVE_ON_ROOM_C_6 = "LOR_LIVE_ON_ROOM_C_6";
        public static String EVENT_LOR_LIVE_ON_ROOM_C_7 = "LOR_LIVE_ON_ROOM_C_7";

    }


    //统一营销添加页
    public static class PageUnityPromotion {
        /**
         * Both strings here build on "MINIPROGRAM_POST_ACTIVITY", which shares no word with the
         * class name; the only event is its "_V_0" form.
         */
        public static String PAGE_MINIPROGRAM_POST_ACTIVITY = "MINIPROGRAM_POST_ACTIVITY";

        public static String EVENT_MINIPROGRAM_POST_ACTIVITY_V_0 = "MINIPROGRAM_POST_ACTIVITY_V_0";
    }

    //活动详情动态表单规则
    public static class YddHfmnRule {
        /**
         * Field names in this group carry no PAGE_ or EVENT_ prefix and equal their values
         * exactly. Keys come in two levels: HFAM_RULE_C_n for n from 0 to 3, and after each one,
         * HFAM_RULE_C_n_m for m from 1 to 3. For example, HFAM_RULE_C_2_3 holds "HFAM_RULE_C_2_3".
         */
        public static String HFAM_RULE = "HFAM_RULE";
        public static String HFAM_RULE_C_0 = "HFAM_RULE_C_0";
        /**
         * Second-level keys follow their first-level key, so the order reads C_0, C_0_1, C_0_2,
         * C_0_3, then C_1. They are separate fields, and nothing links C_0_1 to C_0 except the
         * shared leading text.
         */
        public static String HFAM_RULE_C_0_1="HFAM_RULE_C_0_1";
        public static String HFAM_RULE_C_0_2="HFAM_RULE_C_0_2";
        public static String HFAM_RULE_C_0_3="HFAM_RULE_C_0_3";
        public static String HFAM_RULE_C_1 = "HFAM_RULE_C_1";
        public static String HFAM_RULE_C_1_1="HFAM_RULE_C_1_1";
        public static String HFAM_RULE_C_1_2="HFAM_RULE_C_1_2";
        public static String HFAM_RULE_C_1_3="HFAM_RULE_C_1_3";
        public static String HFAM_RULE_C_2 = "HFAM_RULE_C_2";
        public static String HFAM_RULE_C_2_1="HFAM_RULE_C_2_1";
        public static String HFAM_RULE_C_2_2="HFAM_RULE_C_2_2";
        public static String HFAM_RULE_C_2_3="HFAM_RULE_C_2_3";
        public static String HFAM_RULE_C_3 = "HFAM_RULE_C_3";
        public static String HFAM_RULE_C_3_1="HFAM_RULE_C_3_1";
        public static String HFAM_RULE_C_3_2="HFAM_RULE_C_3_2";
        public static String HFAM_RULE_C_3_3="HFAM_RULE_C_3_3";
    }


    public static class PageMM {
        /**
         * Base for one "_V_" key and fifteen "_C_" keys, C_0 to C_14. "MM_MINE" is a different
         * string from "AM_MINE" in PageAMAgentMine, so events from the two groups never coincide.
         */
        public static String PAGE_MM_MINE = "MM_MINE";

        public static String EVENT_MM_MINE_V_0 = "MM_MINE_V_0";

        public static String EVENT_MM_MINE_C_0 = "MM_MINE_C_0";
        public static String EVENT_MM_MINE_C_1 = "MM_MINE_C_1";
        public static String EVENT_MM_MINE_C_2 = "MM_MINE_C_2";
        public static String EVENT_MM_MINE_C_3 = "MM_MINE_C_3";
        public static String EVENT_MM_MINE_C_4 = "MM_MINE_C_4";
        public static String EVENT_MM_MINE_C_5 = "MM_MINE_C_5";
        public static String EVENT_MM_MINE_C_6 = "MM_MINE_C_6";
        public static String EVENT_MM_MINE_C_7 = "MM_MINE_C_7";
        public static String EVENT_MM_MINE_C_8 = "MM_MINE_C_8";
        public static String EVENT_MM_MINE_C_9 = "MM_MINE_C_9";
        public static String EVENT_MM_MINE_C_10 = "MM_MINE_C_10";
        public static String EVENT_MM_MINE_C_11 = "MM_MINE_C_11";
        public static String EVENT_MM_MINE_C_12 = "MM_MINE_C_12";
        public static String EVENT_MM_MINE_C_13 = "MM_MINE_C_13";
        public static String EVENT_MM_MINE_C_14 = "MM_MINE_C_14";
    }

    public static class PageHDMHouseDetail {
        /**
         * Base for one "_V_" key and sixteen "_C_" keys, C_0 to C_15; the blank line after C_0
         * does not affect any value.
         */
        public static String PAGE_HDM_HOUSE_DETAIL = "HDM_HOUSE_DETAIL";

        public static String EVENT_HDM_HOUSE_DETAIL_V_0 = "HDM_HOUSE_DETAIL_V_0";

        public static String EVENT_HDM_HOUSE_DETAIL_C_0 = "HDM_HOUSE_DETAIL_C_0";

        public static String EVENT_HDM_HOUSE_DETAIL_C_1 = "HDM_HOUSE_DETAIL_C_1";
        public static String EVENT_HDM_HOUSE_DETAIL_C_2 = "HDM_HOUSE_DETAIL_C_2";
        public static String EVENT_HDM_HOUSE_DETAIL_C_3 = "HDM_HOUSE_DETAIL_C_3";
        public static String EVENT_HDM_HOUSE_DETAIL_C_4 = "HDM_HOUSE_DETAIL_C_4";
        public static String EVENT_HDM_HOUSE_DETAIL_C_5 = "HDM_HOUSE_DETAIL_C_5";
        public static String EVENT_HDM_HOUSE_DETAIL_C_6 = "HDM_HOUSE_DETAIL_C_6";
        public static String EVENT_HDM_HOUSE_DETAIL_C_7 = "HDM_HOUSE_DETAIL_C_7";
        public static String EVENT_HDM_HOUSE_DETAIL_C_8 = "HDM_HOUSE_DETAIL_C_8";
        public static String EVENT_HDM_HOUSE_DETAIL_C_9 = "HDM_HOUSE_DETAIL_C_9";
        public static String EVENT_HDM_HOUSE_DETAIL_C_10 = "HDM_HOUSE_DETAIL_C_10";
        public static String EVENT_HDM_HOUSE_DETAIL_C_11 = "HDM_HOUSE_DETAIL_C_11";
        public static String EVENT_HDM_HOUSE_DETAIL_C_12 = "HDM_HOUSE_DETAIL_C_12";
        public static String EVENT_HDM_HOUSE_DETAIL_C_13 = "HDM_HOUSE_DETAIL_C_13";
        public static String EVENT_HDM_HOUSE_DETAIL_C_14 = "HDM_HOUSE_DETAIL_C_14";
        public static String EVENT_HDM_HOUSE_DETAIL_C_15 = "HDM_HOUSE_DETAIL_C_15";
    }


    public static class PageOCMOrderCreate {

        /**
         * Base for two "_V_" keys and four "_C_" keys, C_0 to C_3, each this string plus its
         * suffix.
         */
        public static String PAGE_OCM_ORDER_CREATE = "OCM_ORDER_CREATE";

        public static String EVENT_OCM_ORDER_CREATE_V_0 = "OCM_ORDER_CREATE_V_0";
        public static String EVENT_OCM_ORDER_CREATE_V_1 = "OCM_ORDER_CREATE_V_1";

        public static String EVENT_OCM_ORDER_CREATE_C_0 = "OCM_ORDER_CREATE_C_0";
        public static String EVENT_OCM_ORDER_CREATE_C_1 = "OCM_ORDER_CREATE_C_1";
        public static String EVENT_OCM_ORDER_CREATE_C_2 = "OCM_ORDER_CREATE_C_2";
        public static String EVENT_OCM_ORDER_CREATE_C_3 = "OCM_ORDER_CREATE_C_3";

    }


    public static class PageODMOrderCDetail {
        /**
         * Base for two "_V_" keys and eight "_C_" keys, C_0 to C_7, each value this string plus
         * its suffix.
         */
        public static String PAGE_ODM_ORDER_DETAIL = "ODM_ORDER_DETAIL";

        public static String EVENT_ODM_ORDER_DETAIL_V_0 = "ODM_ORDER_DETAIL_V_0";
        public static String EVENT_ODM_ORDER_DETAIL_V_1 = "ODM_ORDER_DETAIL_V_1";
        public static String EVENT_ODM_ORDER_DETAIL_C_0 = "ODM_ORDER_DETAIL_C_0";
        public static String EVENT_ODM_ORDER_DETAIL_C_1 = "ODM_ORDER_DETAIL_C_1";
        public static String EVENT_ODM_ORDER_DETAIL_C_2 = "ODM_ORDER_DETAIL_C_2";
        public static String EVENT_ODM_ORDER_DETAIL_C_3 = "ODM_ORDER_DETAIL_C_3";
        public static String EVENT_ODM_ORDER_DETAIL_C_4 = "ODM_ORDER_DETAIL_C_4";
        public static String EVENT_ODM_ORDER_DETAIL_C_5 = "ODM_ORDER_DETAIL_C_5";
        public static String EVENT_ODM_ORDER_DETAIL_C_6 = "ODM_ORDER_DETAIL_C_6";
        public static String EVENT_ODM_ORDER_DETAIL_C_7 = "ODM_ORDER_DETAIL_C_7";

    }


    public static class PageBDMBuildingDetail {
       /**
        * Base for two "_V_" keys and twelve "_C_" keys, C_0 to C_11; for example,
        * EVENT_BDM_BUILDING_DETAIL_C_11 holds "BDM_BUILDING_DETAIL_C_11".
        */
       public static String PAGE_BDM_BUILDING_DETAIL = "BDM_BUILDING_DETAIL";

        public static String EVENT_BDM_BUILDING_DETAIL_V_0 = "BDM_BUILDING_DETAIL_V_0";
        public static String EVENT_BDM_BUILDING_DETAIL_V_1 = "BDM_BUILDING_DETAIL_V_1";

        public static String EVENT_BDM_BUILDING_DETAIL_C_0 = "BDM_BUILDING_DETAIL_C_0";
        public static String EVENT_BDM_BUILDING_DETAIL_C_1 = "BDM_BUILDING_DETAIL_C_1";
        public static String EVENT_BDM_BUILDING_DETAIL_C_2 = "BDM_BUILDING_DETAIL_C_2";
        public static String EVENT_BDM_BUILDING_DETAIL_C_3 = "BDM_BUILDING_DETAIL_C_3";
        public static String EVENT_BDM_BUILDING_DETAIL_C_4 = "BDM_BUILDING_DETAIL_C_4";
        public static String EVENT_BDM_BUILDING_DETAIL_C_5 = "BDM_BUILDING_DETAIL_C_5";
        public static String EVENT_BDM_BUILDING_DETAIL_C_6 = "BDM_BUILDING_DETAIL_C_6";
        public static String EVENT_BDM_BUILDING_DETAIL_C_7 = "BDM_BUILDING_DETAIL_C_7";
        public static String EVENT_BDM_BUILDING_DETAIL_C_8 = "BDM_BUILDING_DETAIL_C_8";
        public static String EVENT_BDM_BUILDING_DETAIL_C_9 = "BDM_BUILDING_DETAIL_C_9";
        public static String EVENT_BDM_BUILDING_DETAIL_C_10 = "BDM_BUILDING_DETAIL_C_10";
        public static String EVENT_BDM_BUILDING_DETAIL_C_11 = "BDM_BUILDING_DETAIL_C_11";
    }


    public static class PageHTDHouseTypeDetail {

        /**
         * Base for V_0 and V_1 and for seven "_C_" keys, each built by appending its suffix to
         * this string.
         */
        public static String PAGE_HTD_HOUSE_TYPE_DETAIL = "HTD_HOUSE_TYPE_DETAIL";


        public static String EVENT_HTD_HOUSE_TYPE_DETAIL_V_0 = "HTD_HOUSE_TYPE_DETAIL_V_0";
        public static String EVENT_HTD_HOUSE_TYPE_DETAIL_V_1 = "HTD_HOUSE_TYPE_DETAIL_V_1";
        /**
         * The "_C_" series in this group begins at 2 and runs to 8; no C_0 or C_1 key is defined
         * here.
         */
        public static String EVENT_HTD_HOUSE_TYPE_DETAIL_C_2 = "HTD_HOUSE_TYPE_DETAIL_C_2";
        public static String EVENT_HTD_HOUSE_TYPE_DETAIL_C_3 = "HTD_HOUSE_TYPE_DETAIL_C_3";
        public static String EVENT_HTD_HOUSE_TYPE_DETAIL_C_4 = "HTD_HOUSE_TYPE_DETAIL_C_4";
        public static String EVENT_HTD_HOUSE_TYPE_DETAIL_C_5 = "HTD_HOUSE_TYPE_DETAIL_C_5";
        public static String EVENT_HTD_HOUSE_TYPE_DETAIL_C_6 = "HTD_HOUSE_TYPE_DETAIL_C_6";
        public static String EVENT_HTD_HOUSE_TYPE_DETAIL_C_7 = "HTD_HOUSE_TYPE_DETAIL_C_7";
        public static String EVENT_HTD_HOUSE_TYPE_DETAIL_C_8 = "HTD_HOUSE_TYPE_DETAIL_C_8";
    }



    public static class PageBDMSaleingHouse {

        /**
         * The group's only event appends "_C_0" to this string. Both strings begin with "BDM_",
         * the same leading part as PAGE_BDM_BUILDING_DETAIL, though the two groups share no value.
         */
        public static String PAGE_BDM_SALEING_HOUSE = "BDM_SALEING_HOUSE";


        public static String EVENT_BDM_SALEING_HOUSE_C_0 = "BDM_SALEING_HOUSE_C_0";
    }
}
