/*
 * Keeps one instance, built when the class loads and returned by every getInstance call; it holds
 * no fields.
 */
package com.obdavex.app.wqhouse.model.service.callback.im;

/**
 * 聊天用户资料管理。SessionManager 在清理会话时调用 reset()；聊天对象的资料随每个会话的
 * ChatUser 传递，这里不另存资料，所以 reset() 没有要清的内容
 */
public class UserProfileManager {

    private static final UserProfileManager instance = new UserProfileManager();

    public static UserProfileManager getInstance() {
        return instance;
    }

    public void reset() {
    }
}
