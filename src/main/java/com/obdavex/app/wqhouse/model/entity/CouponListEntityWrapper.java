package com.obdavex.app.wqhouse.model.entity;

public class CouponListEntityWrapper extends EntityWrapper {
}
