/*
 * Declares an empty final class with no fields or methods.
 */
package com.obdavex.internet.pay;

public final class PayHelper {}
