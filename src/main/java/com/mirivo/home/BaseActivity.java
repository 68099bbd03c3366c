/*
 * Base screen for the app's activities that sets up shared behavior. It registers with the router
 * on create and unregisters on destroy, fixes the screen to portrait, and colors the status bar
 * after each layout is set. It closes the soft keyboard when a touch lands outside the focused
 * text field. It also gives subclasses toast helpers and a check of server replies: a reply counts
 * as a success only when its parsed code is "101".
 */
package com.mirivo.home;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.mirivo.home.dialog.ToastUtil;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.util.statusbar.StatusBarUtil;
import com.mirivo.home.vo.BaseModel;
import com.silencedut.router.Router;

public class BaseActivity extends FragmentActivity {
    private AlertDialog.Builder conflictBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the router's hold on this activity
        // lasts exactly as long as the activity is alive.
        Router.instance().register(this);
        // Every subclass is locked to portrait, because this runs in the shared onCreate before
        // any subclass code.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is inflated, so every subclass that sets a layout by resource id
        // gets the status bar color without calling it itself.
        setStatusBar();
    }

    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.w_status_bar_color), 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down touch can close the keyboard, and it still passes on through normal
        // dispatch, so the touched view gets the event too.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v cannot be null here, because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // For every other action, the event is offered to the window first and goes to
        // onTouchEvent only if no view consumes it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断是否需要隐藏键盘
     */

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch point with the focused EditText's rectangle in window coordinates.
        // Focus on anything other than an EditText, or no focus, never hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside. For
            // example, a field at (100, 200) sized 300x50 keeps the keyboard for a touch at (150,
            // 220) but hides it for one at (100, 220).
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Router.instance().unregister(this);
        if (conflictBuilder != null) {
            conflictBuilder.create().dismiss();
            conflictBuilder = null;
        }

    }

    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }


    /**
     * Posts the toast to the UI thread, so it can be called from network callbacks on other
     * threads.
     */
    public void showToast(final String msg, final int duration) {
        runOnUiThread(() -> {
            ToastUtil.showCustomToast(this, msg, duration);
        });
    }

    /**
     * Returns false and shows a toast when the result is null, unparseable, or has a code other
     * than "101". The toast text is the server's message if one exists, otherwise errorMsg.
     */
    protected boolean isResponseSuccess(String result, String errorMsg) {
        if (result == null) {
            showToast(errorMsg);
            return false;
        }
        BaseModel model = DataPaser.json2Bean(result, BaseModel.class);
        if (model == null || !"101".equals(model.getCode())) {
            showToast(responseMsg(model, errorMsg));
            return false;
        } else {
            return true;
        }
    }

    protected String responseMsg(BaseModel model, String errorMsg) {
        // An empty or null server message falls back to the caller's errorMsg, so the user never
        // sees a blank toast.
        if (model != null && !TextUtils.isEmpty(model.getMsg()))
            return model.getMsg();
        else
            return errorMsg;
    }

}
