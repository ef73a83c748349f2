/*
 * Reply wrapper adding nothing to EntityWrapper: only code and message.
 */
package com.obdavex.app.wqhouse.model.entity;

public class AbSeeRecordByRoomIdEntityWrapper extends EntityWrapper {
}
