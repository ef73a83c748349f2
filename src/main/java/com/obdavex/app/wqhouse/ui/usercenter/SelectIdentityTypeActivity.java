/*
 * Lets the logged-in user pick an identity type from a list and save it. The current type, read
 * from the session's login entity, preselects a row and decides whether Save starts enabled;
 * tapping a type row selects it and enables Save. Save sends the chosen id to the server. On
 * success it writes the id back into the session's login entity, may open the report web page, and
 * closes.
 */
package com.obdavex.app.wqhouse.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.callback.ApiRequests;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.util.ToastUtils;

/**
 * 选择身份类别页面
 */
public class SelectIdentityTypeActivity extends BaseActivity {
  private ImageView backButton;
  private TextView saveButton;
  private ListView listView;
  private IdentityTypeAdapter adapter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_identity_type);

    backButton = findViewById(R.id.ivBack);
    saveButton = findViewById(R.id.txtSave);
    listView = findViewById(R.id.list);

    setupList();

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Save is enabled only once a type has been preselected from the session or tapped in the
        // list, so a selection is expected here. The id is sent as a decimal string.
        final String userType = adapter.getSelectedType().getId() + "";
        ApiRequests.getInstance().updateUserType(
            userType, new ResponseCallback<EntityWrapper>() {
              @Override
              public void onResponse(EntityWrapper response) {
                onSuccess(response);
              }

              @Override
              public void onErrorResponse(String resultCode, String message) {
                ToastUtils.showToast(message);
              }

              public void onSuccess(EntityWrapper entity) {
                ToastUtils.showToast(entity.getMessage());
                // Keeps the cached session in step with the server without another request.
                SessionManager.getInstance().getLoginEntity().setType(userType);
                // The "url" extra only acts as a switch here. When it is non-empty, the page
                // opened is the session report entity's URL, not the extra's value.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))){
                  NormalWebActivity.enterActivity(getSelfActivity(),"", SessionManager.getInstance().getReportEntity().getUrl(),true);
                }
                finish();
              }
            }
            , getSelfActivity());
      }
    });
  }

  private void setupList() {
    // An empty stored type counts as 0, meaning none chosen, which leaves Save disabled. Any other
    // stored value must be a decimal integer string, or parseInt throws NumberFormatException.
    int itemType = Integer.parseInt(
        TextUtils.isEmpty(SessionManager.getInstance().getLoginEntity().getType()) ? "0" :
            SessionManager.getInstance().getLoginEntity().getType()
    );
    if (itemType == 0) {
      saveButton.setEnabled(false);
    } else {
      saveButton.setEnabled(true);
    }

    adapter = new IdentityTypeAdapter(IdentityTypes2.getIdentityTypes());
    View header = View.inflate(getSelfActivity(), R.layout.item_select_identity_type_header, null);
    // The header is added before setAdapter, which older ListView versions require. It also shifts
    // list positions by one, so positions in item clicks count the header.
    listView.addHeaderView(header);
    listView.setAdapter(adapter);
    adapter.setSelectedType(IdentityTypes2.findIdentityType(itemType));
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Reading through adapterView.getAdapter() goes via the header wrapper, which returns null
        // for the header row, so taps on the header are ignored by the checks below.
        Object pickedItem = adapterView.getAdapter().getItem(i);
        if (pickedItem == null) {
          return;
        }
        if (pickedItem instanceof IdentityTypes2.IdentityType) {
          adapter.setSelectedType((IdentityTypes2.IdentityType) pickedItem);
          saveButton.setEnabled(true);
        }
      }
    });
  }

  /**
   * The isIntercept value is stored under the "url" extra.
   */
  public static void entryActivity(Context context,String isIntercept) {
    Intent intent =new Intent(context, SelectIdentityTypeActivity.class);
    intent.putExtra("url",isIntercept);
    context.startActivity(intent);
  }
}
