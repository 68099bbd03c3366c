/*
 * Shows one household member from the "member" and "house" extras, with name, phone and ID number
 * masked through Util helpers. The house owner gets an edit button, but only for members whose
 * DEFAULTFLAG is "F" and whose STATE is not "R". Editing opens MemberEditActivity for a result;
 * when that returns RESULT_OK, this screen passes RESULT_OK to its own caller and closes. Tapping
 * the face opens ImagePreviewActivity on that single image.
 */
package com.mirivo.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.databinding.ActivityMemberDetailBinding;
import com.mirivo.home.util.Util;
import com.mirivo.home.util.glide.QNCloudUrl;
import com.mirivo.home.vo.HouseMemberModel;
import com.mirivo.home.vo.RsHousing;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭成员信息
 */
public class MemberDetailActivity extends BaseActivity {
	private static final int REQUEST_CHANGE_MEMBER = 1001;

	private ActivityMemberDetailBinding mBinding;

	private RsHousing.Housing house;
	private HouseMemberModel.Member member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBinding = DataBindingUtil.setContentView(this, R.layout.activity_member_detail);
		initView();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		// Both extras are required, since each is used below without a null check.
		member = (HouseMemberModel.Member) intent.getSerializableExtra("member");
		house = (RsHousing.Housing) intent.getSerializableExtra("house");

		// 户主可以对非默认成员进行编辑操作
		boolean isOwner = "O".equals((house).getUSERTYPE());
		boolean isDef = "F".equals(member.DEFAULTFLAG);
		boolean isApplying = "R".equals(member.STATE);
		// Example: house USERTYPE "O", member DEFAULTFLAG "F", STATE "A" shows the button; the
		// same member with STATE "R" hides it.
		mBinding.tvEdit.setVisibility(isOwner && isDef && !isApplying ? View.VISIBLE : View.GONE);

		// The three names are joined with no separator between them.
		mBinding.tvHouse.setText(house.getCOMMUNITYNAME() + house.getBLOCKNAME() + house.getUNITNO());

		mBinding.tvName.setText(Util.hideName(member.USERNAME));
		mBinding.tvPhone.setText(Util.hidePhone(member.MOBILE));
		mBinding.tvIdcard.setText(Util.hideIdcard(member.IDCARD));
		mBinding.tvIdentity.setText(member.USERTYPE_DESC);

		Glide.with(this).load(QNCloudUrl.img(member.IMGPATH))
				.error(R.mipmap.ic_user_head_def)
				.placeholder(R.mipmap.ic_user_head_def)
				.into(mBinding.ivFace);
	}

	private void initView() {
		mBinding.ivBack.setOnClickListener(v -> finish());
		mBinding.tvEdit.setOnClickListener(v -> startActivityForResult(
				new Intent(this, MemberEditActivity.class)
						.putExtra("house", house).putExtra("member", member), REQUEST_CHANGE_MEMBER));

		mBinding.ivFace.setOnClickListener(v -> {
			List<String> list = new ArrayList<>();
			list.add(QNCloudUrl.img(member.IMGPATH));
			// No position extra is passed, so the preview opens on its only image at index 0.
			startActivity(new Intent(this, ImagePreviewActivity.class).putExtra("list", (ArrayList<String>) list));
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful edit closes this screen; a cancelled edit leaves it open with the old
		// data.
		if (requestCode == REQUEST_CHANGE_MEMBER && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
