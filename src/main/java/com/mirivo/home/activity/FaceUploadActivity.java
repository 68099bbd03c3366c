/*
 * Lets the user pick a face photo from the album or camera, compress it and preview it. The user
 * then either returns its path to the caller or uploads it to the server. An empty intent action
 * gives upload mode and any other action gives select mode; initData stores this in action and the
 * confirm button checks it. A pick runs from the permission request through selectImg and
 * compressPicAndUpload to onSelectImgSuccess, which stores the compressed file in faceImgFile and
 * shows the confirm overlay. In upload mode uploadFace posts that file, and OnResponse saves the
 * returned image path on the user and notifies user-update receivers.
 */
package com.mirivo.home.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.dialog.ToastUtil;
import com.mirivo.home.event.Events;
import com.mirivo.home.util.Constants;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.util.glide.QNCloudUrl;
import com.mirivo.home.vo.UploadFaceModel;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.lidroid.xutils.http.RequestParams;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ForwardScope;
import com.silencedut.router.Router;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FaceUploadActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    public static final String ACTION_SELECT = "ACTION_SELECT";
    public static final String ACTION_UPLOAD = "ACTION_UPLOAD";
    public static final String EXTRA_FACE_DEF = "EXTRA_FACE_DEF";

    /**
     * Holds ACTION_SELECT or ACTION_UPLOAD and is set once in initData.
     */
    private String action;// 当前页面是否是提供选择图片功能
    /**
     * Compressed image from the last successful pick. It is null until a pick finishes and is read
     * by both confirm branches.
     */
    private File faceImgFile;

    private View ivBack;
    private View llSelectImg;

    private View flConfirm;
    private View ivBackConfirm;
    private View btnReSelect;
    private View btnConfirm;

    private View llSuccess;

    private View tvSelectImg;
    private View tvReSelectImg;

    private ImageView ivFace;
    private ImageView ivConfirm;
    private ImageView ivSelectImg;

    /**
     * Built in initData with this activity as listener, so every response comes back through
     * OnResponse with the request type passed when posting.
     */
    private C2BHttpRequest http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_upload);
        // Views must be looked up first, because initView attaches listeners to them and
        // initData's image callbacks write to them.
        findView();
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String intentAction = intent.getAction();
        // The mode depends only on whether the intent action is empty. For example, no action
        // gives ACTION_UPLOAD, while any non-empty action string, whatever its text, gives
        // ACTION_SELECT.
        action = TextUtils.isEmpty(intentAction) ? ACTION_UPLOAD : ACTION_SELECT;
        String faceDef = intent.getStringExtra(EXTRA_FACE_DEF);
        // An optional default face is shown at start. An existing local file path is loaded
        // directly, and any other value is passed through QNCloudUrl.img before Glide loads it.
        if (!TextUtils.isEmpty(faceDef)) {
            RequestBuilder<Drawable> requestBuilder;
            if (FileUtils.isFile(faceDef)) {
                requestBuilder = Glide.with(this).load(faceDef);
            } else {
                requestBuilder = Glide.with(this).load(QNCloudUrl.img(faceDef));
            }
            // The custom target replaces the placeholder icon with the loaded face. When Glide
            // clears the resource, the placeholder icon is shown again.
            requestBuilder.into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    ivFace.setVisibility(View.VISIBLE);
                    ivSelectImg.setVisibility(View.GONE);
                    ivFace.setImageDrawable(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    ivFace.setVisibility(View.GONE);
                    ivSelectImg.setVisibility(View.VISIBLE);
                }
            });
        }

        http = new C2BHttpRequest(this, this);
    }

    private void initView() {
        ivBack.setOnClickListener(this);
        llSelectImg.setOnClickListener(this);
        // A listener makes the overlay clickable, so taps on it are consumed by the overlay.
        // onClick has no case for its id, so those taps do nothing.
        flConfirm.setOnClickListener(this);
        ivBackConfirm.setOnClickListener(this);
        btnReSelect.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    private void findView() {
        ivBack = findViewById(R.id.ivBack);
        llSelectImg = findViewById(R.id.llSelectImg);

        flConfirm = findViewById(R.id.flConfirm);
        ivBackConfirm = findViewById(R.id.ivBackConfirm);
        btnReSelect = findViewById(R.id.btnReSelect);
        btnConfirm = findViewById(R.id.btnConfirm);

        llSuccess = findViewById(R.id.llSuccess);

        tvSelectImg = findViewById(R.id.tvSelectImg);
        tvReSelectImg = findViewById(R.id.tvReSelectImg);

        ivFace = findViewById(R.id.ivFace);
        ivConfirm = findViewById(R.id.ivConfirm);
        ivSelectImg = findViewById(R.id.ivSelectImg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.llSelectImg:
                // Camera and storage access are requested together. Permanently denied ones lead
                // to a dialog offering the system settings, and selectImg runs only when all of
                // them are granted.
                PermissionX.init(this)
                        .permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onForwardToSettings((ForwardScope scope, List<String> deniedList) -> {
                            scope.showForwardToSettingsDialog(deniedList, "必要权限被禁用，是否开启?", "开启", "取消");

                        })
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                selectImg();
                            } else {
                                showToast("缺少必要权限");
                            }
                        });
                break;
            // Both buttons only hide the confirm overlay. The previously picked file stays in
            // faceImgFile until a new pick replaces it.
            case R.id.btnReSelect:
            case R.id.ivBackConfirm:
                flConfirm.setVisibility(View.GONE);
                break;
            case R.id.btnConfirm:
                // Select mode hands the compressed file's absolute path back under the "result"
                // extra and closes. Upload mode sends the file instead and stays open for the
                // response.
                if (ACTION_SELECT.equals(action)) {
                    Intent intent = new Intent();
                    intent.putExtra("result", faceImgFile.getAbsolutePath());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    uploadFace();
                }
                break;
        }
    }

    private void selectImg() {
        // The album allows a single choice with the camera enabled. Only the first returned path
        // is used, and an empty result leaves the screen unchanged.
        Album.image(this).singleChoice().camera(true).columnCount(4).onResult(new Action<ArrayList<AlbumFile>>() {
            @Override
            public void onAction(ArrayList<AlbumFile> result) {
                if (!result.isEmpty()) {
                    String path = result.get(0).getPath();
                    compressPicAndUpload(path);
                }
            }
        }).start();
    }

    private void compressPicAndUpload(String path) {
        // Luban leaves source files under 1024 KB uncompressed and keeps the alpha channel. It
        // writes output into the temp image directory, which onStart creates if needed.
        Luban.with(FaceUploadActivity.this)
                .load(path)
                .ignoreBy(1024)
                .setFocusAlpha(true)
                .setTargetDir(Constants.FilePath.IMG_TEMP)
                .setRenameListener(filePath -> {
                    //指定压缩后图片的名称
                    String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                    // Each output file gets the current millisecond time plus the source
                    // extension, so a pick of ".../a.jpg" becomes "<millis>.jpg" and repeated
                    // picks do not collide.
                    return System.currentTimeMillis() + "." + FileUtils.getFileExtension(fileName);
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        FileUtils.createOrExistsDir(Constants.FilePath.IMG_TEMP);
                    }

                    @Override
                    public void onSuccess(File file) {
                        //删除之前的源文件
                        new File(path).deleteOnExit();
                        // The compressed file, not the picked source, becomes the face image used
                        // for preview, return and upload.
                        onSelectImgSuccess(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("压缩图片失败", e);
                        showToast("压缩图片失败");
                    }
                }).launch();
    }

    private void onSelectImgSuccess(File file) {
        this.faceImgFile = file;
        // The compressed temp file is loaded without a Glide disk cache copy. The placeholder and
        // error icons are the same no-picture image.
        Glide.with(this).load(faceImgFile)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.ic_no_pic)
                .error(R.mipmap.ic_no_pic)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        ivSelectImg.setVisibility(View.GONE);
                        ivFace.setVisibility(View.VISIBLE);
                        tvSelectImg.setVisibility(View.GONE);
                        tvReSelectImg.setVisibility(View.VISIBLE);

                        // The same drawable fills both the main face view and the confirm overlay.
                        // The overlay is shown only once the image has actually loaded.
                        flConfirm.setVisibility(View.VISIBLE);
                        ivFace.setImageDrawable(resource);
                        ivConfirm.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    private void uploadFace() {
        if (faceImgFile == null) {
            showToast("请先选择图片");
            return;
        }
        // The button stays disabled until OnResponse runs, which blocks duplicate uploads while a
        // request is in flight.
        btnConfirm.setEnabled(false);
        UserGlobal user = UserGlobal.getUser();
        RequestParams params = new RequestParams();
        String uid = user.uid;
        String timestamp = System.currentTimeMillis() + "";
        // The key is derived from the user id and the same timestamp string sent in TIMESTAMP, so
        // both must come from this one call.
        params.addBodyParameter("FKEY", http.getKey(uid + "", timestamp));
        params.addBodyParameter("TIMESTAMP", timestamp);
        // The file part is always declared as image/png, whatever extension the compressed file
        // has.
        params.addBodyParameter("file", faceImgFile, "image/png");
        params.addBodyParameter("WAY", "0");
        params.addBodyParameter("USERID", uid);

        // Request type 0 is the only type this screen sends, and OnResponse checks for it.
        http.postHttpResponse(Http.ADDFEATURE, params, 0);
    }

    @Override
    public void OnResponse(String response, int requestType) {
        // The button is re-enabled before the success check, so a failed upload can be retried.
        btnConfirm.setEnabled(true);
        if (!isResponseSuccess(response, "上传失败")) {
            return;
        }
        if (requestType == 0) {
            UploadFaceModel uploadFaceModel = DataPaser.json2Bean(response, UploadFaceModel.class);
            if (uploadFaceModel != null) {
                ToastUtil.showMessage(this, uploadFaceModel.getMsg());
                UserGlobal user = UserGlobal.getUser();
                // The server's IMGPATH replaces the stored face of the current user, and the
                // result is persisted before receivers are notified.
                user.face = uploadFaceModel.map.IMGPATH;
                UserGlobal.save(user);
                // Receivers of UserEvent are told to reload the user, after which the confirm
                // overlay is replaced by the success view.
                Router.instance().getReceiver(Events.UserEvent.class).onUserUpdate();
                flConfirm.setVisibility(View.GONE);
                llSuccess.setVisibility(View.VISIBLE);
            }
        }
    }
}
