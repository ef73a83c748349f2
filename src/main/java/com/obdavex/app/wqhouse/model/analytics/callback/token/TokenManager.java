package com.obdavex.app.wqhouse.model.analytics.callback.token;

/**
 * 接口令牌：保存服务器下发的最新 token，登录时写进登录信息
 */
public class TokenManager {

    private static final TokenManager instance = new TokenManager();
    private volatile String token;

    public static TokenManager getInstance() {
        return instance;
    }

    /**
     * The last token the server handed out, or null before any.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
