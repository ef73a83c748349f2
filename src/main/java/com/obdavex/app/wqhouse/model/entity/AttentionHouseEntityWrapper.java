package com.obdavex.app.wqhouse.model.entity;

public class AttentionHouseEntityWrapper extends EntityWrapper {
}
