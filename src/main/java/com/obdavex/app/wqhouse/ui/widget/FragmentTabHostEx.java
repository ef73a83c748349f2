package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's tab host: one fragment per tab, with a listener told of each tab change. Unlike
 * FragmentTabHost, a tab's fragment is hidden when another tab is shown, not detached, so its
 * view lives as long as the host; only a restored host detaches (in FragmentTabHost) the tabs it
 * does not show, whose views are made again when they are shown (the tab fragments register with
 * EventBus when their view is created, unless they are already, and unregister in onDestroy).
 */
public class FragmentTabHostEx extends FragmentTabHost {

    private final Map<String, Object[]> tabs = new LinkedHashMap<>();
    private Context context;
    private FragmentManager manager;
    private int containerId;
    private OnTabChangeListener listener;

    public FragmentTabHostEx(Context context) {
        super(context);
    }

    public FragmentTabHostEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabs.put(tabSpec.getTag(), new Object[]{clss, args});
        super.addTab(tabSpec, clss, args);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        listener = l;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (manager != null && tabs.containsKey(tabId) && !manager.isStateSaved()) {
            FragmentTransaction ft = manager.beginTransaction();
            for (String tag : tabs.keySet()) {
                Fragment fragment = manager.findFragmentByTag(tag);
                if (tag.equals(tabId)) {
                    if (fragment == null) {
                        Object[] tab = tabs.get(tag);
                        fragment = Fragment.instantiate(context, ((Class<?>) tab[0]).getName(), (Bundle) tab[1]);
                        ft.add(containerId, fragment, tag);
                    } else {
                        ft.attach(fragment).show(fragment);
                    }
                } else if (fragment != null) {
                    ft.hide(fragment);
                }
            }
            ft.commit();
        }
        if (listener != null) {
            listener.onTabChanged(tabId);
        }
    }
}
