/*
 * Creates a visitor pass: the user enters the visitor's phone number and picks 24- or 48-hour
 * validity. Submit sends these together with the current user's community, building, cell, room
 * and user ids. The submit button stays disabled while the request is out, and a success returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.mirivo.home.activity;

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
import com.mirivo.home.util.RegexUtil;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.lidroid.xutils.http.RequestParams;

import java.util.Arrays;

/**
 * 创建访客身份
 */
public class VisitorAuthCreateActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    private View ivBack;
    private View btnSubmit;
    private EditText etPhone;
    private TextView tvValidTime;

    /**
     * Defaults to 24, so submitting without opening the picker sends 24.
     */
    private int validHour = 24;
    private OptionsPickerView<String> validTimePicker;
    private C2BHttpRequest http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_auth_create);
        findView();
        initView();
        initData();
    }

    private void initData() {
        http = new C2BHttpRequest(this, this);
    }

    private void initView() {
        ivBack.setOnClickListener(this);
        tvValidTime.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        String[] items = {"24小时", "48小时"};

        // Index 0 maps to 24 hours and any other index to 48. The label is set from the same items
        // array, so the shown text and the sent value stay in step.
        validTimePicker = CommonDialog.getPickerOption(this, (i) -> {
            if (i == 0) {
                validHour = 24;
            } else {
                validHour = 48;
            }
            tvValidTime.setText(items[i]);
        }).build();

        validTimePicker.setPicker(Arrays.asList(items));
    }

    private void findView() {
        ivBack = findViewById(R.id.ivBack);
        btnSubmit = findViewById(R.id.btnSubmit);
        etPhone = findViewById(R.id.etPhone);
        tvValidTime = findViewById(R.id.tvValidTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvValidTime:
                validTimePicker.show();
                break;
            case R.id.btnSubmit:
                submit();
                break;
        }
    }

    /**
     * Emptiness is checked before format so each case gets its own message, and nothing is sent if
     * either check fails.
     */
    private void submit() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入访客手机号");
            return;
        }
        if (!RegexUtil.isPhone(phone)) {
            showToast("手机号格式错误");
            return;
        }

        // Disabled before sending so repeated taps cannot send duplicate requests; OnResponse
        // turns it back on.
        btnSubmit.setEnabled(false);

        RequestParams params = new RequestParams();
        UserGlobal user = UserGlobal.getUser();
        String communityId = user.communityId;
        String timestamp = System.currentTimeMillis() + "";
        // FKEY is derived from the community id and the same timestamp that is sent as TIMESTAMP.
        params.addBodyParameter("FKEY", http.getKey(communityId + "", timestamp));
        params.addBodyParameter("TIMESTAMP", timestamp);
        params.addBodyParameter("PHONE", phone);
        params.addBodyParameter("ISDH", "F");
        params.addBodyParameter("HOUR", String.valueOf(validHour));
        params.addBodyParameter("UNITID", user.roomId);
        params.addBodyParameter("CELLID", user.cellId);
        params.addBodyParameter("BLOCKID", user.buildingId);
        params.addBodyParameter("USERID", user.uid);
        params.addBodyParameter("COMMUNITYID", communityId);
        http.postHttpResponse(Http.REDUCEGUESTPASSWORD, params, 0);
    }

    @Override
    public void OnResponse(String strBean, int requestCode) {
        // Re-enabled first so the user can retry after a failure; isResponseSuccess is given the
        // message to use for a failed submission.
        btnSubmit.setEnabled(true);
        if (isResponseSuccess(strBean, "提交失败")) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
