/*
 * Adds no members; everything it has comes from EntityWrapper.
 */
package com.obdavex.app.wqhouse.model.entity;

public class CheckUserEntityWrapper extends EntityWrapper {
}
