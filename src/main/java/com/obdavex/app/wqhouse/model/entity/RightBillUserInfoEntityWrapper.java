/*
 * Adds no field or method to EntityWrapper, so its shape is the base class's alone.
 */
package com.obdavex.app.wqhouse.model.entity;

public class RightBillUserInfoEntityWrapper extends EntityWrapper {
}
