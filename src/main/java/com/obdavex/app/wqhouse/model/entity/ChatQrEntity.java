/*
 * Adds no fields or methods; it carries only what it inherits from EntityWrapper.
 */
package com.obdavex.app.wqhouse.model.entity;

public class ChatQrEntity extends EntityWrapper {
}
