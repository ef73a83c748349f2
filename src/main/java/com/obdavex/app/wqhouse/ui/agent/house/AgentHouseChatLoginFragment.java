/*
 * Decides whether the house chat list can be shown and embeds AgentHouseChatListFragment as a
 * child once it can. The lazy-load hook runs tryLoadData. With no app login it opens the code
 * login screen. With an existing chat session it shows the list at once, and otherwise loginIM2
 * shows a loading state and logs into the chat service. That login shows the list whether it
 * succeeds or fails. The switcher's reload action runs loginIM2 again.
 */
package com.obdavex.app.wqhouse.ui.agent.house;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdavex.app.wqhouse.LazyLoadFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper.LoginEntity;
import com.obdavex.app.wqhouse.ui.chat.EaseChatHelper;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;

public class AgentHouseChatLoginFragment extends LazyLoadFragment {

    /**
     * Found in onActivityCreated; tryLoadData and loginIM2 use it, so they must run after that.
     */
    ViewMulSwitcher switcher;

    /**
     * The arguments, with "house_id", are later passed unchanged to the child list fragment.
     */
    public static AgentHouseChatLoginFragment newInstance(String houseId) {
        AgentHouseChatLoginFragment fragment = new AgentHouseChatLoginFragment();
        Bundle args = new Bundle();
        args.putString("house_id",houseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.view_mul_switcher_fragment, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        switcher = (ViewMulSwitcher) getView().findViewById(R.id.viewMulSwitcher);

        setReloadListener();
    }

    @Override
    protected void loadData() {
        tryLoadData();
    }

    private void setReloadListener(){
        switcher.setOnReloadingListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                loginIM2();
            }
        });
    }

    public void tryLoadData() {

        // Any exception here is caught and dropped, leaving the view in whatever state it had.
        try{

            //判断是否登录
            if(SessionManager.getInstance().isLoggedIn()) {

                if(EaseChatHelper.getInstance().isLoggedInBefore()) {

                    showChatList();

                } else {

                    loginIM2();
                }

            } else {

                //没有登录再登录
                CodeLoginActivity.entryActivity(getSelfActivity());
            }
        }catch (Exception e){

        }

    }

    private void loginIM2(){

        //转为加载中
        switcher.showLoading();

        // The stored login entity is wrapped the way loginIM expects its input.
        LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
        LoginEntityWrapper wrapper = new LoginEntityWrapper();
        wrapper.setData(loginEntity);

        EaseChatHelper.getInstance().loginIM(wrapper, new ResponseCallback<LoginEntityWrapper>() {
            @Override
            public void onResponse(LoginEntityWrapper data) {
                showChatList();
            }

            @Override
            public void onErrorResponse(String code, String userTip) {
                // A failed chat login still shows the list, so the switcher never stays on loading
                // after a reply.
                showChatList();
            }
        }, null);
    }

    private void showChatList() {
        // The login reply can arrive after the fragment is detached, and the child fragment
        // manager must not be used then.
        if (!isAdded()) {
            return;
        }
        switcher.showContent();
        Fragment fragment = new AgentHouseChatListFragment();
        // The child gets the same arguments, so it reads the same "house_id".
        fragment.setArguments(getArguments());
        // replace swaps out any earlier child, so repeated calls never stack lists.
        // commitAllowingStateLoss avoids an exception after the state is saved, at the cost of the
        // change being lost if state is restored.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_fragment, fragment).commitAllowingStateLoss();
    }
}
