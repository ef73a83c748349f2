/*
 * Declares no members; instances carry only what EntityWrapper provides.
 */
package com.obdavex.app.wqhouse.model.entity;

public class OverseasCountryNameEntityWrapper extends EntityWrapper {
}
