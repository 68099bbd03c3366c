/*
 * Hosts four bottom-tab fragments in one container and switches between them by showing and
 * hiding, so each tab keeps its fragment once added. It loads banner ad data into the public
 * bannerAdData field and broadcasts MainEvent.onAdUpdate so that other code can read it. It also
 * opens a follow-up activity named in a "relocate" extra, taken from the launching intent, a new
 * intent, or the static relocationIntent checked on restart. On first run it shows a permission
 * prompt and calls IntentWrapper's whitelist handling. Through UserEvent it reloads ads when the
 * house changes, and through CallRecordEvent it stores an unaccepted-call count.
 */
package com.mirivo.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.refactor.lib.colordialog.PromptDialog;

import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.event.Events;
import com.mirivo.home.fragment.MainDoorFragment;
import com.mirivo.home.fragment.MainMineFragment;
import com.mirivo.home.fragment.MainServiceFragment;
import com.mirivo.home.fragment.MainSmartLiveFragment;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.util.PermissionUtil;
import com.mirivo.home.vo.ReAdVO;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.shihoo.daemon.IntentWrapper;
import com.silencedut.router.Router;

public class MainActivity extends BaseActivity implements HttpListener, Events.UserEvent, Events.CallRecordEvent {
	private C2BHttpRequest http;

	private ViewGroup[] bottomNav;
	private Fragment[] fragments;

	/**
	 * -1 means no tab is selected yet, so the first switchFragment has nothing to hide or
	 * re-enable.
	 */
	private int curCheckedIndex = -1;

	private MainDoorFragment doorFragment;
	private MainServiceFragment serviceFragment;
	private MainSmartLiveFragment smartLiveFragment;
	private MainMineFragment mineFragment;

	public ReAdVO bannerAdData;

	public int unAcceptCount = 0;

	/**
	 * Static so it can be set from outside; it is checked on onRestart and cleared by every
	 * checkRelocate call.
	 */
	public static Intent relocationIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// findView must run before initView, which wires bottomNav, and initView before
		// switchFragment, which reads the fragments array.
		findView();
		initView();
		switchFragment(0);
		// initData creates the http helper that loadAd uses, so no ad request can be made before
		// this call.
		initData();

		if (UserGlobal.isFirstRun()) {
			openSetting();
			IntentWrapper.whiteListMatters(this, "");
			UserGlobal.setFirstRun(false);
		}

		// Clears every unread count in the messaging client each time this activity is created.
		clearUnreadMsgs();

