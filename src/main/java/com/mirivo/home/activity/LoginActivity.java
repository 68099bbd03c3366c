/*
 * Checks the phone and password fields and posts them, with a timestamp and a derived key, to the
 * login endpoint; the JSON reply arrives in OnResponse. On code "101" the account and its first
 * housing record are written to UserGlobal, the NIM messaging client is logged in, UserEvent
 * receivers are notified through Router, and MainActivity is opened. The typed password is kept in
 * loginPwd between sending and the reply, because saveUserInfo reads it from there. The
 * forgot-password and register buttons both open AccountEditActivity, and the intent action string
 * tells that screen which mode to use.
 */
package com.mirivo.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.CommMeth;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.event.Events;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.vo.RsHousing;
import com.mirivo.home.vo.RsSUserVO;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.lidroid.xutils.http.RequestParams;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.silencedut.router.Router;
import com.wideal.yunxin.YunXinManager;

import java.util.Objects;

public class LoginActivity extends BaseActivity implements View.OnClickListener, HttpListener {
	private View ivBack;
	private View btnLogin;
	private View btnForgetPwd;
	private View btnRegister;
	private EditText etPhone;
	private EditText etPwd;

	private C2BHttpRequest http;

	private String loginPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findView();
		initView();
		initData();
	}

	private void initData() {
		// The activity is both context and listener, so every reply comes back through OnResponse;
		// login uses request id 0.
		http = new C2BHttpRequest(this, this);
	}

	private void initView() {
		ivBack.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnForgetPwd.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
	}

	private void findView() {
		ivBack = findViewById(R.id.ivBack);
		btnLogin = findViewById(R.id.btnLogin);
		btnForgetPwd = findViewById(R.id.btnForgetPwd);
		btnRegister = findViewById(R.id.btnRegister);

		etPhone = findViewById(R.id.etPhone);
		etPwd = findViewById(R.id.etPwd);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ivBack:
				onBackPressed();
				break;
			case R.id.btnLogin:
				login();
				break;
			case R.id.btnForgetPwd:
				startActivity(new Intent(this, AccountEditActivity.class).setAction("忘记密码"));
				break;
			case R.id.btnRegister:
				startActivity(new Intent(this, AccountEditActivity.class).setAction("新用户注册"));
				break;
		}
	}

	// 执行登录
	private void login() {
		String phone = etPhone.getText().toString();
		String pwd = etPwd.getText().toString();

		// Checked in order: empty phone, empty password, then no network; the first failing check
		// shows its toast and no request is sent.
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
		} else if (TextUtils.isEmpty(pwd)) {
			showToast("请输入密码");
		} else if (CommMeth.checkNetworkState(this)) {
			// Kept until the reply arrives, since saveUserInfo runs later and needs the password
			// the user typed.
			loginPwd = pwd;

			// 设置请求参数
			RequestParams rps = new RequestParams();
			String timestamp = "" + System.currentTimeMillis();
			// FKEY is derived from the phone and this same timestamp, which is also sent as
			// TIMESTAMP, so both parameters must share one value.
			rps.addBodyParameter("FKEY", http.getKey(phone, timestamp));
			rps.addBodyParameter("TIMESTAMP", timestamp);
			rps.addBodyParameter("MOBILE", phone);
			rps.addBodyParameter("PASSWORD", pwd);
			http.postHttpResponse(Http.LOGIN, rps, 0);
		} else {
			showToast("网络不可用");
		}
	}

	@Override
	public void OnResponse(String res, int id) {
		RsSUserVO vo = DataPaser.json2Bean(res, RsSUserVO.class);
		// A reply that does not parse reports a generic failure; "305" means a wrong phone or
		// password; any other code except "101" shows the server's message, or the generic text
		// when it is empty.
		if (vo == null) {
			showToast("登录失败");
		} else if ("305".equals(vo.getCode())) {
			showToast("用户名或密码错误");
		} else if (!"101".equals(vo.getCode())) {
			showToast(TextUtils.isEmpty(vo.getMsg()) ? "登录失败" : vo.getMsg());
		} else {
			// 保存用户信息
			saveUserInfo(vo);
			// 登录成功后跳转
			startActivity(new Intent(this, MainActivity.class));
		}
	}

	// 保存用户信息
	private void saveUserInfo(RsSUserVO vo) {
		UserGlobal userGlobal = new UserGlobal();
		RsSUserVO.WXMap userMap = vo.getMap();
		userGlobal.uid = userMap.getRID();
		userGlobal.uname = userMap.getUSERNAME();
		userGlobal.phone = userMap.getMOBILE();
		userGlobal.pushLogin = false;
		userGlobal.pwd = loginPwd;
		userGlobal.token = userMap.getLOGINTOKEN();
		userGlobal.face = userMap.getIMGPATH();
		userGlobal.head = userMap.getHEADIMGURL();

		// Only the first housing entry is stored; with no housing, the community, building, cell
		// and room fields are not set here.
		if (vo.getData() != null && !vo.getData().isEmpty()) {
			RsHousing.Housing housing = vo.getData().get(0);
			userGlobal.communityId = String.valueOf(housing.getCOMMUNITYID());
			userGlobal.communityName = housing.getCOMMUNITYNAME();
			userGlobal.buildingId = String.valueOf(housing.getBLOCKID());
			userGlobal.buildingNo = housing.getBLOCKNO();
			userGlobal.buildingName = housing.getBLOCKNAME();
			userGlobal.cellId = housing.getCELLID();
			userGlobal.cellNo = housing.getCELLNO();
			userGlobal.cellName = housing.getCELLNAME();
			userGlobal.roomId = String.valueOf(housing.getUNITID());
			userGlobal.roomNo = housing.getUNITNO();
			userGlobal.operId = String.valueOf(housing.getOPERID());
		}
		UserGlobal.save(userGlobal);
		// The messaging login uses the CLIENTNUMBER and token from this same reply, after the user
		// data has been saved.
		loginWyyx(userMap.getCLIENTNUMBER(), userMap.getLOGINTOKEN());

		// Receivers are notified only after UserGlobal.save, so they read the new user and house;
		// MainActivity, for example, reloads its ads on onHouseUpdate.
		Events.UserEvent receiver = Router.instance().getReceiver(Events.UserEvent.class);
		receiver.onUserUpdate();
		receiver.onHouseUpdate();
	}

	private void loginWyyx(final String accid, String token) {
		UserGlobal user = UserGlobal.getUser();
		StatusCode status = NIMClient.getStatus();
		// Skips the login when the client is already logged in with this account and token, or
		// when any login is still in progress, whichever account it is for.
		if ((Objects.equals(accid, user.wyAccid) && Objects.equals(token, user.wyToken)
				&& status == StatusCode.LOGINED) || status == StatusCode.LOGINING) {
			return;
		}
		RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
			@Override
			public void onSuccess(LoginInfo param) {
				// The credentials are saved only on success, so the next check compares against
				// the last login that worked; a failed attempt changes nothing and is tried again
				// next time.
				UserGlobal user = UserGlobal.getUser();
				user.wyAccid = accid;
				user.wyToken = token;
				UserGlobal.save(user);
			}

			@Override
			public void onFailed(int code) {
			}

			@Override
			public void onException(Throwable exception) {
			}
		};
		YunXinManager.instance().login(accid, token).setCallback(callback);
	}
}
