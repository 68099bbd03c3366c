/*
 * Lets the user file a repair request: pick a repair type, enter a description and optionally
 * attach one photo, then send it as a multipart POST. The type list is loaded at start (flag 1)
 * and fills two parallel lists, one of HelpType objects and one of their names for the picker. A
 * chosen photo is compressed first, and only the compressed file's path is kept in imgPath. The
 * submit step attaches that file, and a successful reply (flag 2) deletes it. The submit button is
 * disabled while a submit is pending, and every reply re-enables it.
 */
package com.mirivo.home.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.dialog.CommonDialog;
import com.mirivo.home.util.Constants;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.vo.BaseModel;
import com.mirivo.home.vo.HelpType;
import com.mirivo.home.vo.RSHelpType;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.lidroid.xutils.http.RequestParams;
import com.permissionx.guolindev.PermissionX;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class RepairCreateActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    private View ivBack;
    private View flAddPic;
    private ImageView ivPic;
    private View ivAddPic;
    private View btnSubmit;
    private TextView tvType;
    private EditText etDesc;

    private C2BHttpRequest http;

    /**
     * helpType and helpTypeName are kept index-aligned, so one picker index selects both the name
     * shown and the HelpType behind it.
     */
    private List<HelpType> helpType = new ArrayList<>();
    private List<String> helpTypeName = new ArrayList<>();
    private OptionsPickerView<String> typePicker;

    /**
     * Stays null until the user picks a type. postSubmit refuses to send while it is null.
     */
    private HelpType curHelpType;
    /**
     * Path of the compressed copy, not of the picked file. Null or empty means no photo is
     * attached.
     */
    private String imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_create);

        findView();
        initView();
        initData();
    }

    private void initData() {
        http = new C2BHttpRequest(this, this);

        // 获取报修类型
        loadRepairType();
    }

    private void initView() {

        ivBack.setOnClickListener(this);
        flAddPic.setOnClickListener(this);
        tvType.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // A long press clears an attached photo and consumes the event. With no photo it returns
        // false, so the event is not consumed and the ordinary click may still follow.
        flAddPic.setOnLongClickListener(v -> {
            if (!TextUtils.isEmpty(imgPath)) {
                imgPath = null;
                ivPic.setImageResource(0);
                ivAddPic.setVisibility(View.VISIBLE);
                return true;
            }

            return false;
        });

        typePicker = CommonDialog.getPickerOption(this, options1 -> {
            HelpType curHelp = helpType.get(options1);
            tvType.setText(curHelp.getCODE_VALUE());
            curHelpType = curHelp;
        }).build();
    }

    private void findView() {
        ivBack = findViewById(R.id.ivBack);
        flAddPic = findViewById(R.id.flAddPic);
        ivAddPic = findViewById(R.id.ivAddPic);
        btnSubmit = findViewById(R.id.btnSubmit);
        tvType = findViewById(R.id.tvType);
        etDesc = findViewById(R.id.etDesc);
        ivPic = findViewById(R.id.ivPic);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.flAddPic:
                // The picker opens only if the camera and both storage permissions are all
                // granted. Permissions that can no longer be requested lead to a dialog offering
                // the app settings.
                PermissionX.init(this)
                        .permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "必要权限被禁用，是否开启?", "开启", "取消"))
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                selectImg();
                            }
                        });
                break;
            case R.id.tvType:
                if (helpType.isEmpty()) {
                    showToast("暂无报修类型");
                } else {
                    typePicker.show();
                }
                break;
            case R.id.btnSubmit:
                postSubmit();
                break;
            default:
                break;
        }
    }

    //加载报修类型
    private void loadRepairType() {
        String timestamp = System.currentTimeMillis() + "";
        String fKey = http.getKey("", timestamp);
        String url = Http.GETTROUBLETYPE + "?"
                + "FKEY=" + fKey + "&TIMESTAMP=" + timestamp;

        http.setShow(false);
        http.getHttpResponse(url, 1);
    }

    private void selectImg() {
        Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(4)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        if (!result.isEmpty()) {
                            compressPicAndUpload(result.get(0).getPath());
                        }
                    }
                })
                .start();
    }

    private void compressPicAndUpload(String path) {
        Luban.with(this)
                .load(path)
                .ignoreBy(1024)
                .setFocusAlpha(true)
                .setTargetDir(Constants.FilePath.IMG_TEMP)
                .setRenameListener(filePath -> {
                    return System.currentTimeMillis() + "." + FileUtils.getFileExtension(filePath);
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // Creates the target directory before compression writes into it.
                        FileUtils.createOrExistsDir(Constants.FilePath.IMG_TEMP);
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Only the compressed file's path is stored, and the add icon is hidden
                        // once the preview is set.
                        imgPath = file.getAbsolutePath();
                        Glide.with(RepairCreateActivity.this)
                                .load(file)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .fitCenter()
                                .into(ivPic);
                        ivAddPic.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showToast("压缩图片失败");
                    }
                })
                .launch();
    }

    //提交请求
    private void postSubmit() {
        // The checks run type first, then description. Either failure returns before the button is
        // disabled.
        if (curHelpType == null) {
            showToast("请选择类型");
            return;
        }

        if (TextUtils.isEmpty(etDesc.getText().toString())) {
            showToast("请填写描述信息");
            return;
        }

        // Disabled so a second submit cannot be sent until OnResponse re-enables it.
        btnSubmit.setEnabled(false);
        String desc = etDesc.getText().toString();
        HelpType helpType = curHelpType;
        UserGlobal mUser = UserGlobal.getUser();

        String sKey = System.currentTimeMillis() + "";
        String fKey = http.getKey(mUser.uid + "", sKey);

        String url = Http.ADDTROUBLE;
        // Joins community, building, optional cell and room number with no separators. Community
        // "A", building "B", a null cell and room "101" give "AB101室".
        String address = mUser.communityName + "" + mUser.buildingName + "" + ((mUser.cellName != null)? mUser.cellName: "") + "" + mUser.roomNo + "室";

        RequestParams params = new RequestParams();
        params.addBodyParameter("FKEY", fKey);
        params.addBodyParameter("TIMESTAMP", sKey);
        params.addBodyParameter("USERID", mUser.uid);
        params.addBodyParameter("TROUBLETITLE", helpType.getCODE_VALUE());
        params.addBodyParameter("TYPE", helpType.getCODE());
        params.addBodyParameter("REMARK", desc);
        params.addBodyParameter("COMMUNITYID", mUser.communityId);
        params.addBodyParameter("UNITID", mUser.roomId);
        params.addBodyParameter("BLOCKID", mUser.buildingId);
        params.addBodyParameter("ADDR", address);

        //图片
        if (imgPath != null) {
            File file = new File(imgPath);
            params.addBodyParameter("file", file, "image/jpg");
        }

        http.postHttpResponse(url, params, 2);
    }

    @Override
    public void OnResponse(String response, int flag) {
        // Re-enabled on every reply, including the type-list reply, so a failed submit can be
        // retried.
        btnSubmit.setEnabled(true);
        switch (flag) {
            case 1:
                RSHelpType rs = DataPaser.json2Bean(response, RSHelpType.class);

                if (rs == null || rs.getData() == null || rs.getData().isEmpty()) {
                    // Shows the server message when there is one, otherwise the fallback text. The
                    // picker keeps whatever entries it had.
                    showToast(rs != null && !TextUtils.isEmpty(rs.getMsg()) ? rs.getMsg() : "暂无报修类型数据");
                    return;
                } else {

                    // Both lists are cleared and refilled together so their indexes match before
                    // the names go to the picker.
                    helpType.clear();
                    helpTypeName.clear();
                    helpType.addAll(rs.getData());
                    for (HelpType helpType : this.helpType) {
                        helpTypeName.add(helpType.getCODE_VALUE());
                    }
                    typePicker.setPicker(helpTypeName);
                }
                break;
            case 2:
                BaseModel model = DataPaser.json2Bean(response, BaseModel.class);
                // Only code "101" counts as a successful submit.
                if (model != null && "101".equals(model.getCode())) {
                    //删除对应图片
                    try {
                        // Removes the compressed temp file after upload. The catch also absorbs
                        // the exception raised when no photo was attached and imgPath is null.
                        new File(imgPath).delete();
                    } catch (Throwable throwable) {
                    }

                    // RESULT_OK tells the calling screen that a request was created before this
                    // one closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(model != null && !TextUtils.isEmpty(model.getMsg()) ? model.getMsg() : "提交失败");
                }
                break;
        }
    }
}
