/*
 * Builds the profile tab: a header with the user's name and avatar, face-upload and house status
 * lines, and rows that open other screens through the MainActivity host. onActivityCreated wires
 * the click listeners and creates the C2BHttpRequest in init, then refreshHouseState fills the
 * header from the saved UserGlobal user; the Events.UserEvent callbacks re-run that fill. The
 * house-member row is the only one that makes a request: it fetches the user's units, and
 * OnResponse opens HouseMemberActivity for the unit matching the saved roomId.
 */
package com.mirivo.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.mirivo.home.R;
import com.mirivo.home.activity.AdviceListActivity;
import com.mirivo.home.activity.DisturbSetActivity;
import com.mirivo.home.activity.FaceUploadActivity;
import com.mirivo.home.activity.HouseListActivity;
import com.mirivo.home.activity.HouseMemberActivity;
import com.mirivo.home.activity.MainActivity;
import com.mirivo.home.activity.MineInfoActivity;
import com.mirivo.home.activity.OpenRecordActivity;
import com.mirivo.home.activity.SettingActivity;
import com.mirivo.home.base.BaseFragment;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.databinding.FragmentMainMineBinding;
import com.mirivo.home.event.Events;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.vo.RsHousing;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;

import java.util.Objects;

/**
 * @Description 我的
 */

public class MainMineFragment extends BaseFragment implements View.OnClickListener, Events.UserEvent, HttpListener {

    /**
     * Bound to the inflated view in onCreateView; every view access in this class goes through it,
     * so it must exist before init or refreshHouseState runs.
     */
    private FragmentMainMineBinding mBinding;
    private C2BHttpRequest http;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_mine, container, false);
        mBinding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init creates http, which loadHouseList needs once the house-member row is tapped.
        init();
        refreshHouseState();
    }

    private void init() {
        mBinding.ivHead.setOnClickListener(this);
        mBinding.llHouseList.setOnClickListener(this);
        mBinding.llHouseMember.setOnClickListener(this);
        mBinding.llFace.setOnClickListener(this);
        mBinding.llDisturb.setOnClickListener(this);
        mBinding.llAdvice.setOnClickListener(this);
        mBinding.llOpenRecord.setOnClickListener(this);
        mBinding.llSetting.setOnClickListener(this);
        http = new C2BHttpRequest(getContext(), this);
    }

    private void refreshHouseState() {
        UserGlobal user = UserGlobal.getUser();
        String face = user.face;
        String phone = user.phone;
        String info = user.communityName;
        // Face, phone and community name each treat an empty value and the literal string "null"
        // as unset; phone and community name also treat "0" as unset.
        if(TextUtils.isEmpty(face) || "null".equals(face)){
            mBinding.tvFaceState.setText("未上传");
        } else {
            mBinding.tvFaceState.setText("已上传");
        }
        // A set phone shows uname only when it has 11 characters; any other length leaves tvUser
        // with whatever text it had before.
        if(TextUtils.isEmpty(phone) || "null".equals(phone) || "0".equals(phone)){
            mBinding.tvUser.setText("未登录/注册");
        } else if(phone.length() == 11) {
            mBinding.tvUser.setText(user.uname);
        }
        if(TextUtils.isEmpty(info) || "null".equals(info) || "0".equals(info)) {
            mBinding.tvHouseInfo.setText("未认证房屋");
        } else {
            mBinding.tvHouseInfo.setText(info);
        }
        // A non-empty head path loads with Glide from Http.FILE_URL plus the path, showing the
        // default head while loading or on error; otherwise any pending Glide load on the view is
        // cleared first so it cannot later overwrite the default image set next.
        if(!TextUtils.isEmpty(user.head)) {
            Glide.with(this).load(Http.FILE_URL + user.head)
                    .placeholder(R.mipmap.ic_mine_info_head)
                    .error(R.mipmap.ic_mine_info_head)
                    .into(mBinding.ivHead);
        } else {
            Glide.with(this).clear(mBinding.ivHead);
            mBinding.ivHead.setImageResource(R.mipmap.ic_mine_info_head);
        }
    }

    @Override
    public void onClick(View v) {
        // Rows pass true or false to the host's checkUserPermission and act only inside its
        // callback; settings opens with no check, and a null activity ends the click.
        MainActivity act = (MainActivity) getActivity();
        if(act == null){
            return;
        }
        switch (v.getId()) {
            case R.id.ivHead:
                act.checkUserPermission(false, ()->{
                    startActivity(new Intent(act, MineInfoActivity.class));
                });
                break;
            case R.id.llHouseList:
                act.checkUserPermission(true, ()->{
                    startActivity(new Intent(act, HouseListActivity.class));
                });
                break;
            case R.id.llHouseMember:
                act.checkUserPermission(true, ()->{
                    loadHouseList();
                });
                break;
            case R.id.llFace:
                act.checkUserPermission(false, ()->{
                    startActivity(new Intent(act, FaceUploadActivity.class)
                            .putExtra("EXTRA_FACE_DEF", UserGlobal.getUser().face));
                });
                break;
            case R.id.llDisturb:
                act.checkUserPermission(false, ()->{
                    startActivity(new Intent(act, DisturbSetActivity.class));
                });
                break;
            case R.id.llAdvice:
                act.checkUserPermission(true, ()->{
                    startActivity(new Intent(act, AdviceListActivity.class));
                });
                break;
            case R.id.llOpenRecord:
                act.checkUserPermission(true, ()->{
                    startActivity(new Intent(act, OpenRecordActivity.class));
                });
                break;
            case R.id.llSetting:
                startActivity(new Intent(act, SettingActivity.class));
                break;
        }
    }

    @Override
    public void onUserUpdate() {
        refreshHouseState();
    }

    @Override
    public void onHouseUpdate() {
        refreshHouseState();
    }

    /**
     * Requests the units for the saved phone, signed by getKey over the phone and the same
     * millisecond timestamp sent in the query; the reply arrives as what 0.
     */
    private void loadHouseList() {
        String phone = UserGlobal.getUser().phone;
        String timeStamp = System.currentTimeMillis() + "";
        String fkey = http.getKey(phone, timeStamp);
        http.getHttpResponse(Http.GETMYUNIT + "MOBILE=" + phone
                + "&FKEY=" + fkey + "&TIMESTAMP=" + timeStamp, 0);
    }

    @Override
    public void OnResponse(String res, int what) {
        // Other request codes are ignored; the house-member row is made clickable again, and the
        // method stops if isResponseSuccess rejects the reply, passing it a load-failure text.
        if(what != 0) return;
        mBinding.llHouseMember.setClickable(true);
        if(!isResponseSuccess(res, "加载失败")) {
            return;
        }
        RsHousing rs = DataPaser.json2Bean(res, RsHousing.class);
        String curHouseId = UserGlobal.getUser().roomId;
        if(rs != null && rs.getData() != null && !rs.getData().isEmpty()) {
            // Objects.equals compares the saved roomId with each UNITID without throwing on a null
            // roomId; the first match opens HouseMemberActivity with that unit and ends the
            // method, and no match opens nothing.
            for(RsHousing.Housing h : rs.getData()) {
                if(Objects.equals(curHouseId, h.getUNITID())) {
                    startActivity(new Intent(getContext(), HouseMemberActivity.class)
                            .putExtra("house", h));
                    return;
                }
            }
        }
    }
}
