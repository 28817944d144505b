/*
 * Logs a user in with a name and password, posting them with any saved token and uid as form
 * fields from a background task. onResume fills the fields from the record kept by
 * LogInTokenKeeper and re-enables the button. A tap checks connectivity and non-empty input, then
 * greys out and disables the button before starting the request. onPostExecute re-enables the
 * button and reads the state field. A positive state is stored as the new uid with the token and
 * credentials and closes the activity, while -1, -2 and -3 each show their own message.
 */
package com.bravatro.glorypp;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravatro.entity.MyLogInToken;
import com.bravatro.utils.LogInTokenKeeper;
import com.bravatro.utils.MyPost;
import com.bravatro.utils.NetUtil;
import com.bravatro.utils.ToolsUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogInAct extends Activity implements View.OnClickListener {
	private TextView login_text; // 登录button
	private EditText login_name, login_password;
	private TextView uncharge_register;// 注册跳转

	private MyLogInToken mAccessToken;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_act);
		intiView();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Read again on every resume, so a record saved while this activity was in the background
		// shows up in the fields.
		mAccessToken = LogInTokenKeeper.readAccessToken(this);

		login_name.setText(mAccessToken.getNickName());

		login_password.setText(mAccessToken.getPassword());

		login_text.setClickable(true);
		login_text.setBackgroundColor(getResources()
				.getColor(R.color.mygreen));

	}

	private void intiView() {

		login_name = (EditText) findViewById(R.id.login_name);
		login_password = (EditText) findViewById(R.id.login_password);
		login_text = (TextView) findViewById(R.id.login_text);
		uncharge_register = (TextView) findViewById(R.id.uncharge_register);
		uncharge_register.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tite_textview);
		title.setText("登录");
		LinearLayout back = (LinearLayout) findViewById(R.id.tite_back);
		back.setOnClickListener(this);

		login_text.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_text:
			if (!NetUtil.isNetConnected(LogInAct.this)) {
				Toast.makeText(LogInAct.this, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
			} else {
				String name = login_name.getText().toString();
				String password = login_password.getText().toString();
				// Only empty strings are rejected here; a name or password made of spaces passes
				// and is sent.
				if ((name == null) || "".equals(name) || (password == null)
						|| ("".equals(password))) {
					Toast.makeText(LogInAct.this, "请正确填写", Toast.LENGTH_SHORT)
							.show();

				} else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("username", name);
					map.put("password", password);
					map.put("token", (mAccessToken != null ? mAccessToken
							.getToken() : ""));
					map.put("uid", (mAccessToken != null ? mAccessToken.getUid()
							: ""));
					login_text.setBackgroundColor(getResources()
							.getColor(R.color.gray));
					// Disabling the button stops a second tap from starting another login while
					// this one runs; onPostExecute enables it again.
					login_text.setClickable(false);
					new getRecommendData(map).execute();
				}
			}
			break;

		case R.id.uncharge_register:
			Intent intent = new Intent(LogInAct.this, RegisterAct.class);
			startActivity(intent);
			break;
		case R.id.tite_back:
			finish();
			break;

		default:
			break;
		}
	}

	public class getRecommendData extends AsyncTask<Object, Object, String> {
		private Map<String, String> map;

		public getRecommendData(Map<String, String> map) {
			this.map = map;
		}

		@Override
		protected String doInBackground(Object... params) {
			String jsonResult = null;

			try {
				System.out.println("map------" + map.get("uid"));
				jsonResult = MyPost.readContentFromPost(ToolsUtil
						.getRequestData(map).toString(),
						"http://api.example/user/login");
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			return jsonResult;

		}

		@Override
		protected void onPostExecute(String result) {
			// Re-enabled before parsing, so the button works again whatever the outcome, including
			// a JSON parse failure.
			login_text.setClickable(true);
			login_text.setBackgroundColor(getResources()
					.getColor(R.color.mygreen));
			if (result != null) {
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					String state = obj.getString("state");
					String token = obj.optString("token");

					// The state field doubles as the result code: e.g. "42" means success with uid
					// 42 and "-2" means a wrong password, while a value such as "0" matches no
					// branch and shows nothing.
					if (Integer.parseInt(state) > 0) {

						Toast.makeText(LogInAct.this, "登录成功", Toast.LENGTH_SHORT)
								.show();

						MyLogInToken logInToken = new MyLogInToken();

						logInToken.setNickName(map.get("username"));
						logInToken.setPassword(map.get("password"));
						logInToken.setEmailStr(map.get("email"));
						logInToken.setToken(token);
						// The positive state is saved as the uid, replacing any uid sent with the
						// request.
						logInToken.setUid(state);
						LogInTokenKeeper.writeAccessToken(LogInAct.this,
								logInToken);
						LogInAct.this.finish();
					}else if("-1".equals(state)){
						Toast.makeText(LogInAct.this, "用户不存在，或者被删除，请重新注册", Toast.LENGTH_SHORT)
						.show();					
					}else if("-2".equals(state)){
						Toast.makeText(LogInAct.this, "登录密码错误，请重新登录", Toast.LENGTH_SHORT)
						.show();					
					}else if("-3".equals(state)){
						Toast.makeText(LogInAct.this, "安全提问错", Toast.LENGTH_SHORT)
						.show();					
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(LogInAct.this, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
			}

		}
	}

}
