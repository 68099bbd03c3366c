/*
 * Displays a titled block of text chosen from the launching intent. A string resource id in
 * content_res takes precedence, then a non-empty content string. Only when both are absent does it
 * fall back to a built-in resource, picked by matching the title against the three constants.
 */
package com.mirivo.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;

/**
 * 通用文章显示
 * 1.intent传入 title; 2.intent传入 content_res 或 content
 */
public class ArticleDisplayActivity extends BaseActivity {

    private View     ivBack;
    private TextView tvTitle, tvContent;
    /**
     * Callers that want the built-in texts must pass one of these exact strings as the title,
     * because the fallback switch compares them verbatim.
     */
    public static final String TITLE_PROTOCOL = "服务协议";
    public static final String TITLE_PRIVACY  = "隐私协议";
    public static final String TITLE_ABOUT_US = "“和谐生活，智远生活”";

    @Override
    protected void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_articel_display );
        findView();
        initData();
    }

    private void findView(){
        ivBack      = findViewById( R.id.ivBack );
        tvTitle     = findViewById( R.id.tvTitle );
        tvContent   = findViewById( R.id.tvContent );
    }

    private void initData(){
        ivBack.setOnClickListener((v)-> onBackPressed());
        Intent intent       = getIntent();
        String title        = intent.getStringExtra( "title" );
        // Zero is the default when the extra is missing, and it is treated as no resource.
        int    contentRes   = intent.getIntExtra( "content_res", 0 );
        String contentStr   = intent.getStringExtra( "content" );
        tvTitle.setText( title );
        if( contentRes != 0 ){
            tvContent.setText( contentRes );
        }
        // contentRes为0时， 使用contentStr
        else if( !TextUtils.isEmpty( contentStr ) ){
            tvContent.setText( contentStr );
        }
        // 两者都为空, 根据title显示
        else{
            // A title that matches none of the constants leaves tvContent with whatever the layout
            // sets.
            switch( title ){
                case TITLE_PRIVACY:
                    tvContent.setText( R.string.privacy_content );
                    break;
                case TITLE_PROTOCOL:
                    tvContent.setText( R.string.protocol_content );
                    break;
                case TITLE_ABOUT_US:
                    tvContent.setText( R.string.aboutUsContent );
                    break;
            }
        }
    }

}
