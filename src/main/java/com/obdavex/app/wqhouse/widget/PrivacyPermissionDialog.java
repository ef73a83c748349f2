/*
 * Explains one permission request before asking for it. After construction the caller passes the
 * texts and permission names to showPermissions and a callback to setCallback. The dialog lists
 * one checkable row, ticked by default, and a footer linking to the privacy policy and service
 * terms. OK dismisses and then either requests the ticked permissions through PermissionHelper or,
 * if the row is unticked, reports a Permission with an empty name and a false flag. Cancel always
 * reports that same result, and back or outside taps cannot close the dialog.
 */
package com.obdavex.app.wqhouse.widget;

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
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.init.PermissionHelper;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Des: 隐私权限说明弹窗
 */
public class PrivacyPermissionDialog extends BaseDialog implements View.OnClickListener{

    private TextView confirmView;
    private TextView cancelView;
    private SpannableTextView agreementText;
    private RecyclerView permissionList;
    private PermissionAdapter adapter;
    private PermissionCallback<Permission> callback;

    @Override
    public void onClick(View v) {

        // The dialog itself listens to both buttons, so they are told apart by view id.
        int i = v.getId();
        if (R.id.tv_ok == i) {
            dismiss();
            if (callback != null){
                // adapter is created by showPermissions, so that method must have been called
                // before OK is tapped.
                String[] permissions = adapter.getPermissionGroups();
                if (permissions != null && permissions.length > 0){
                    // The cast requires the dialog to have been built with an Activity context.
                    PermissionHelper.requestPermissions2((Activity) context, permissions, callback);
                }else{
                    callback.onNext(new Permission("", false));//让继续执行后续流程
                }
            }

        } else if (R.id.tv_cancel == i) {
            dismiss();
            if (callback != null){
                callback.onNext(new Permission("", false));//让继续执行后续流程
            }

        }
    }

    public PrivacyPermissionDialog(@NonNull Context context) {
        super(context);
        // These are set after super, so they override BaseDialog's cancelable defaults.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void showPermissions(String title, String permission, String[] permissionGroups) {
        // buildList wraps the title, text and permission names into the single row. A new adapter
        // replaces any earlier one, which resets the tick to checked.
        adapter = new PermissionAdapter(context, PermissionItem.buildList(title, permission, permissionGroups),R.layout.adapter_privacy_permission);
        permissionList.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_permission;
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);

        agreementText = (SpannableTextView) contentView.findViewById(R.id.tv_agree);
        confirmView = (TextView) contentView.findViewById(R.id.tv_ok);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        permissionList = (RecyclerView) contentView.findViewById(R.id.rv_list);

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // initData runs from BaseDialog's constructor right after initViews, so agreementText and
        // permissionList are already bound here.
        buildAgreementText();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        permissionList.setLayoutManager(layoutManager);
    }

    private void buildAgreementText() {

        // Builds one sentence with two blue clickable phrases, each of which opens its page in
        // NormalWebActivity.
        agreementText.newBuilder()
                .append("您可以在系统设置中关闭以上权限。请在使用前查看并同意完整的")
                .appendClickable("隐私权政策", new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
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
                    public void onClick(@NonNull View view) {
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

    public void setCallback(PermissionCallback<Permission> callback){
        this.callback = callback;
    }

    static class PermissionAdapter extends CommonCheckAdapter{

        @Override
        public void convert(int position, CommonHolder holder, Object item) {
            bindItem(position, holder, (PermissionItem) item);
        }

        public PermissionAdapter(@NonNull Context context, List datas, int layoutId) {
            super(context, datas, layoutId);
        }

        /**
         * This returns the first item's groups if it is checked, else null. buildList always
         * supplies that one item.
         */
        public String[] getPermissionGroups(){
            //默认就一个,选中的全部权限申请
            PermissionItem item = (PermissionItem) mDatas.get(0);
            return item.checked ? item.permissions : null;
        }

        public void bindItem(int position, CommonHolder holder, final PermissionItem item){
            holder.setVisibility(R.id.iv_icon, View.GONE);
            holder.setVisibility(R.id.flyt_toggle, View.GONE);
            holder.setText(R.id.tv_title, item.title);
            holder.setText(R.id.tv_content, item.content);
            // The tick shown comes from item.checked. Row taps flip that field, and
            // getPermissionGroups reads it when OK is pressed.
            final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_check);
            checkBox.setChecked(item.checked);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.checked = !item.checked;
                    checkBox.setChecked(item.checked);
                }
            });
        }
    }


    static class PermissionItem {
        public int iconRes;
        public String title;
        public String content;
        public String[] permissions;
        /**
         * Rows start ticked, so OK requests the permissions unless the user unticks the row.
         */
        public boolean checked = true;

        public static List<PermissionItem> buildList(String title, String permission, String[] permissionGroups) {
            int position = 0;
            // The single icon entry matches the loop's single pass, and position indexes it.
            int[] icons = new int[]{
                    R.drawable.ic_privacy_permission_location
            };
            List<PermissionItem> list = new ArrayList();
            for (int i = 0; i < 1; i++) {
                PermissionItem item = new PermissionItem();
                item.iconRes = icons[position++];
                item.title = title;
                item.content = permission;
                item.permissions = permissionGroups;
                list.add(item);
            }
            return  list;
        }
    }
}
