/*
 * Shows the logged-in user's nickname, masked phone and avatar from UserGlobal, and lets the user
 * rename themselves or replace the avatar. Renaming posts the new name (tag 0). Changing the
 * avatar requests camera and storage permissions, then picks one image, compresses it and uploads
 * it (tag 1). Each success writes the changed field into UserGlobal, saves it and fires
 * onUserUpdate through Router; this activity implements that callback by calling showUserInfo.
 * After a successful rename, Back opens MainActivity instead of closing the screen.
 */
package com.mirivo.home.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.databinding.ActivityMineInfoBinding;
import com.mirivo.home.event.Events;
import com.mirivo.home.util.Constants;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.vo.RidResponse;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.lidroid.xutils.http.RequestParams;
import com.permissionx.guolindev.PermissionX;
import com.silencedut.router.Router;
import com.yanzhenjie.album.Album;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 我的，用户信息
 * */
public class MineInfoActivity extends BaseActivity implements HttpListener, Events.UserEvent {
    private ActivityMineInfoBinding mBinding;
    private C2BHttpRequest http;

    /**
     * Set only after a successful rename; it switches Back from finishing the screen to starting
     * MainActivity.
     */
    private boolean userInfoChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_mine_info);

        initView();
        initData();
    }

    private void initData() {
        http = new C2BHttpRequest(this, this);
        showUserInfo();
    }

    /**
     * Reads UserGlobal afresh on each call, so running it again after a save shows the stored
     * values.
     */
    private void showUserInfo() {
        UserGlobal userInfo = UserGlobal.getUser();
        mBinding.tvNickName.setText(userInfo.uname);

        if (!TextUtils.isEmpty(userInfo.phone)) {
            // Masks the middle four digits, for example "12345678901" becomes "123****8901". The
            // phone must have at least 11 characters for these substrings.
            mBinding.tvPhone.setText(String.format("%s****%s", userInfo.phone.substring(0, 3), userInfo.phone.substring(7, 11)));
        }

        if (!TextUtils.isEmpty(userInfo.head)) {
            // head holds a path relative to Http.FILE_URL; after an avatar upload it is the rid
            // from the response.
            Glide.with(this)
                    .load(Http.FILE_URL + userInfo.head)
                    .placeholder(R.mipmap.ic_mine_info_head)
                    .error(R.mipmap.ic_mine_info_head)
                    .into(mBinding.ivHead);
        }
    }

    private void initView() {
        //返回
        mBinding.ivBack.setOnClickListener(v -> onBackPressed());

        //上传头像
        mBinding.ivHead.setOnClickListener(v -> {
            // All three permissions must be granted. A partial grant only shows a toast and never
            // opens the picker. Denied permissions can lead to the settings dialog.
            PermissionX.init(this)
                    .permissions(Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "必要权限被禁用，是否开启?", "开启", "取消"))
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            selectImg();
                        } else {
                            showToast("缺少必要权限");
                        }
                    });
        });

        //编辑用户名
        mBinding.tvNickName.setOnClickListener(v -> {
            // Swaps the label for an edit field prefilled with the current name and shows the save
            // button; a successful tag 0 response swaps them back.
            mBinding.etNickName.setText(mBinding.tvNickName.getText());
            mBinding.tvNickName.setVisibility(View.GONE);
            mBinding.etNickName.setVisibility(View.VISIBLE);
            mBinding.etNickName.requestFocus();
            mBinding.btnEditNickName.setVisibility(View.VISIBLE);
            KeyboardUtils.showSoftInput(mBinding.etNickName);
        });

        //修改密码
        mBinding.tvPwd.setOnClickListener(v -> startActivity(new Intent(this, AccountEditActivity.class).setAction("修改密码")));

        //修改昵称
        mBinding.btnEditNickName.setOnClickListener(v -> saveNickName());
    }

    @Override
    public void onBackPressed() {
        if (userInfoChange) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            super.onBackPressed();
        }
    }

    private void saveNickName() {
        String newName = mBinding.etNickName.getText().toString();
        UserGlobal userInfo = UserGlobal.getUser();

        if (TextUtils.isEmpty(newName)) {
            showToast("用户昵称不能为空");
            return;
        }

        // Empty or unchanged names are rejected before any network call.
        if (newName.equals(userInfo.uname)) {
            showToast("用户昵称和原来一致");
            return;
        }

        // Disabled to block a second submit; the tag 0 response re-enables both whether or not it
        // succeeded.
        mBinding.etNickName.setEnabled(false);
        mBinding.btnEditNickName.setEnabled(false);

        RequestParams params = new RequestParams();
        String uid = userInfo.uid;
        String timeStamp = System.currentTimeMillis() + "";
        // The user id serves as both the key input and the RID of the record being edited.
        params.addBodyParameter("FKEY", http.getKey(uid + "", timeStamp));
        params.addBodyParameter("TIMESTAMP", timeStamp);
        params.addBodyParameter("USERNAME", newName);
        params.addBodyParameter("RID", uid);
        http.postHttpResponse(Http.EDITUSERINFO, params, 0);
    }

    private void selectImg() {
        Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(4)
                .onResult(result -> {
                    // Single choice returns at most one item, and only the first path is used.
                    if (!result.isEmpty()) {
                        compressPicAndUpload(result.get(0).getPath());
                    }
                })
                .start();
    }

    private void compressPicAndUpload(String path) {
        // Images under the ignoreBy threshold are left uncompressed. Output goes to IMG_TEMP,
        // named with the current millisecond count plus the source file's extension.
        Luban.with(this)
                .load(path)
                .ignoreBy(1024)
                .setFocusAlpha(true)
                .setTargetDir(Constants.FilePath.IMG_TEMP)
                .setRenameListener(filePath -> System.currentTimeMillis() + "." + FileUtils.getFileExtension(filePath))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // Makes sure the target directory exists before Luban writes into it.
                        FileUtils.createOrExistsDir(Constants.FilePath.IMG_TEMP);
                    }

                    @Override
                    public void onSuccess(File file) {
                        //删除源文件，上传
                        new File(path).deleteOnExit();
                        uploadFile(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("压缩图片失败", e);
                        // Nothing is uploaded on failure; the user has to pick an image again.
                        showToast("压缩图片失败");
                    }
                }).launch();
    }

    //文件上传
    private void uploadFile(File file) {
        UserGlobal userInfo = UserGlobal.getUser();

        RequestParams params = new RequestParams();
        String uid = userInfo.uid;
        String timeStamp = System.currentTimeMillis() + "";
        params.addBodyParameter("FKEY", http.getKey(uid + "", timeStamp));
        params.addBodyParameter("TIMESTAMP", timeStamp);
        params.addBodyParameter("file", file, "image/png");
        params.addBodyParameter("USERID", uid);

        http.postHttpResponse(Http.ADDUSERHEADER, params, 1);
    }

    @Override
    public void OnResponse(String response, int tag) {
        switch (tag) {
            case 0:
                //修改用户昵称
                mBinding.etNickName.setEnabled(true);
                mBinding.btnEditNickName.setEnabled(true);

                if (isResponseSuccess(response, "操作失败")) {
                    showToast("修改成功");

                    // The name is read back from the field, which stayed disabled during the
                    // request, so it equals the name that was sent.
                    String newName = mBinding.etNickName.getText().toString();
                    UserGlobal userInfo = UserGlobal.getUser();
                    userInfo.uname = newName;
                    UserGlobal.save(userInfo);

                    mBinding.btnEditNickName.setVisibility(View.GONE);
                    mBinding.etNickName.setVisibility(View.GONE);
                    mBinding.tvNickName.setText(newName);
                    mBinding.tvNickName.setVisibility(View.VISIBLE);

                    userInfoChange = true;
                    Router.instance().getReceiver(Events.UserEvent.class).onUserUpdate();
                }
                break;

            case 1:
                //上传用户头像
                if (isResponseSuccess(response, "上传失败")) {
                    // The local avatar changes only when the reply parses and carries a non-empty
                    // rid. A success status without a rid leaves UserGlobal untouched, and
                    // userInfoChange is not set by avatar uploads.
                    RidResponse headResponse = DataPaser.json2Bean(response, RidResponse.class);
                    if (headResponse != null && !TextUtils.isEmpty(headResponse.getRid())) {
                        UserGlobal userInfo = UserGlobal.getUser();
                        userInfo.head = headResponse.getRid();
                        UserGlobal.save(userInfo);
                        //主动通知用户信息更新
                        Router.instance().getReceiver(Events.UserEvent.class).onUserUpdate();
                    }
                }
                break;
        }
    }

    @Override
    public void onUserUpdate() {
        // Redraws the nickname, phone and avatar from the stored UserGlobal.
        showUserInfo();
    }

    @Override
    public void onHouseUpdate() {

    }
}
