/*
 * Builds the logged-in content fragment, handing on this fragment's "text" argument, and passes
 * every activity result on to its child fragments.
 */
package com.obdavex.app.wqhouse.ui.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obdavex.app.wqhouse.ui.home.NeedLoginFragment;

import java.util.List;

/**
 * The mine tab: the login prompt while logged out, NewMineFragment once logged in.
 */
public class MineLoginFragment extends NeedLoginFragment {

    @Override
    protected Fragment createContentFragment() {
        NewMineFragment fragment = new NewMineFragment();
        Bundle bundle = new Bundle();
        // This fragment must have arguments, or this throws; a missing "text" reaches
        // NewMineFragment as null.
        bundle.putString("text", this.getArguments().getString("text"));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Each child fragment gets the same result; null entries in the list are skipped.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
