/*
 * Base fragment that is registered with the Router for as long as it is attached. It also offers a
 * toast helper that is safe off the UI thread and a check that parses a JSON response into
 * BaseModel. On failure, that check toasts the server's message or a fallback.
 */
package com.mirivo.home.base;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mirivo.home.util.DataPaser;
import com.mirivo.home.vo.BaseModel;
import com.silencedut.router.Router;

public class BaseFragment extends Fragment {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach, so the fragment receives Router events only
        // while attached.
        Router.instance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Router.instance().unregister(this);
    }

    public void showToast(String msg) {
        final FragmentActivity activity = getActivity();
        // A detached fragment has no activity, so the toast is dropped silently.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
    }

    protected boolean isResponseSuccess(String response, String msg) {
        if (response == null) {
            showToast(msg);
            return false;
        }

        final BaseModel baseModel = DataPaser.json2Bean(response, BaseModel.class);
        // Only the string code "101" counts as success. An unparseable response or any other code
        // toasts and returns false.
        if (baseModel == null || !"101".equals(baseModel.getCode())) {
            msg = responseMsg(baseModel, msg);
            showToast(msg);
            return false;
        }
        return true;
    }


    protected String responseMsg(BaseModel baseModel, String msg) {
        // The server's non-empty msg replaces the caller's fallback text.
        if (baseModel != null && !TextUtils.isEmpty(baseModel.getMsg())) {
            msg = baseModel.getMsg();
        }
        return msg;
    }
}
