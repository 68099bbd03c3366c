/*
 * Adds a new household member or edits an existing one for the house passed in the launching
 * Intent. A non-null "member" extra selects edit mode; otherwise the screen is in create mode.
 * Create mode validates the form and posts the member details (tag 0). On success it uploads the
 * chosen face photo for the returned user id (tag 1). Edit mode resubmits only the phone number
 * (tag 3), and picking a new face photo while resetFace is set uploads it at once (tag 2). All
 * requests share one C2BHttpRequest, and their replies come back through OnResponse keyed by these
 * integer tags.
 */
package com.mirivo.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.databinding.ActivityMemberEditBinding;
import com.mirivo.home.dialog.CommonDialog;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.util.RegexUtil;
import com.mirivo.home.util.glide.QNCloudUrl;
import com.mirivo.home.vo.HouseMemberModel;
import com.mirivo.home.vo.MemberEditResult;
import com.mirivo.home.vo.RsHousing;
import com.mirivo.home.vo.UploadFaceModel;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 住户成员的添加与编辑
 * */
public class MemberEditActivity extends BaseActivity implements HttpListener {
    /**
     * Request code for the FaceUploadActivity launch; onActivityResult matches it before reading
     * the returned face path.
     */
    private static final int REQUEST_FACE_PIC = 1001;

