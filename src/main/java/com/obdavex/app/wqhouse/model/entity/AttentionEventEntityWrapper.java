package com.obdavex.app.wqhouse.model.entity;

public class AttentionEventEntityWrapper extends EntityWrapper {
}
