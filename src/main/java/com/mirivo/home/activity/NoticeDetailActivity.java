/*
 * Shows one notice from the Msg in extra "data": its title goes to tvTitle, and tvContent gets a
 * date and author line, a blank line, then the remark.
 */
package com.mirivo.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.vo.Msg;

/**
 * 公告详情: the notice Msg passed as extra "data", in the article layout (title in the bar, then
 * date and text).
 */
public class NoticeDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articel_display);
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
        Msg msg = (Msg) getIntent().getSerializableExtra("data");
        // No notice means nothing to show, so the activity closes before any view is filled.
        if (msg == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(msg.getNOTICETITLE());
        StringBuilder content = new StringBuilder();
        // The author is written only after a date; for date D, author N and remark R the text is
        // "D  N\n\nR", and with no date it is just R, even if an author is set.
        if (!TextUtils.isEmpty(msg.getCREDATE())) {
            content.append(msg.getCREDATE());
            if (!TextUtils.isEmpty(msg.getCREBYNAME())) {
                content.append("  ").append(msg.getCREBYNAME());
            }
            content.append("\n\n");
        }
        content.append(msg.getREMARK() == null ? "" : msg.getREMARK());
        ((TextView) findViewById(R.id.tvContent)).setText(content);
    }
}
