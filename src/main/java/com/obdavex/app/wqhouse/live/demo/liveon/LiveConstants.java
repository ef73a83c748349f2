/*
 * Constants for the live SDK: an enum of three update operations for a variable, and a set of
 * numeric result codes that are named only by their values and grouped by their leading digits.
 */
package com.obdavex.app.wqhouse.live.demo.liveon;

/**
 * 直播SDK常量
 */

public class LiveConstants {

    /**
     * 更新变量命令
     */
    public enum UpdateOp {
        SET, INC, DEC
    }

    // 结果码, 以数值命名
    public interface ResultCode {
        /**
         * Fields in an interface are implicitly public static final compile-time constants, so
         * their values are copied into the code that uses them, and a changed number takes effect
         * only where that code is recompiled.
         */
        int CODE_0 = 0;
        int CODE_200100 = 200100;
        int CODE_200101 = 200101;

        int CODE_201000 = 201000;
        int CODE_201001 = 201001;
        int CODE_201002 = 201002;
        int CODE_201003 = 201003;
        int CODE_201004 = 201004;
        int CODE_201005 = 201005;
        int CODE_201006 = 201006;
        int CODE_201007 = 201007;
        int CODE_201008 = 201008;
        int CODE_201009 = 201009;

        int CODE_202000 = 202000;
        int CODE_202001 = 202001;
        int CODE_202002 = 202002;
        int CODE_202003 = 202003;
        int CODE_202004 = 202004;
        int CODE_202005 = 202005;

        int CODE_203000 = 203000;
        int CODE_203001 = 203001;
        int CODE_203002 = 203002;
        int CODE_203003 = 203003;
        int CODE_203004 = 203004;
        int CODE_203005 = 203005;
        int CODE_203006 = 203006;
        int CODE_203007 = 203007;
        int CODE_203008 = 203008;
        int CODE_203009 = 203009;
        int CODE_203010 = 203010;

        int CODE_204000 = 204000;
        int CODE_204001 = 204001;
        int CODE_204002 = 204002;
        int CODE_204003 = 204003;
        int CODE_204004 = 204004;
        int CODE_205000 = 205000;
        int CODE_205001 = 205001;
        int CODE_205002 = 205002;
        int CODE_205003 = 205003;
        int CODE_205004 = 205004;

        int CODE_206000 = 206000;
        int CODE_206001 = 206001;
        int CODE_206002 = 206002;

        int CODE_207000 = 207000;
        int CODE_207001 = 207001;
        int CODE_207002 = 207002;
        int CODE_207003 = 207003;
        int CODE_207004 = 207004;
        int CODE_207005 = 207005;
        int CODE_207006 = 207006;

        /**
         * The negative codes from -1 to -7 form a group of their own, apart from zero and the
         * six-digit codes.
         */
        int CODE_NEG_1 = -1;
        int CODE_NEG_2 = -2;
        int CODE_NEG_3 = -3;
        int CODE_NEG_4 = -4;
        int CODE_NEG_5 = -5;
        int CODE_NEG_6 = -6;
        int CODE_NEG_7 = -7;
    }
}
