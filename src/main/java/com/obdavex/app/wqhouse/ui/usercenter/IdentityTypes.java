/*
 * Holds a fixed list of five document types with ids 1 to 5, offers a lookup by id, and shows a
 * confirm/cancel dialog listing them. The list is built on the first getIdentityTypes call and is
 * then shared by every later caller, including findIdentityType and the picker.
 */
package com.obdavex.app.wqhouse.ui.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;

import java.util.ArrayList;

public class IdentityTypes {
  /**
   * Stays null until the first getIdentityTypes call. After that, the same instance is returned to
   * every caller.
   */
  static ArrayList<IdentityTypeItem> identityTypes;

  public static ArrayList<IdentityTypeItem> getIdentityTypes() {
    if (identityTypes == null) {
      identityTypes = new ArrayList<>();
      identityTypes.add(new IdentityTypeItem(1, "身份证"));
      identityTypes.add(new IdentityTypeItem(2, "军官证"));
      identityTypes.add(new IdentityTypeItem(3, "港澳通行证"));
      identityTypes.add(new IdentityTypeItem(4, "台湾通行证"));
      identityTypes.add(new IdentityTypeItem(5, "护照"));
    }
    return identityTypes;
  }

  /**
   * The listener is called only when OK is tapped, after the dialog is dismissed, and it receives
   * whatever the adapter reports as selected. Cancel only dismisses the dialog and never calls the
   * listener.
   */
  public static void showIdentityPicker(Context context, final IdentityPickListener listener) {
    View content = View.inflate(context, R.layout.dialog_pay_icard, null);
    final ViewDialog dialog = new ViewDialog(context, content);

    TextView ok = (TextView) content.findViewById(R.id.txtOk);
    TextView cancel = (TextView) content.findViewById(R.id.txtCancel);

    ListView listView = content.findViewById(R.id.listViewIdentity);
    final BuildingFilterAdapter adapter = new BuildingFilterAdapter(getIdentityTypes());
    listView.setAdapter(adapter);

    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });

    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
        listener.onIdentitySelected(adapter.getSelectedItem());
      }
    });
    dialog.show();
  }

  /**
   * Scans the shared list in order and returns null for an id with no entry, such as 0 or 6.
   */
  public static IdentityTypeItem findIdentityType(int id) {
    for (IdentityTypeItem item : getIdentityTypes()) {
      if (id == item.getId()) {
        return item;
      }
    }
    return null;
  }

  public static class IdentityTypeItem {
    private int id;
    private String name;

    public IdentityTypeItem(int id, String name) {
      this.id = id;
      this.name = name;
    }

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }

  public interface  IdentityPickListener {
    public void onIdentitySelected(IdentityTypeItem pickedItem);
  }
}