    private ActivityMemberEditBinding mBinding;
    /**
     * Null in create mode until the create response supplies a new user id. After that it holds
     * only that USERID, so a later face re-upload can address the new member.
     */
    private HouseMemberModel.Member member;
    private C2BHttpRequest http;
    private OptionsPickerView<String> identityPicker;
    private RsHousing.Housing house;
    /**
     * Captured at submit time so the tag 1 upload sends the photo that passed validation, even if
     * the binding's path changes while the create request is in flight.
     */
    private String submitPicPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_member_edit);

        initView();
        initData();
    }

    private void initData() {
        // The "house" extra must be present: its name parts and ids are read here and again in
        // createMember.
        house = (RsHousing.Housing) getIntent().getSerializableExtra("house");
        member = (HouseMemberModel.Member) getIntent().getSerializableExtra("member");
        // The label is the community, block and unit names joined with no separator.
        mBinding.tvHouse.setText(house.getCOMMUNITYNAME() + house.getBLOCKNAME() + house.getUNITNO());

        if (member != null) {
            //编辑
            mBinding.setEdit(true);
            // resetFace makes onActivityResult upload a newly picked face straight away for this
            // existing member.
            mBinding.setResetFace(true);
            mBinding.etPhone.setBackgroundResource(R.drawable.shape_bg_gray);

            mBinding.etName.setText(member.USERNAME);
            mBinding.etPhone.setText(member.MOBILE);
            mBinding.etIdcard.setText(member.IDCARD);
            mBinding.tvIdentity.setText(member.USERTYPE_DESC);
            // The raw IMGPATH is stored in the binding so it can be handed to FaceUploadActivity
            // as EXTRA_FACE_DEF. Display goes through QNCloudUrl.img.
            mBinding.setFacePath(member.IMGPATH);

            if (!TextUtils.isEmpty(member.IMGPATH)) {
                Glide.with(this)
                        .load(QNCloudUrl.img(member.IMGPATH))
                        .error(R.mipmap.ic_user_head_def)
                        .placeholder(R.mipmap.ic_user_head_def)
                        .into(mBinding.ivFace);
            }
        } else {
            //添加
            mBinding.setCreate(true);
        }

        http = new C2BHttpRequest(this, this);
    }

    private void initView() {
        //返回
        mBinding.ivBack.setOnClickListener(v -> finish());

        //选择身份
        mBinding.llIdentity.setOnClickListener(v -> {
            // The picker is built on the first tap and reused. The chosen index maps back into the
            // same list, so the label becomes exactly one of the two strings createMember converts
            // to a user type.
            if (identityPicker == null) {
                List<String> list = Arrays.asList("家属", "租客");
                identityPicker = CommonDialog.getPickerOption(this, option -> mBinding.tvIdentity.setText(list.get(option))).build();
                identityPicker.setPicker(list);
            }
            identityPicker.show();
        });

        //选择图片
        mBinding.llFaceUpload.setOnClickListener(v -> {
            // Sends the current face path as the default; the picked path returns in the "result"
            // extra.
            Intent intent = new Intent(this, FaceUploadActivity.class);
            intent.setAction("ACTION_SELECT");
            intent.putExtra("EXTRA_FACE_DEF", mBinding.getFacePath());
            startActivityForResult(intent, REQUEST_FACE_PIC);
        });

        //提交新增
        mBinding.btnCreate.setOnClickListener(v -> createMember());

        //提交编辑
        mBinding.btnEdit.setOnClickListener(v -> editMember());
    }

    private void createMember() {
        String name = mBinding.etName.getText().toString();
        String phone = mBinding.etPhone.getText().toString();
        String idcard = mBinding.etIdcard.getText().toString();
        String identity = mBinding.tvIdentity.getText().toString();

        // Label mapping: "家属" becomes "F" and "租客" becomes "R". Any other text, such as the
        // initial unpicked label, leaves userType null and fails the identity check below.
        String userType = null;
        if ("家属".equals(identity)) {
            userType = "F";
        } else if ("租客".equals(identity)) {
            userType = "R";
        }

        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }

        // The phone is optional: an empty value passes, and a non-empty one must satisfy
        // RegexUtil.isPhone.
        if (!TextUtils.isEmpty(phone) && !RegexUtil.isPhone(phone)) {
            showToast("手机号格式错误");
            return;
        }

        if (TextUtils.isEmpty(idcard)) {
            showToast("请输入身份证号");
            return;
        }

        if (!RegexUtil.isIdcard(idcard)) {
            showToast("身份证号格式错误");
            return;
        }

        if (TextUtils.isEmpty(userType)) {
            showToast("请选择身份类型");
            return;
        }

        // A face photo is required on create because it is uploaded immediately after the member
        // record is created.
        if (TextUtils.isEmpty(mBinding.getFacePath())) {
            showToast("请选择人脸照片");
            return;
        }

        UserGlobal user = UserGlobal.getUser();
        submitPicPath = mBinding.getFacePath();

        // Cleared before posting; only the failure branch of the tag 0 response sets it back to
        // true.
        mBinding.setCreate(false);

        RequestParams params = new RequestParams();
        // One timestamp string feeds both FKEY and TIMESTAMP, so the signed key and the sent time
        // always match. The community id is the key's other input here.
        String timeStamp = System.currentTimeMillis() + "";
        params.addBodyParameter("FKEY", http.getKey(house.getCOMMUNITYID(), timeStamp));
        params.addBodyParameter("TIMESTAMP", timeStamp);
        params.addBodyParameter("UNITID", house.getUNITID());
        params.addBodyParameter("USERID", user.uid);
        params.addBodyParameter("BLOCKID", house.getBLOCKID());
        params.addBodyParameter("COMMUNITYID", house.getCOMMUNITYID());
        params.addBodyParameter("USERTYPE", userType);
        params.addBodyParameter("REALNAME", name);
        params.addBodyParameter("MOBILE", phone);
        params.addBodyParameter("IDCARD", idcard);
        params.addBodyParameter("DEFAULTFLAG", "F");
        http.postHttpResponse(Http.AUTHENTICATION, params, 0);
    }

    private void editMember() {
        String phone = mBinding.etPhone.getText().toString();
        if (!TextUtils.isEmpty(phone) && !RegexUtil.isPhone(phone)) {
            showToast("手机号格式错误");
            return;
        }

        RequestParams params = new RequestParams();
        String timeStamp = System.currentTimeMillis() + "";
        // Edit requests sign with the member's RID instead of the community id.
        params.addBodyParameter("FKEY", http.getKey(member.RID, timeStamp));
        params.addBodyParameter("TIMESTAMP", timeStamp);
        params.addBodyParameter("RID", member.RID);
        params.addBodyParameter("MOBILE", phone);
        http.postHttpResponse(Http.EDIT_UNIT_USER, params, 3);
    }

    /**
     * Posts a face file for the given user id. Tag 1 marks the upload that follows a create, and
     * tag 2 marks a re-upload; OnResponse treats them differently.
     */
    private void uploadFace(String uid, String filePath, int tag) {
        RequestParams params = new RequestParams();
        String timeStamp = System.currentTimeMillis() + "";
        params.addBodyParameter("FKEY", http.getKey(uid + "", timeStamp));
        params.addBodyParameter("TIMESTAMP", timeStamp);
        params.addBodyParameter("file", new File(filePath), "image/png");
        params.addBodyParameter("WAY", "0");
        params.addBodyParameter("USERID", uid);
        params.addBodyParameter("PIC_TYPE", "F");
        http.postHttpResponse(Http.ADDFEATURE, params, tag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_FACE_PIC) {
            if (resultCode == RESULT_OK && data != null) {
                String face = data.getStringExtra("result");
                if (!TextUtils.isEmpty(face)) {
                    mBinding.setFacePath(face);
                    Glide.with(this)
                            .load(face)
                            .error(R.mipmap.ic_user_head_def)
                            .placeholder(R.mipmap.ic_user_head_def)
                            .into(mBinding.ivFace);

                    // The upload happens only when resetFace is set. That is always the case in
                    // edit mode, and in create mode only after the first upload failed, by which
                    // time member holds the new USERID. Otherwise the path just waits for
                    // createMember.
                    if (mBinding.getResetFace()) {
                        uploadFace(member.USERID, face, 2);
                    }
                }
            }
        }
    }

    @Override
    public void OnResponse(String response, int tag) {
        switch (tag) {
            case 3:
                // Tag 3 is the phone edit. Success sets RESULT_OK but keeps the screen open.
                if (isResponseSuccess(response, "操作失败")) {
                    showToast("修改成功");
                    setResult(RESULT_OK);
                }
                break;

            case 2:
                if (isResponseSuccess(response, "上传失败")) {
                    showToast("上传成功");
                    setResult(RESULT_OK);
                }
                break;

            case 0:
                //成员添加
                MemberEditResult result = DataPaser.json2Bean(response, MemberEditResult.class);
                // Success is judged by a non-empty NEW_USERID, not by a status code.
                if (result != null && result.map != null && !TextUtils.isEmpty(result.map.NEW_USERID)) {
                    //提交成功
                    setResult(RESULT_OK);

                    // Replaces the null member with one carrying only the new USERID, so a retry
                    // from onActivityResult targets this user.
                    this.member = new HouseMemberModel.Member();
                    this.member.USERID = result.map.NEW_USERID;
                    uploadFace(result.map.NEW_USERID,
                            submitPicPath,
                            1);
                } else {
                    //提交失败
                    mBinding.setCreate(true);
                    showToast(responseMsg(result, "提交失败"));
                }
                break;

            case 1:
                UploadFaceModel model = DataPaser.json2Bean(response, UploadFaceModel.class);
                // Only the code "101" counts as success. Any other code, or an unparseable
                // response, takes the failure branch.
                if (model != null && "101".equals(model.getCode())) {
                    showToast("提交成功");
                    finish();
                } else {
                    // The member record already exists, so the screen stays open and the next
                    // photo pick uploads directly with tag 2. The dialog's button callback does
                    // nothing.
                    mBinding.setResetFace(true);

                    CommonDialog.getTipsDialog(this, "提示", "住户信息已提交，人脸照片上传失败，您可以重新上传照片", v -> {
                        //用户信息创建成功，后台上传头像失败
                    }).show();
                }
                break;
        }
    }
}