		checkRelocate(getIntent());
	}

	private void openSetting() {
		PromptDialog promptDialog = new PromptDialog(this);
		promptDialog.setDialogType(0)
				.setAnimationEnable(true)
				.setTitleText("提示")
				.setContentText("门铃呼叫需要您打开『锁屏显示』和『后台弹窗界面』权限，以保证在息屏状态也能收到门铃呼叫")
				.setPositiveListener("好的", dialog -> {
					PermissionUtil.GoToSetting(this);
					dialog.dismiss();
				});
		promptDialog.setCancelable(false);
		promptDialog.show();
	}

	private void clearUnreadMsgs() {
		NIMClient.getService(MsgService.class).clearAllUnreadCount();
	}

	private void initData() {
		http = new C2BHttpRequest(this, this);

		loadAd();
	}

	private void findView() {
		bottomNav = new ViewGroup[]{
				findViewById(R.id.navDoor),
				findViewById(R.id.navService),
				findViewById(R.id.navSmartLive),
				findViewById(R.id.navMine)
		};
	}

	private void initView() {
		// 重建时系统恢复的旧页面先移除，下面换成新的，以免叠在一起
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction restored = fragmentManager.beginTransaction();
		for (Fragment fragment : fragmentManager.getFragments()) {
			restored.remove(fragment);
		}
		// commitNow applies the removals at once, before the first tab's transaction is built on
		// the same manager.
		restored.commitNow();
		doorFragment = new MainDoorFragment();
		serviceFragment = new MainServiceFragment();
		smartLiveFragment = new MainSmartLiveFragment();
		mineFragment = new MainMineFragment();
		fragments = new Fragment[]{doorFragment, serviceFragment, smartLiveFragment, mineFragment};

		// bottomNav and fragments share one index order: 0 door, 1 service, 2 smart live, 3 mine.
		for (int i = 0; i < bottomNav.length; i++) {
			int index = i;
			bottomNav[i].setOnClickListener(v -> switchFragment(index));
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (relocationIntent != null) {
			checkRelocate(relocationIntent);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		checkRelocate(intent);
	}

	private void checkRelocate(Intent intent) {
		// Cleared first so a pending relocation runs only once; a later onRestart will not repeat
		// it.
		relocationIntent = null;
		// If the extra names an activity class, that activity starts, with any "relocateData"
		// bundle copied into its extras; without the extra nothing happens.
		Class<?> cls = (Class<?>) intent.getSerializableExtra("relocate");
		if (cls != null) {
			Bundle bundle = intent.getBundleExtra("relocateData");
			Intent startIt = new Intent(this, cls);
			if (bundle != null) {
				startIt.putExtras(bundle);
			}
			startActivity(startIt);
		}
	}

	// 判断用户的身份/权限
	public void checkUserPermission(boolean needCheckCellInfo, Runnable onContinue) {
		UserGlobal user = UserGlobal.getUser();
		// With no uid the user is sent to login; with needCheckCellInfo and no community they go
		// to the house list; otherwise onContinue runs if one is given.
		if (TextUtils.isEmpty(user.uid)) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		if (needCheckCellInfo && TextUtils.isEmpty(user.communityId)) {
			startActivity(new Intent(this, HouseListActivity.class));
		} else if (onContinue != null) {
			onContinue.run();
		}
	}

	// tab切换
	private void switchFragment(int index) {
		if (curCheckedIndex == index) {
			return;
		}

		int oldCheckedIndex = curCheckedIndex;
		curCheckedIndex = index;
		Fragment posFragment = fragments[index];

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The first visit to a tab adds its fragment, and later visits only show the existing
		// instance.
		if (fragmentManager.getFragments().contains(posFragment)) {
			transaction.show(posFragment);
		} else {
			transaction.add(R.id.flContent, posFragment);
		}

		ViewGroup layout = bottomNav[index];
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			// Only the current tab has its children disabled; the previous tab's children are set
			// back to enabled below.
			child.setEnabled(false);
		}

		if (oldCheckedIndex != -1) {
			transaction.hide(fragments[oldCheckedIndex]);
			layout = bottomNav[oldCheckedIndex];
			for (int i = 0; i < layout.getChildCount(); i++) {
				View child = layout.getChildAt(i);
				child.setEnabled(true);
			}
		}

		transaction.commit();
	}

	// 广告
	public void loadAd() {
		UserGlobal user = UserGlobal.getUser();
		String stamp = "" + System.currentTimeMillis();
		// The key is built from the operator id and this same stamp, and the stamp is also sent as
		// TIMESTAMP.
		String fKey = http.getKey("" + user.operId, stamp);
		String url = Http.GETADBYPOSITION + "OPERID=" + user.operId + "&COVERS=A&FKEY=" +
				fKey + "&TIMESTAMP=" + stamp;
		http.getHttpResponse(url, 0);
	}

	@Override
	public void OnResponse(String res, int id) {
		// Id 0 is the ad request, the only request this activity sends.
		if (id == 0) {
			bannerAdData = DataPaser.json2Bean(res, ReAdVO.class);
			Router.instance().getReceiver(Events.MainEvent.class).onAdUpdate();
		}
	}

	@Override
	public void onBackPressed() {
		// Back handling goes to IntentWrapper instead of the default finish.
		IntentWrapper.onBackPressed(this);
	}

	@Override
	public void onHouseUpdate() {
		loadAd();
	}

	@Override
	public void onUserUpdate() {
	}

	@Override
	public void onGetUnAcceptCount(int count) {
		unAcceptCount = count;
	}
}
