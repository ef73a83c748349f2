/*
 * Keeps a row of overlapping avatar images in step with a caller-owned map of users. The map is
 * keyed by the last underscore-separated part of each id. addUser puts in a placeholder entry and
 * redraws at once. It then asks the server for that user's profile and redraws again when the name
 * and image URL come back. removeUser drops an entry and redraws. Every redraw builds all image
 * views again from the map in insertion order, so the map is the only state, shared by the caller
 * and the pending callbacks.
 */
package com.obdavex.app.wqhouse.live.demo.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ApiRequests;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.OtherUserInfoEntityWrapper;

import java.util.LinkedHashMap;

public class AvatarBar {

    public static void addUser(String userId, final LinkedHashMap<String, AvatarUser> avatars,
                               final LinearLayout containerLayout, final boolean isSelf) {
        // This check uses the trailing segment, the same key the map uses.
        String[] pos = userId.split("_");
        // Only the trailing part is kept: "room_user_42" becomes "42", and an id with no
        // underscore is used whole.
        final String userIdex = pos[pos.length - 1];
        if (avatars.containsKey(userIdex)) {
            return;
        }

        final AvatarUser user = new AvatarUser();

        // The entry goes in before the request is sent, so a second addUser for the same id while
        // the request is pending returns early, and a placeholder avatar shows right away.
        avatars.put(userIdex, user);
        user.userId = userIdex;
        user.isSelf = isSelf;
        refreshAvatars(avatars, containerLayout);

        // The callback fills in the same AvatarUser object the map holds, so no second map lookup
        // is needed; on error the entry keeps its empty name and URL.
        ApiRequests.getInstance().getOtherUserInfo(userIdex, new ResponseCallback<OtherUserInfoEntityWrapper>() {
            @Override
            public void onResponse(OtherUserInfoEntityWrapper response) {
                user.name = response.getData().getName();
                user.imageUrl = response.getData().getImg_url();
                refreshAvatars(avatars, containerLayout);
            }

            @Override
            public void onErrorResponse(String api, String msg) {

            }
        }, null);
    }

    public static void removeUser(String user, LinkedHashMap<String, AvatarUser> avatars,
                                  LinearLayout containerLayout) {
        // The key is used as given with no splitting, so callers must pass the same trailing part
        // that addUser stored.
        avatars.remove(user);
        refreshAvatars(avatars, containerLayout);
    }

    private static void refreshAvatars(LinkedHashMap<String, AvatarUser> avatars,
                                       LinearLayout containerLayout) {
        // All views are dropped and made again from the map, so order and count always follow the
        // map exactly.
        containerLayout.removeAllViews();
        int index = 0;
        for (String key : avatars.keySet()) {
            AvatarUser user = avatars.get(key);
            ImageView imgAvatar = new ImageView(containerLayout.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dpToPx(36.0F), ScreenUtil.dpToPx(36.0F));
            if (index > 0) {
                // A negative margin on every avatar after the first makes each 36dp image overlap
                // the one before by 14dp, so each new avatar sits 22dp to the right.
                lp.leftMargin = ScreenUtil.dpToPx(-14.0F);
            }
            imgAvatar.setLayoutParams(lp);
            // The local user's avatar uses the logged-in profile picture instead of the fetched
            // URL.
            ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(user.isSelf ? SessionManager.getInstance().getLoginEntity().getPic() : user.imageUrl),
                    imgAvatar, ImageOptions.getHeaderOptionsAlt());
            imgAvatar.setVisibility(View.VISIBLE);
            containerLayout.addView(imgAvatar);
            index++;
        }
    }
}
