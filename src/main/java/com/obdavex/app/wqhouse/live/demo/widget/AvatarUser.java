/*
 * Mutable avatar entry filled by AvatarBar; text fields start empty.
 */
package com.obdavex.app.wqhouse.live.demo.widget;

public class AvatarUser {
    public String userId = "";
    public String name = "";
    public String imageUrl = "";
    public boolean isSelf = false;
}
