/*
 * Collects a name, email, password and confirmation on a sign-up screen, checks that all four are
 * non-empty and that the two passwords match, then posts them on a background task. While the
 * request runs, the submit view is grey and not clickable. onPostExecute restores it whatever the
 * outcome. The JSON reply goes to registerData. On a positive state it stores the entered details
 * and the returned token through LogInTokenKeeper and closes the screen. On a known negative state
 * it shows a matching toast.
 */
package com.bravatro.glorypp;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravatro.entity.MyLogInToken;
import com.bravatro.utils.LogInTokenKeeper;
import com.bravatro.utils.MyPost;
import com.bravatro.utils.ToolsUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the submit view, the title-bar back layout and the logo image,
 * and tells them apart by view id in onClick.
 */
public class RegisterAct extends Activity implements View.OnClickListener {

	private TextView register_now;
	private EditText register_name, register_email, register_password,
			register_confirm_password;

	private final static int click_begin = 0x001;
	private final static int click_end= 0x002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_act);

		intiView();
	}

	/**
	 * Looks views up in the inflated layout, so it must run after setContentView. The submit view
	 * starts clickable and green, the same state onPostExecute returns it to.
	 */
	private void intiView() {
		register_now = (TextView) findViewById(R.id.register_now);
		register_now.setOnClickListener(this);
		register_now.setClickable(true);
		register_now.setBackgroundColor(getResources()
				.getColor(R.color.mygreen));

		TextView tite_textview = (TextView) findViewById(R.id.tite_textview);
		tite_textview.setText("注册");

		LinearLayout tite_back = (LinearLayout) findViewById(R.id.tite_back);
		tite_back.setOnClickListener(this);

		register_name = (EditText) findViewById(R.id.register_name);
		register_email = (EditText) findViewById(R.id.register_email);
		register_password = (EditText) findViewById(R.id.register_password);
		register_confirm_password = (EditText) findViewById(R.id.register_confirm_password);

		ImageView img_logo_sina = (ImageView)findViewById(R.id.img_logo_sina);
		img_logo_sina.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_now:
			String name = register_name.getText().toString();
			String email = register_email.getText().toString();
			String password = register_password.getText().toString();
			String confirm_password = register_confirm_password.getText()
					.toString();

			// getText().toString() yields an empty string for an empty field, so the empty check
			// is what rejects blank input. Input made only of spaces still passes.
			boolean nameboolean = name != null && !"".equals(name);
			boolean emailboolean = email != null && !"".equals(email);
			boolean passwordboolean = password != null && !"".equals(password);
			boolean confirmboolean = confirm_password != null
					&& !"".equals(confirm_password);
			if (nameboolean && emailboolean && passwordboolean
					&& confirmboolean) {
				// The comparison is exact and case-sensitive: "abc" and "ABC" count as different
				// and show the mismatch toast.
				if(password.equals(confirm_password)){
					Map<String, String> map = new HashMap<String, String>();
					map.put("username", name);
					map.put("password", password);
					map.put("email", email);
					// fileImg is always sent as an empty string, so every request carries the same
					// four fields.
					map.put("fileImg", "");
					System.out.println("1111111111111111");
					// Disabling the view before the task starts stops a second tap from sending a
					// duplicate request. It becomes clickable again only in onPostExecute.
					register_now.setBackgroundColor(getResources().getColor(R.color.gray));
					register_now.setClickable(false);
					new getRecommendData(map).execute();
				}else{
					Toast.makeText(this, "俩次输入的密码不同，请从新输入", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请正确填写", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tite_back:
			finish();
			break;
		case R.id.img_logo_sina:
			Toast.makeText(this, "立即获得新浪授权", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * state is required, so a reply without it throws JSONException, which only prints a stack
	 * trace and shows no toast. token is optional and becomes empty when absent. A positive state
	 * doubles as the user id: "42" parses to 42, so the record is saved with uid "42" and the
	 * screen closes. Codes -1 to -6 each have a toast; any other value such as 0 or -7 shows
	 * nothing.
	 */
	private void registerData(String result, Map<String, String> map) {
		try {
			JSONObject object = new JSONObject(result);
			String state = object.getString("state");
			String token = object.optString("token");
			if(Integer.parseInt(state) > 0){
				MyLogInToken logIn = new MyLogInToken();
				logIn.setNickName(map.get("username"));
				logIn.setPassword(map.get("password"));
				logIn.setEmailStr(map.get("email"));
				logIn.setToken(token);
				logIn.setUid(state);
				LogInTokenKeeper.writeAccessToken(RegisterAct.this, logIn);
				finish();
			}else if("-1".equals(state)){
				Toast.makeText(this, "用户名不合法", Toast.LENGTH_SHORT).show();
			}else if("-2".equals(state)){
				Toast.makeText(this, "包含不允许注册的词语", Toast.LENGTH_SHORT).show();
			}else if("-3".equals(state)){
				Toast.makeText(this, "用户名已经存在", Toast.LENGTH_SHORT).show();
			}else if("-4".equals(state)){
				Toast.makeText(this, ":Email格式有误", Toast.LENGTH_SHORT).show();
			}else if("-5".equals(state)){
				Toast.makeText(this, "Email不允许注册", Toast.LENGTH_SHORT).show();
			}else if("-6".equals(state)){
				Toast.makeText(this, ":该Email已经被注册", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A non-static inner class, so onPostExecute can reach the activity's views and registerData.
	 * It keeps the form map so the reply can be paired with what was sent.
	 */
	public class getRecommendData extends AsyncTask<Object, Object, String> {
		private Map<String, String> map;

		public getRecommendData(Map<String, String> map) {
			this.map = map;
		}

		@Override
		protected String doInBackground(Object... params) {
			// Stays null when the POST throws IOException, and onPostExecute treats that null as a
			// network failure.
			String str = null;
			try {
				str = MyPost.readContentFromPost(ToolsUtil
						.getRequestData(map).toString(),
						"http://api.example/user/register");
			} catch (IOException e) {
				e.printStackTrace();
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				registerData(result, map);
			} else {
				Toast.makeText(RegisterAct.this, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
			}
			// Runs on both the success and failure paths, so the submit view is always usable
			// again after one request.
			register_now.setClickable(true);
			register_now.setBackgroundColor(getResources().getColor(R.color.mygreen));
		}
	}
}
