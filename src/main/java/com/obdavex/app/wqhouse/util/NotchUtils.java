/*
 * Detects screen notches on vendor devices that report them through their own APIs. Vivo is
 * queried by reflection on android.util.FtFeature with a feature flag. Oppo is queried through a
 * package manager system feature. Huawei is queried by reflection on HwNotchSizeUtil, both for
 * whether a notch exists and for its size. Each reflective method returns from its finally block,
 * so failures are only logged and the caller gets the default: false, or {0, 0} for the size.
 */
package com.obdavex.app.wqhouse.util;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class NotchUtils {

    private static class NotchVivoOppo {
        /**
         * Passed to FtFeature.isFeatureSupport to ask about the notch feature.
         */
        public static final int VIVO_NOTCH_FLAG = 0x00000020;
        public static final int VIVO_ROUND_FLAG = 0x00000008;

        public static boolean hasNotchVivo(Context context) {
            boolean ret = false;
            Class FtFeature;
            try {
                ClassLoader cl = context.getClassLoader();
                // Loaded at runtime through the context's class loader; where the class is absent,
                // ClassNotFoundException is caught and the method reports false.
                FtFeature = cl.loadClass("android.util.FtFeature");
                final Method get = FtFeature.getMethod("isFeatureSupport", int.class);
                // isFeatureSupport is invoked as a static method, so Method.invoke ignores the
                // Class object passed as receiver. The boxed Boolean result is unboxed into ret.
                ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH_FLAG);
            } catch (ClassNotFoundException e) {
                Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
            } catch (Exception e) {
                Log.e("Notch", "hasNotchAtVivo Exception");
            } catch (Throwable e) {
                // any other failure means no notch
            } finally {
                // Returning from finally discards any pending throwable, so this method never
                // throws. It yields false unless the reflective call completed.
                return ret;
            }
        }

        public static boolean hasNotchOppo(Context context) {
            // Needs no reflection; the answer depends only on whether the package manager
            // advertises this feature name.
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }
    }

    private static class NotchHuawei {
        public static boolean hasNotchHuawei(Context context) {
            boolean ret = false;
            Class HwNotchSizeUtil;
            try {
                ClassLoader cl = context.getClassLoader();
                // Same reflective pattern as the Vivo check; every failure leaves ret at false.
                HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                final Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                // hasNotchInScreen is called statically with no arguments.
                ret = (boolean) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                Log.e("test", "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("test", "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                Log.e("test", "hasNotchInScreen Exception");
            } finally {
                return ret;
            }
        }

        public static int[] getNotchSize(Context context) {
            // Default returned when any reflective step fails.
            int[] ret = new int[]{0, 0};
            Class HwNotchSizeUtil;
            try {
                ClassLoader cl = context.getClassLoader();
                HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                final Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                // The array the vendor method returns is handed back as is, not copied.
                ret = (int[]) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                Log.e("test", "getNotchSize ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("test", "getNotchSize NoSuchMethodException");
            } catch (Exception e) {
                Log.e("test", "getNotchSize Exception");
            } finally {
                // As in the other checks, returning here swallows any exception, so callers always
                // receive an array reference.
                return ret;
            }
        }
    }
}
