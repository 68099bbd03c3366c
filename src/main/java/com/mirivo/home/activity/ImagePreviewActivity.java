/*
 * Shows a swipeable gallery of image URLs passed in the launching intent, opening at a given
 * index. The pager's adapter reads the activity's list field whenever it counts or builds pages,
 * so initData assigns the list first, then notifies the adapter and moves to the page. Each page
 * loads its URL through Glide with the same fallback image for loading and errors. Tapping the
 * back view or any image closes the screen. At most one removed page view is kept and reused for
 * the next page built.
 */
package com.mirivo.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 图片预览
 */
public class ImagePreviewActivity extends BaseActivity {
	private int position;
	private List<String> list;

	private ViewPager pager;

	private View ivBack;

	private Adapter adapter = new Adapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview);
		findView();
		initView();
		initData();
	}

	private void initData() {
		Intent it = getIntent();
		// Defaults to the first image when the caller passes no index.
		position = it.getIntExtra("position", 0);
		// A missing extra leaves this null, and getCount then reports zero pages instead of
		// failing.
		list = it.getStringArrayListExtra("list");
		adapter.notifyDataSetChanged();
		// This must follow notifyDataSetChanged, because ViewPager clamps the index to the
		// adapter's count; before the list is known, any index would collapse to 0.
		pager.setCurrentItem(position, true);
	}

	private void initView() {
		ivBack.setOnClickListener(v -> finish());
		pager.setAdapter(adapter);
	}

	private void findView() {
		ivBack = findViewById(R.id.ivBack);
		pager = findViewById(R.id.view_pager);
	}

	private class Adapter extends PagerAdapter {
		/**
		 * Holds at most one detached page; getAndSet takes it out when reused, so two live pages
		 * never share one view.
		 */
		private AtomicReference<View> viewCache = new AtomicReference<>();

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			String url = list.get(position);
			View view = viewCache.getAndSet(null);
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.item_image_preview, container, false);
				view.setTag(new Holder(view));
			}
			Holder holder = (Holder) view.getTag();
			Glide.with(ImagePreviewActivity.this).load(url)
					.error(R.mipmap.ic_no_pic)
					.placeholder(R.mipmap.ic_no_pic)
					.into(holder.ivImg);
			holder.ivImg.setOnClickListener(v -> finish());
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
			// Only the most recently destroyed view is kept, and any earlier cached one is
			// dropped.
			viewCache.set(view);
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// instantiateItem returns the page view itself as its key, so a page matches only when
			// the key is that same view.
			return o == view;
		}
	}

	private static class Holder {
		View root;
		ImageView ivImg;

		public Holder(View view) {
			root = view;
			ivImg = view.findViewById(R.id.ivImg);
		}
	}
}
