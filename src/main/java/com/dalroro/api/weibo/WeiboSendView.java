package com.dalroro.api.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dalroro.android.common.R;

/**
 * The library's compose screen WeiboUtils.sendWeiboView starts for the extra "weibo_type", with
 * the text "weibo_content" to start from and the picture "weibo_pic_path": the text typed is
 * posted, with the picture, with the bound account of that weibo, and the screen closes once it
 * is sent.
 */
public class WeiboSendView extends Activity implements View.OnClickListener {
	int weiboType;
	EditText weiboEdit;
	String picPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		weiboType = getIntent().getIntExtra("weibo_type", WeiboUtils.TYPESINA);
		setContentView(R.layout.send_weibo_view);
		((TextView) findViewById(R.id.weiboTitleText)).setText(R.string.weibo_btn_send);
		weiboEdit = (EditText) findViewById(R.id.weiboEdit);
		weiboEdit.setText(getIntent().getStringExtra("weibo_content"));
		picPath = getIntent().getStringExtra("weibo_pic_path");
		findViewById(R.id.sendBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content = weiboEdit.getText().toString();
		if (content.length() > 0) {
			v.setEnabled(false);
			new WeiboSendTask(this).execute(content);
		}
	}
}
