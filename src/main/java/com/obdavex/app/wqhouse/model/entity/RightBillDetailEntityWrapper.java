package com.obdavex.app.wqhouse.model.entity;

public class RightBillDetailEntityWrapper extends EntityWrapper {
}
