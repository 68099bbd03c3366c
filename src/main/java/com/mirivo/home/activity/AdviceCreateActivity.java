/*
 * A complaint-and-suggestion form: the user picks a type from a string-array resource in an
 * options picker and enters a description. Submission posts the text with the current user's
 * building, cell, room, phone, id and community, tagged with request code 1. Success returns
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
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.lidroid.xutils.http.RequestParams;

import java.util.Arrays;

public class AdviceCreateActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    private View llRoot;
    private View ivBack;
    private View btnSubmit;
    private TextView tvType;
    private EditText etDesc;

    private String[] typeArray;
    /**
     * Null until the user picks an entry; submit checks it before anything else, and its value is
     * sent as TYPE.
     */
    private Integer typeIndex;
    private OptionsPickerView<String> typePicker;

    private C2BHttpRequest http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_create);
        findView();
        initView();
        initData();
    }

    private void findView() {
        llRoot = findViewById(R.id.llRoot);
        ivBack = findViewById(R.id.ivBack);
        btnSubmit = findViewById(R.id.btnSubmit);
        tvType = findViewById(R.id.tvType);
        etDesc = findViewById(R.id.etDesc);
    }

    private void initView() {
        ivBack.setOnClickListener(this);
        tvType.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        typeArray = getResources().getStringArray(R.array.adviceType);
        // The picker callback stores the chosen index and shows the matching label; the index
        // comes from the list set on the next line, so it stays inside typeArray.
        typePicker = CommonDialog.getPickerOption(this, index -> {
            typeIndex = index;
            tvType.setText(typeArray[index]);
        }).build();
        typePicker.setPicker(Arrays.asList(typeArray));
    }

    private void initData() {
        http = new C2BHttpRequest(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvType:
                typePicker.show();
                break;
            case R.id.btnSubmit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        if (typeIndex == null) {
            showToast("请选择类型");
            return;
        }
        String desc = etDesc.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            showToast("请填写投诉建议内容");
            return;
        }
        // Disabled until OnResponse re-enables it, so repeated taps cannot send duplicate
        // submissions.
        btnSubmit.setEnabled(false);
        UserGlobal user = UserGlobal.getUser();
        RequestParams params = new RequestParams();
        String timestamp = System.currentTimeMillis() + "";
        // The request key is built from the community id and the same timestamp sent as TIMESTAMP.
        params.addBodyParameter("FKEY", http.getKey(user.communityId, timestamp));
        params.addBodyParameter("TIMESTAMP", timestamp);
        params.addBodyParameter("MEMO", desc);
        params.addBodyParameter("TYPE", typeIndex.toString());
        params.addBodyParameter("BLOCKID", user.buildingId);
        // An empty cell id is sent as "0" rather than left blank.
        params.addBodyParameter("CELLID", TextUtils.isEmpty(user.cellId) ? "0" : user.cellId);
        params.addBodyParameter("UNITID", user.roomId);
        params.addBodyParameter("MOBILE", user.phone);
        params.addBodyParameter("USERID", user.uid);
        params.addBodyParameter("COMMUNITYID", user.communityId);
        http.postHttpResponse(Http.ADDSUGGESTION, params, 1);
    }

    @Override
    public void OnResponse(String json, int requestCode) {
        // Only one request is ever sent here, so the request code is not checked. The button is
        // re-enabled before the success check so a failed submission can be retried.
        btnSubmit.setEnabled(true);
        if (!isResponseSuccess(json, "提交失败")) {
            return;
        }
        showToast("提交成功");
        setResult(RESULT_OK);
        finish();
    }
}
