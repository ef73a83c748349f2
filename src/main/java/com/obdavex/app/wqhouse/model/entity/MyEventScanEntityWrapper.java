/*
 * Adds no members; an instance holds only what it inherits from EntityWrapper.
 */
package com.obdavex.app.wqhouse.model.entity;

public class MyEventScanEntityWrapper extends EntityWrapper {
}
