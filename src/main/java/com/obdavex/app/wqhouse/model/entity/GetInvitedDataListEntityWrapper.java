package com.obdavex.app.wqhouse.model.entity;

public class GetInvitedDataListEntityWrapper extends EntityWrapper {
}
