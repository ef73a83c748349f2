/*
 * Screen that lists projects grouped by city and saves the chosen one as the user's associated
 * building. onCreate binds views, wires listeners and loads the list; loading needs a login, or
 * the screen opens code login and closes. A loaded list becomes adapter items with a city header
 * before each run of same-city projects, and the search box filters them. Saving sends the
 * selected id and a session type, updates the cached login entity, posts a user-info-change event
 * and closes.
 */
package com.obdavex.app.wqhouse.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AssociatedProjectEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.ui.widget.ClearEditText;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class AssociatedProjectActivity extends BaseActivity {

    /**
     * Switches between loading, error and content views; its reload action calls loadProjects
     * again.
     */
    private ViewMulSwitcher viewSwitcher;
    private ImageView backButton;
    private ClearEditText searchEdit;
    private TextView saveText;
    private ListView listView;
    /**
     * Replaced on each load; bindAdapter expects projects of one city to be next to each other.
     */
    private List<AssociatedProjectEntityWrapper.AssociatedProjectEntity> projects;
    private LoadingDialog loadingDialog;
    /**
     * Null until the first load succeeds; filtering and saving check for that.
     */
    private AssociatedProjectAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_associated_project);
        viewSwitcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        backButton = (ImageView) findViewById(R.id.ivBack);
        saveText = (TextView) findViewById(R.id.txtSave);
        searchEdit = (ClearEditText) findViewById(R.id.etSearch);
        listView = (ListView) findViewById(R.id.listViewBuilding);
        // Runs after the views are found, since the listeners use them.
        setupListeners();
        loadProjects();
    }

    private void setupListeners() {
        viewSwitcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProjects();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSelection();
            }
        });

        // Filters after every edit, including clearing the box.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                filterProjects(editable.toString());
            }
        });
    }

    private void loadProjects() {
        // Without a login no request is made: the user is sent to code login and this screen
        // closes.
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtils.showToast("");
            CodeLoginActivity.entryActivity(getSelfActivity());
            finish();
            return;
        }
        viewSwitcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getAssociatedProjects(new ResponseCallback<AssociatedProjectEntityWrapper>() {
            @Override
            public void onResponse(AssociatedProjectEntityWrapper o) {
                handleProjects(o);
            }

            @Override
            public void onErrorResponse(String code, String message) {
                viewSwitcher.showError();
                ToastUtils.showToast(message);
            }

            public void handleProjects(AssociatedProjectEntityWrapper wrapper) {
                viewSwitcher.showContent();
                // The list comes straight from the response; bindAdapter builds all items from it
                // again.
                projects = wrapper.getData();
                bindAdapter();
            }
        }, getSelfActivity());
    }

    private void filterProjects(String filterString) {
        // Before the first load there is nothing to filter, so typing does nothing.
        if (adapter != null) {
            adapter.filter(filterString);
        }
    }

    private void bindAdapter() {
        List<AssociatedProjectAdapter.AdapterItem> adapterItems = new ArrayList<>();
        List<AssociatedProjectEntityWrapper.AssociatedProjectEntity>
                projectList = projects;
        // A placeholder with id -1 means no selection, and submitSelection rejects id -1.
        AssociatedProjectEntityWrapper.AssociatedProjectEntity selectedBuilding = new
                AssociatedProjectEntityWrapper.AssociatedProjectEntity();
        selectedBuilding.setId(-1);
        for (int i = 0; i < projectList.size(); i++) {
            // 城市变化时先插入城市标题项（类型 0），再插入楼盘项（类型 1）
            if (i == 0 || !projectList.get(i - 1).getCity_title()
                    .equals(projectList.get(i).getCity_title())) {
                adapterItems.add(new AssociatedProjectAdapter.AdapterItem(0,
                        projectList.get(i).getCity_title()));
            }
            adapterItems.add(new AssociatedProjectAdapter.AdapterItem(1,
                    projectList.get(i)));
            // If several projects have select_type 1, the last one wins.
            if (projectList.get(i).getSelect_type() == 1) {
                selectedBuilding = projectList.get(i);
            }
        }
        adapter = new AssociatedProjectAdapter(adapterItems);
        adapter.setSelected(selectedBuilding);
        listView.setAdapter(adapter);
        // Scrolls the list so the preselected project is in view.
        listView.setSelection(adapter.getSelectedPosition());
    }

    private void submitSelection() {
        // With no adapter or no real choice the save stops at a toast.
        final AssociatedProjectEntityWrapper.AssociatedProjectEntity selected = adapter == null ? null : adapter.getSelected();
        if (selected == null || selected.getId() == -1) {
            ToastUtils.showToast("");
            return;
        }
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        // "2" for agent sessions, "1" for all others.
        String sessionType = SessionManager.getInstance().isAgent() ? "2" : "1";
        // The numeric id is sent as a string.
        AppEnvironment.getInstance().getEntityHelper().updateRelevanceBuilding("" + selected.getId(),
                sessionType, new ResponseCallback<EntityWrapper>() {
                    @Override
                    public void onResponse(EntityWrapper o) {
                        handleSaveResponse(o);
                    }

                    @Override
                    public void onErrorResponse(String code, String message) {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(message);
                    }

                    public void handleSaveResponse(EntityWrapper wrapper) {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(wrapper.getMessage());
                        // The cached login entity is updated in place, and the event tells
                        // listeners to refresh user info.
                        SessionManager.getInstance().getLoginEntity()
                                .setBuilding_name(selected.getName());
                        EventBus.getDefault().post(new EventBusObject("USER_INFO_CHANGE"));
                        finish();
                    }
                }, getSelfActivity());
    }

    /**
     * Starts the screen from any context.
     */
    public static void entryActivity(Context context) {
        context.startActivity(new Intent(context, AssociatedProjectActivity.class));
    }
}
