/*
 * Adds no members and carries only what EntityWrapper declares.
 */
package com.obdavex.app.wqhouse.model.entity;

public class LeaveWordDetailEntityWrapper extends EntityWrapper {
}
