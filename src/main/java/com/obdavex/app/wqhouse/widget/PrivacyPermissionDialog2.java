/*
 * Shows a first-launch dialog that lists three permissions, each preselected and toggleable, under
 * text linking to the privacy policy and terms pages. initViews binds the views and button clicks.
 * initData then fills the link text and builds the adapter from
 * PermissionItem.createPermissionItems. Either button dismisses the dialog and clears the
 * first-permission-request preference, then reports through the optional callback. Confirm
 * requests the still-selected permissions via PermissionHelper, while cancel or an empty selection
 * sends one Permission built from an empty name and false.
 */
package com.obdavex.app.wqhouse.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.d.lib.permissioncompat.Permission;
import com.d.lib.permissioncompat.callback.PermissionCallback;
import com.d.lib.pulllayout.rv.adapter.CommonCheckAdapter;
import com.d.lib.pulllayout.rv.adapter.CommonHolder;
import com.obdavex.app.wqhouse.MyApplication;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.prefs.UserPrefs;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.init.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 首次权限申请提示对话框
 * <p>
 */
public class PrivacyPermissionDialog2 extends BaseDialog implements View.OnClickListener {

    /**
     * Optional. When null, the buttons still dismiss the dialog and update the preference but
     * report nothing.
     */
    private PermissionCallback<Permission> callback;

    private SpannableTextView agreeText;
    private TextView confirmView;
    private TextView cancelView;

    private RecyclerView permissionList;
    private PermissionAdapter adapter;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The confirm branch uses adapter, which initData creates, so clicks rely on both init
        // steps having run.
        if (R.id.tv_ok == id) {
            dismiss();
            // The preference is written before the callback check, so the first-request flag is
            // cleared even when no callback is set.
            UserPrefs.getInstance(MyApplication.getContext()).setFirstPermissionRequest(false);
            if (callback != null) {
                String[] permissions = adapter.getSelectedPermissions();
                if (permissions != null && permissions.length > 0) {
                    // The context is cast to Activity here, so this dialog must be built with an
                    // Activity context for confirm to work.
                    PermissionHelper.requestPermissions2((Activity) context, permissions, callback);
                } else {
                    // With nothing selected, the callback still gets exactly one event, the same
                    // one cancel sends, so the caller receives a result either way.
                    callback.onNext(new Permission("", false));
                }
            }
        } else if (R.id.tv_cancel == id) {
            dismiss();
            UserPrefs.getInstance(MyApplication.getContext()).setFirstPermissionRequest(false);
            if (callback != null) {
                callback.onNext(new Permission("", false));
            }
        }
    }

    public PrivacyPermissionDialog2(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_permission;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        agreeText = (SpannableTextView) view.findViewById(R.id.tv_agree);
        confirmView = (TextView) view.findViewById(R.id.tv_ok);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        permissionList = (RecyclerView) view.findViewById(R.id.rv_list);

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setupPrivacyText();

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new PermissionAdapter(context, PermissionItem.createPermissionItems(), R.layout.adapter_privacy_permission);

        permissionList.setLayoutManager(manager);
        permissionList.setAdapter(adapter);
    }

    private void setupPrivacyText() {
        agreeText.newBuilder()
                .append("您可以在系统设置中关闭以上权限。请在使用前查看并同意完整的")
                .appendClickable("隐私权政策", new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        NormalWebActivity.enterActivity(context, "隐私政策", ServerConfig.PRIVACY_POLICY_URL, false);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(getContext(), R.color.normal_blue));
                    }
                })
                .append("和")
                .appendClickable("服务条款", new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // The second link is labelled as terms of service and opens the user
                        // service agreement URL; the first opens the privacy policy URL.
                        NormalWebActivity.enterActivity(context, "用户服务协议", ServerConfig.USER_AGREEMENT_URL, false);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(getContext(), R.color.normal_blue));
                    }
                })
                .append("。")
                .apply();
    }

    public void setCallback(PermissionCallback<Permission> callback) {
        this.callback = callback;
    }

    static class PermissionAdapter extends CommonCheckAdapter<PermissionItem> {

        public PermissionAdapter(@NonNull Context context, List<PermissionItem> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        /**
         * Collects the permission names of selected items in list order. With the default items
         * all selected, the result is ACCESS_FINE_LOCATION, READ_EXTERNAL_STORAGE and
         * READ_PHONE_STATE; deselecting storage leaves the other two. With none selected it
         * returns an empty array, not null.
         */
        public String[] getSelectedPermissions() {
            List<String> selectedPermissions = new ArrayList<>();
            for (PermissionItem item : mDatas) {
                if (item.selected) {
                    selectedPermissions.add(item.permission.name);
                }
            }
            return selectedPermissions.toArray(new String[selectedPermissions.size()]);
        }

        @Override
        public void convert(int position, CommonHolder holder, PermissionItem item) {
            bindItem(position, holder, item);
        }

        public void bindItem(int pos, CommonHolder holder, final PermissionItem item) {
            holder.setImageResource(R.id.iv_icon, item.iconRes);
            holder.setText(R.id.tv_title, item.title);
            holder.setText(R.id.tv_content, item.description);

            // The checkbox is reset from the model on every bind, so a recycled holder never shows
            // the previous item's state.
            final CheckBox checkBox = holder.getView(R.id.cb_check);
            checkBox.setChecked(item.selected);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the model field first and then mirrors it on the checkbox;
                    // getSelectedPermissions reads only the model field.
                    item.selected = !item.selected;
                    checkBox.setChecked(item.selected);
                }
            });
        }
    }

    static class PermissionItem {
        public int iconRes;
        public String title;
        public String description;
        public Permission permission;
        /**
         * Defaults to true, so every listed permission is requested unless the user taps its row
         * off.
         */
        public boolean selected = true;

        /**
         * Builds a new list on each call, so toggles made on one dialog's items never carry over
         * to another dialog.
         */
        public static List<PermissionItem> createPermissionItems() {
            List<PermissionItem> items = new ArrayList<>();

            PermissionItem itemLocation = new PermissionItem();
            itemLocation.iconRes = R.drawable.ic_privacy_permission_location;
            itemLocation.title = "定位及导航";
            itemLocation.description = "将申请定位权限，用于提供精确的定位，获取周边房源及导航类服务";
            itemLocation.permission = new Permission(Manifest.permission.ACCESS_FINE_LOCATION, false);
            items.add(itemLocation);

            PermissionItem itemStorage = new PermissionItem();
            itemStorage.iconRes = R.drawable.ic_privacy_permission_storage;
            itemStorage.title = "存储";
            itemStorage.description = "将申请存储权限，读取本地存储用于图片保存，日志及服务的正常运行";
            itemStorage.permission = new Permission(Manifest.permission.READ_EXTERNAL_STORAGE, false);
            items.add(itemStorage);

            PermissionItem itemPhoneState = new PermissionItem();
            itemPhoneState.iconRes = R.drawable.ic_privacy_permission_phone_state;
            itemPhoneState.title = "问题诊断";
            itemPhoneState.description = "将申请电话权限，获取设备信息，快速确诊问题";
            itemPhoneState.permission = new Permission(Manifest.permission.READ_PHONE_STATE, false);
            items.add(itemPhoneState);

            return items;
        }
    }
}
