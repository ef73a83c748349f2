package com.obdavex.app.wqhouse.model.entity;

public class MsgUnReadDataEntityWrapper extends EntityWrapper {
}
