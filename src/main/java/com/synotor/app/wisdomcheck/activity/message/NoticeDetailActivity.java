/*
 * Shows one bulletin whose title, date, content and author arrive as Intent extras; a missing
 * extra is read as an empty string. onCreate reads the extras, then findViewById() binds the views
 * and back handlers, then setData() fills them. That order is needed because setData uses views
 * that only the binding step sets. The body is rendered as HTML in a WebView configured by
 * setWebSettings.
 */
package com.synotor.app.wisdomcheck.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.utils.ToolUtils;

/**
 * 公告详情
 */
public class NoticeDetailActivity extends AppCompatActivity {
    private String titleText;
    private String date;
    private String content;
    private String author;

    private TextView news_detail_from;//来自
    private TextView news_detail_author;//作者
    private WebView news_detail; //正文
    private TextView title;
    private ImageButton title_back_ib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_notice_detail);
        Intent intent = getIntent();
        // Each extra is read twice and a null becomes "", so setData can test and concatenate the
        // fields without null checks.
        this.titleText = intent.getStringExtra("title") == null ? "" : intent.getStringExtra("title");
        this.date = intent.getStringExtra("date") == null ? "" : intent.getStringExtra("date");
        this.content = intent.getStringExtra("content") == null ? "" : intent.getStringExtra("content");
        this.author = intent.getStringExtra("author") == null ? "" : intent.getStringExtra("author");
        findViewById();
        setData();
    }

    /**
     * No-argument overload that sits beside Activity.findViewById(int) and calls it; the back
     * button and a tap anywhere on the toolbar both leave the screen.
     */
    public void findViewById(){
        news_detail_from = (TextView) findViewById(R.id.news_detail_from_tv);
        news_detail=(WebView)findViewById(R.id.news_detail_body_tv);
        news_detail.setHorizontalScrollBarEnabled(false);
        news_detail.setVerticalScrollBarEnabled(false);
        news_detail_author = (TextView) findViewById(R.id.news_detail_author);
        title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title = (TextView) findViewById(R.id.title);
        title_back_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setData(){
        // Author and date labels are written only when their text is non-empty; otherwise the
        // layout's own text stays.
        if (!ToolUtils.isNullOrEmpty(this.author)) {
            news_detail_author.setText("作者："+this.author);
        }
        if (!ToolUtils.isNullOrEmpty(this.date)) {
            news_detail_from.setText("发布时间："+this.date);
        }
        // Content is loaded as inline HTML, as it is: loadDataWithBaseURL does not read '#' or '%'
        // in it as URL syntax.
        news_detail.loadDataWithBaseURL(null, content, "text/html; charset=UTF-8", "UTF-8", null);
        setWebSettings(news_detail);
        title.setText(this.titleText);
        // A TextView must be selected for a marquee ellipsis to scroll, so a long title can move
        // if the layout asks for marquee.
        title.setSelected(true);
    }

    /**
     * Cache mode LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired, and goes to
     * the network only when nothing is cached.
     */
    public void setWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        //优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置 DOM storage API
        webSettings.setDomStorageEnabled(true);
        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        //设置缩放按钮
        webSettings.setBuiltInZoomControls(true);
        // With built-in zoom on and display controls off, pinch zoom works without on-screen zoom
        // buttons.
        webSettings.setDisplayZoomControls(false);
    }





}
