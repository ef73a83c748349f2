/*
 * Shows the logged-in agent's profile (name, OA code, phone, linked building and header picture)
 * from the session's login entity, and lets the user replace the header picture. The picture flow
 * goes from a header tap to a permission check, a chooser dialog, the camera or gallery, the
 * system crop screen, an upload, an editUser save, and finally a session update plus a
 * "USER_INFO_CHANGE" broadcast. photoUri and cropFile carry state between these activity results,
 * and photoUri is kept in the saved instance state. The views are refilled on every resume and on
 * each USER_INFO_CHANGE event, received through EventBus between onCreate and onDestroy.
 */
package com.obdavex.app.wqhouse.ui.agent.mine;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.UploadPicEntityWrapper;
import com.obdavex.app.wqhouse.storage.StoragePaths;
import com.obdavex.app.wqhouse.ui.usercenter.AssociatedProjectActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.ui.usercenter.MyUserNameEditActivity;
import com.obdavex.app.wqhouse.ui.usercenter.password.EditPasswordActivity;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;
import com.obdavex.app.wqhouse.util.CameraUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.PermissionUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class AgentMyDetailActivity extends BaseActivity {

    private RelativeLayout headerLayout;
    private TextView userNameText;
    private TextView headerEditText;
    private ImageView headerImage;
    private ImageView backImage;
    /**
     * File Uri the camera writes into. takePhoto sets it before launching the camera, and
     * onActivityResult reads it for REQUEST_CAMERA because the camera result intent itself is not
     * read.
     */
    private Uri photoUri;
    /**
     * Target file for the crop output. cropImage assigns it before starting the crop screen, and
     * uploadHeader later uploads and displays it.
     */
    private File cropFile;
    private TextView identityText;
    private TextView phoneText;
    private LoadingDialog loadingDialog;
    private View userNameView;
    private View passwordView;
    private View oaNameView;
    private TextView oaNameText;
    private LinearLayout associatedProjectView;
    private TextView associatedProjectText;

    /**
     * These three codes must stay distinct, because onActivityResult picks the next step of the
     * picture flow by comparing against them.
     */
    private static final int REQUEST_CAMERA = 0;// 拍照
    private static final int REQUEST_PICK = 1;// 从相册中选择
    private static final int REQUEST_CROP = 2;// 裁剪

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending capture Uri if the activity was recreated while the camera app was
        // in front, so the REQUEST_CAMERA result can still find the photo.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        // Registered here and unregistered in onDestroy, so onEvent receives broadcasts for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_agent_my_detail);
        headerLayout = (RelativeLayout) findViewById(R.id.viewHeader);
        backImage = (ImageView) findViewById(R.id.ivBack);
        phoneText = (TextView) findViewById(R.id.txtPhone);
        identityText = (TextView) findViewById(R.id.txtIdentity);
        userNameText = (TextView) findViewById(R.id.txtUserName);
        headerEditText = (TextView) findViewById(R.id.txtHeaderEdit);
        headerImage = (ImageView) findViewById(R.id.ivHeader);
        userNameView = findViewById(R.id.viewUserName);
        passwordView = findViewById(R.id.viewPassWord);
        oaNameView = findViewById(R.id.viewOAName);
        oaNameText = (TextView) findViewById(R.id.txtOAName);
        associatedProjectView = (LinearLayout) findViewById(R.id.viewAssociatedProject);
        associatedProjectText = (TextView) findViewById(R.id.txtAssociatedProject);
        // setListeners both checks login and does the first refresh, so it must run after every
        // findViewById above.
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilling on each resume lets changes made in the name, OA or project screens appear
        // when the user comes back. On first start this runs in addition to the refresh inside
        // setListeners.
        refreshUserInfo();
    }

    private void setListeners() {
        // Without a session the screen opens code login and finishes, returning before any
        // listener is attached or refreshUserInfo reads the login entity.
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            CodeLoginActivity.entryActivity(getSelfActivity());
            finish();
            return;
        }
        refreshUserInfo();
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either permission is missing, an explanation dialog is shown first, and the
                // system request is made only after the user taps its confirm button.
                if (!PermissionUtils.hasPermissions(getSelfActivity(),
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ConfirmDialog dialog = ConfirmDialog.createDialog(getSelfActivity(),
                            "权限申请声明",
                            "使用照片相关功能，需要赋予相机与手机存储相关权限，否则此功能将无法正常使用。",
                            "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },
                            "我知道了",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    PermissionUtils.requestPermissions(getSelfActivity(),
                                            new String[]{
                                                    Manifest.permission.CAMERA,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                            },
                                            new PermissionUtils.PermissionCallback2() {
                                                @Override
                                                public void hasPermission(List<String> l, boolean isAll) {
                                                    // The chooser opens only when every requested
                                                    // permission was granted. A partial grant or a
                                                    // denial leaves the screen unchanged with no
                                                    // message.
                                                    if (isAll) {
                                                        showHeaderDialog();
                                                    }
                                                }

                                                @Override
                                                public void noPermission(List<String> l, boolean quick) {

                                                }
                                            });
                                }
                            });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    showHeaderDialog();
                }
            }
        });
        userNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUserNameEditActivity.entryActivity(getSelfActivity());
            }
        });
        oaNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUserNameEditActivity.entryActivity(getSelfActivity(), "OA");
            }
        });
        passwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListeners checked login only once at creation, so the session is checked
                // again at tap time before password editing opens.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    ToastUtils.showToast("请先登录");
                    CodeLoginActivity.entryActivity(getSelfActivity());
                    finish();
                    return;
                }
                EditPasswordActivity.entryActivity(getSelfActivity());

            }
        });
        associatedProjectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssociatedProjectActivity.entryActivity(getSelfActivity());

            }
        });
    }

    /**
     * Builds the three-option picture sheet. Each option dismisses the dialog before acting, so it
     * does not stay open behind the camera or gallery.
     */
    private void showHeaderDialog() {
        View contentView = View.inflate(getSelfActivity(),
                R.layout.dialog_change_header, null);
        TextView takePhotoText = (TextView) contentView
                .findViewById(R.id.txtTaKePic);
        TextView selectedPickText = (TextView) contentView
                .findViewById(R.id.txtSelectedPic);
        TextView cancelText = (TextView) contentView
                .findViewById(R.id.txtCancel);
        final ViewDialog dialog = new ViewDialog(getSelfActivity(), contentView);
        takePhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                takePhoto();
            }
        });
        selectedPickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pickPhoto();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Starts a camera capture into a new file named after the current time in milliseconds, so
     * each capture gets its own file instead of overwriting an earlier one.
     */
    private void takePhoto() {
        try {
            // Capture proceeds only when external storage is mounted. Otherwise a long toast asks
            // the user to insert storage and nothing else happens.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = StoragePaths.CAMERA_DIR;
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String fileStr = path + "/"
                        + System.currentTimeMillis()
                        + ".jpg";
                File file = new File(fileStr);
                // Set before launching so it is ready when the REQUEST_CAMERA result arrives,
                // since onActivityResult crops this Uri.
                photoUri = Uri.fromFile(file);
                CameraUtil.openCamera(this, file,
                        REQUEST_CAMERA);
            } else {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.please_sure_insert_sdcard),
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception from preparing the file or opening the camera ends the flow with this
            // toast.
            ToastUtils.showToast("无法打开相机");
        }
    }

    /**
     * Opens a gallery picker for images. onActivityResult reads the chosen Uri from the result
     * intent with getData and passes it to cropImage.
     */
    private void pickPhoto() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        } catch (Exception e) {

        }

    }

    /**
     * Reads the session's login entity anew on each call, so it always shows whatever the session
     * currently holds. The name is written both to the name row and to the header caption, and the
     * picture path goes through SystemUtils.toAbsoluteUrl before loading.
     */
    private void refreshUserInfo() {
        LoginEntityWrapper.LoginEntity entity = SessionManager.getInstance().getLoginEntity();
        ViewHelper.setTextSafe(userNameText, entity.getName());
        ViewHelper.setTextSafe(headerEditText, entity.getName());
        ViewHelper.setTextSafe(oaNameText, entity.getOa_code());

        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(entity.getPic()),
                headerImage, ImageOptions.getHeaderOptions());
        ViewHelper.setTextSafe(phoneText, entity.getPhone());
        ViewHelper.setTextSafe(associatedProjectText, entity.getBuilding_name());
    }

    private void cropImage(Uri uri) {//裁剪

        try {
            // Turns the incoming Uri (gallery or camera) into a file path, then re-wraps it with
            // CameraUtil.getUriForFile before handing it to the crop screen.
            File file = new File(CameraUtil.getPath(this, uri));
            Uri dstUri = CameraUtil.getUriForFile(this, file);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(dstUri, "image/*");
            intent.putExtra("crop", "true");
            // Requests a square crop scaled to 400 by 400 pixels.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            intent.putExtra("scale", true);
            File dir = new File(StoragePaths.CROP_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Assigned before the crop screen starts, so uploadHeader finds it when REQUEST_CROP
            // returns.
            cropFile = new File(StoragePaths.CROP_DIR + "/" + System.currentTimeMillis() + ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
            // The crop result is written to cropFile as a JPEG instead of being returned as a
            // bitmap inside the result intent.
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            startActivityForResult(intent, REQUEST_CROP);
        } catch (Exception e) {
            // If resolving the path or starting the crop screen throws, this toast ends the flow
            // with no upload.
            ToastUtils.showToast("无法裁剪图片");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored and leave the header unchanged. A pick or
        // capture result leads to a crop, and a crop result leads to an upload of cropFile.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK) {
                Uri dataUri = data.getData();
                cropImage(dataUri);
            } else if (requestCode == REQUEST_CAMERA) {
                cropImage(photoUri);
            } else if (requestCode == REQUEST_CROP) {
                uploadHeader();
            }
        }
    }

    // Uploads the cropped image, then saves its URL as the user's header picture
    private void uploadHeader() {
        // The upload success path does not dismiss this dialog and goes on to the save. It is
        // dismissed on upload error, on save success and on save error.
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().uploadPic(cropFile, new ResponseCallback<UploadPicEntityWrapper>() {
                    @Override
                    public void onResponse(UploadPicEntityWrapper entityWrapper) {
                        handleUpload(entityWrapper);
                    }

                    public void handleUpload(UploadPicEntityWrapper entityWrapper) {
                        // The server URL of the uploaded image is passed to editUser as its first
                        // argument, with null as the second.
                        final String url = entityWrapper.getData().getUrl();
                        AppEnvironment.getInstance().getEntityHelper()
                                .editUser(url, null, new ResponseCallback<EntityWrapper>() {
                                    @Override
                                    public void onResponse(EntityWrapper entityWrapper) {
                                        handleSave(entityWrapper);
                                    }

                                    public void handleSave(EntityWrapper entityWrapper) {
                                        loadingDialog.dismiss();
                                        // After the save succeeds, the new URL is written into the
                                        // session's entity and stored back. The broadcast then
                                        // reaches onEvent here, and any other subscriber, so they
                                        // refresh from the updated session.
                                        LoginEntityWrapper.LoginEntity entity = SessionManager.getInstance().getLoginEntity();
                                        entity.setPic(url);
                                        SessionManager.getInstance().setLoginEntity(entity);
                                        EventBus.getDefault().post(new EventBusObject("USER_INFO_CHANGE"));

                                        // Shows the local cropped file, which is already on the
                                        // device, rather than loading the new picture from its
                                        // server URL.
                                        ImageLoader.getInstance().displayImage("file:///" + cropFile.getPath(),
                                                headerImage, ImageOptions.getHeaderOptions());
                                    }

                                    @Override
                                    public void onErrorResponse(String errorCode, String message) {
                                        loadingDialog.dismiss();
                                        ToastUtils.showToast(message);
                                    }
                                }, getSelfActivity());
                    }

                    @Override
                    public void onErrorResponse(String errorCode, String message) {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(message);
                    }
                },
                getSelfActivity());
    }

    /**
     * Handler method for the EventBus subscription made in onCreate. It reacts only to the
     * "USER_INFO_CHANGE" key and ignores every other key. Calling equals on the constant also
     * copes with a null key.
     */
    public void onEvent(EventBusObject object) {
        if ("USER_INFO_CHANGE".equals(object.getKey())) {
            refreshUserInfo();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending capture Uri, which may be null if no capture was started, so onCreate
        // can restore it.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops broadcasts from reaching an activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static void entryActivity(Context context) {
        Intent intent = new Intent(context, AgentMyDetailActivity.class);
        context.startActivity(intent);
    }
}
