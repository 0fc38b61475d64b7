/*
 * Shows a web map search for one address: the "address" extra, URL-encoded as UTF-8, is appended
 * to the maps string resource and loaded in this screen's WebView with JavaScript enabled.
 */
package com.dallera.coco.wcb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallera.coco.wcb.tools.ExitSystem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 地址导航：网页地图搜索传入的地址
 */
public class OpenWebViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitSystem.getInstance().addActivity(this);
		setContentView(R.layout.webview);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		String address = getIntent().getExtras().getString("address");
		try {
			// URLEncoder turns a space into "+" and each non-ASCII character into %XX bytes of its
			// UTF-8 form, so the whole address travels as one query value.
			webView.loadUrl(getString(R.string.maps) + URLEncoder.encode(address, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
