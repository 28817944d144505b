package com.bravatro.glorypp;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.bravatro.utils.CheckUpdate;
import com.bravatro.utils.LogInTokenKeeper;

/**
 * 设置：检查更新、退出登录
 */
public class SetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_activity);
		((TextView) findViewById(R.id.tite_textview)).setText("设置");
		findViewById(R.id.tite_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.set_check_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
					new CheckUpdate(SetActivity.this, versionCode).execute();
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		findViewById(R.id.set_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogInTokenKeeper.clear(SetActivity.this);
				Toast.makeText(SetActivity.this, "已退出登录", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
