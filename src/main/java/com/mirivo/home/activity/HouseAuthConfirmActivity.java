/*
 * Shows the room chosen on an earlier screen, whose ids arrive as intent extras, and collects the
 * name, phone, ID number and identity type needed to certify it. submit validates the input and
 * posts it to the authentication endpoint, and OnResponse handles the reply. A reply code of "101"
 * hides the form, shows the success panel and sets success, which makes back go to MainActivity.
 * The face-photo label is read from UserGlobal when the page is created and again on each
 * user-update event.
 */
package com.mirivo.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.dialog.CommonDialog;
import com.mirivo.home.dialog.ToastUtil;
import com.mirivo.home.event.Events;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.util.RegexUtil;
import com.mirivo.home.vo.BaseModel;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.lidroid.xutils.http.RequestParams;

import java.util.Arrays;
import java.util.List;

//业主认证信息填写页面
public class HouseAuthConfirmActivity extends BaseActivity implements View.OnClickListener, HttpListener, Events.UserEvent {

    private View ivBack, llIdentity, llFaceUpload, btnSubmit, llConfirm, llSuccess, btnSuccessHouseList;
    private View btnSuccessBack;//完成认证后显示“返回首页”按钮

    private TextView tvSelectInfo, tvIdentity, tvFaceState;//选择的小区楼栋户室信息、选择的身份类型、上传的认证照片状态
    private EditText etName, etPhone, etIdcard;//输入的姓名、手机号、身份证号码
    private String communityId, buildingId, cellId, roomId;//认证小区id、楼栋id、单元id、房屋id
    private String userType;//认证身份类型
    private C2BHttpRequest http;

    /**
     * Set only by a "101" reply and never cleared, so every later back press goes to MainActivity.
     */
    private boolean success = false;//认证提交成功时为true

    /**
     * Built once in initView; a selection sets both the visible label and userType.
     */
    private OptionsPickerView<String> identityPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_auth_confirm);
        // Must run before initView and initData, because both use the view fields it fills.
        findView();
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Copied from the extras without checks and sent in submit as they are.
        communityId = intent.getStringExtra("communityId");
        buildingId = intent.getStringExtra("buildingId");
        cellId = intent.getStringExtra("cellId");
        roomId = intent.getStringExtra("roomId");
        tvSelectInfo.setText(intent.getStringExtra("selectInfo"));

        // Passes this as the listener, so every reply arrives in OnResponse.
        http = new C2BHttpRequest(this, this);
        checkFace();
    }

    private void initView() {
        ivBack.setOnClickListener(this);
        llIdentity.setOnClickListener(this);
        llFaceUpload.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnSuccessHouseList.setOnClickListener(this);
        btnSuccessBack.setOnClickListener(this);

        // The list order must match the switch below; for example, picking index 1, "家属", sets
        // userType to "F".
        List<String> identitys = Arrays.asList("业主", "家属", "租客");
        identityPicker = CommonDialog.getPickerOption(this, options1 -> {
            tvIdentity.setText(identitys.get(options1));
            switch (options1) {
                case 0:
                    userType = "O";
                    break;
                case 1:
                    userType = "F";
                    break;
                case 2:
                    userType = "R";
                    break;
            }
        }).build();
        identityPicker.setPicker(identitys);
    }

    private void findView() {
        ivBack = findViewById(R.id.ivBack);
        llIdentity = findViewById(R.id.llIdentity);
        llFaceUpload = findViewById(R.id.llFaceUpload);
        btnSubmit = findViewById(R.id.btnSubmit);
        tvSelectInfo = findViewById(R.id.tvSelectInfo);
        tvIdentity = findViewById(R.id.tvIdentity);
        tvFaceState = findViewById(R.id.tvFaceState);
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        etIdcard = findViewById(R.id.etIdcard);

        llConfirm = findViewById(R.id.llConfirm);
        llSuccess = findViewById(R.id.llSuccess);
        btnSuccessHouseList = findViewById(R.id.btnSuccessHouseList);
        btnSuccessBack = findViewById(R.id.btnSuccessBack);
    }

    private void checkFace() {
        // A null or empty face value counts as not uploaded.
        if (TextUtils.isEmpty(UserGlobal.getUser().face)) {
            tvFaceState.setText("未上传");
        } else {
            tvFaceState.setText("已上传");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.llIdentity://选择身份
                identityPicker.show();
                break;
            case R.id.llFaceUpload://去上传人脸照片
                startActivity(new Intent(this, FaceUploadActivity.class)
                        .putExtra("EXTRA_FACE_DEF", UserGlobal.getUser().face));
                break;
            case R.id.btnSubmit://提交信息
                submit();
                break;
            case R.id.btnSuccessHouseList://认证成功后跳转到房屋列表查看
                startActivity(new Intent(this, HouseListActivity.class));
                break;
            case R.id.btnSuccessBack://认证完成，返回首页
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // After success, back starts MainActivity and does not call super, so this press does not
        // finish the page.
        if (success) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            super.onBackPressed();
        }
    }

    private void submit() {
        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        // The ID number is uppercased before validation, so it is checked and sent in upper case.
        String idcard = etIdcard.getText().toString().toUpperCase();
        // Checks run in order: empty fields, phone, ID number, then identity. The first failure
        // shows a toast and returns before the button is disabled.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(idcard)) {
            showToast("请输入完整信息");
            return;
        }
        if (!RegexUtil.isPhone(phone)) {
            showToast("手机号格式错误");
            return;
        }
        if (!RegexUtil.isIdcard(idcard)) {
            showToast("身份证号格式错误");
            return;
        }
        if (TextUtils.isEmpty(userType)) {
            showToast("请选择身份");
            return;
        }

        // Blocks repeat submits until OnResponse enables the button again.
        btnSubmit.setEnabled(false);

        UserGlobal user = UserGlobal.getUser();
        RequestParams params = new RequestParams();
        // The same timestamp string must go into both the key and TIMESTAMP.
        String timestamp = System.currentTimeMillis() + "";
        // The key is derived from communityId and this timestamp.
        params.addBodyParameter("FKEY", http.getKey(communityId, timestamp));
        params.addBodyParameter("TIMESTAMP", timestamp);
        params.addBodyParameter("UNITID", roomId);
        params.addBodyParameter("USERID", user.uid);//用户id
        params.addBodyParameter("BLOCKID", buildingId);//楼栋唯一编码
        params.addBodyParameter("COMMUNITYID", communityId);//小区id
        params.addBodyParameter("USERTYPE", userType);
        params.addBodyParameter("REALNAME", name);
        params.addBodyParameter("MOBILE", phone);
        params.addBodyParameter("IDCARD", idcard);
        http.postHttpResponse(Http.AUTHENTICATION, params, 0);

    }

    @Override
    public void OnResponse(String rs, int id) {
        // Enabled again on every reply, failures included, so the user can retry.
        btnSubmit.setEnabled(true);
        // A null reply is treated as a failed request.
        if (rs == null) {
            showToast("提交失败");
            return;
        }

        BaseModel model = DataPaser.json2Bean(rs, BaseModel.class);
        if (model != null) {
            // The server message is shown for every parsed reply, whatever its code.
            ToastUtil.showMessage(getApplicationContext(), model.getMsg());
            // Only "101" counts as success; any other code leaves the form visible.
            if ("101".equals(model.getCode())) {
                success = true;
                llConfirm.setVisibility(View.GONE);
                llSuccess.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onUserUpdate() {
        checkFace();
    }

    @Override
    public void onHouseUpdate() {

    }
}
