/*
 * Shows a video detail screen with a back button, a share button, a collapsible description and a
 * comment bar at the bottom. onCreate inflates the layout and then runs intiView and
 * intiBottomComment, which look up the views into fields and register this activity as their click
 * listener. onClick and onBackPressed read those fields, so both init methods must finish first.
 * The comment bar shows either the comment-count layout or the send layout, chosen by whether the
 * comment box has focus, and the first back press only takes that focus away.
 */
package com.bravatro.glorypp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;

/**
 * <p>
 * Description: 视频详细页面
 * </p>
 */
public class VideoDetaiActivity extends Activity implements View.OnClickListener {

	private LinearLayout video_detail_back;
	private LinearLayout video_detail_share;
	private TextView video_detail_msg_time;
	private TextView video_detail_msg_watch_num;
	private TextView video_detail_msg_title;
	private TextView video_detail_msg_textview;
	private TextView video_detail_showdetail_text;
	private ImageView video_detail_showdetail_img;
	// 底部评论模块
	private EditText comment_edittext;
	/**
	 * Exactly one of these two layouts is visible at a time: the send layout while
	 * comment_edittext has focus, the count layout otherwise.
	 */
	private RelativeLayout htmlact_comment_num_layout;
	private RelativeLayout htmlact_comment_send_layout;
	private TextView htmlact_comment_num;
	private TextView htmlact_comment_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示程序的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request comes before this line because window features must be requested
		// before content is set, and every findViewById below needs this layout already inflated.
		setContentView(R.layout.video_detail_act);
		// Runs on every creation of this screen, not only on the first launch of the app.
		PushAgent.getInstance(this).onAppStart();// 友盟
		intiView();
		intiBottomComment();
	}

	/**
	 * @方法说明:初始化组件
	 */
	private void intiView() {
		video_detail_back = (LinearLayout) findViewById(R.id.video_detail_back);
		// Only views given this activity as listener reach onClick, and the cases there match
		// exactly these ids.
		video_detail_back.setOnClickListener(this);
		video_detail_share = (LinearLayout) findViewById(R.id.video_detail_share);
		video_detail_share.setOnClickListener(this);

		video_detail_msg_time = (TextView) findViewById(R.id.video_detail_msg_time);
		video_detail_msg_watch_num = (TextView) findViewById(R.id.video_detail_msg_watch_num);
		video_detail_msg_title = (TextView) findViewById(R.id.video_detail_msg_title);
		video_detail_msg_textview = (TextView) findViewById(R.id.video_detail_msg_textview);
		video_detail_showdetail_text = (TextView) findViewById(R.id.video_detail_showdetail_text);
		video_detail_showdetail_text.setOnClickListener(this);
		video_detail_showdetail_img = (ImageView) findViewById(R.id.video_detail_showdetail_img);
		// The description starts expanded, so the first tap on the toggle text collapses it.
		intiShowDetail();
	}

	/**
	 * @方法说明:默认显示详细
	 */
	private void intiShowDetail() {
		// This is the same state the VISIBLE-to-GONE toggle in onClick reverses, keeping the arrow
		// drawable and the label in step with visibility.
		video_detail_msg_textview.setVisibility(View.VISIBLE);
		video_detail_showdetail_img.setBackgroundResource(R.drawable.ic_video_detail_show_t);
		video_detail_showdetail_text.setText("收起详情");
	}

	private void intiBottomComment() {
		comment_edittext = (EditText) findViewById(R.id.htmlact_comment_edittext);
		htmlact_comment_num_layout = (RelativeLayout) findViewById(R.id.htmlact_comment_num_layout);
		htmlact_comment_num_layout.setOnClickListener(this);
		htmlact_comment_send_layout = (RelativeLayout) findViewById(R.id.htmlact_comment_send_layout);
		htmlact_comment_num = (TextView) findViewById(R.id.htmlact_comment_num);
		htmlact_comment_send = (TextView) findViewById(R.id.htmlact_comment_send);
		htmlact_comment_send.setOnClickListener(this);

		// The focus listener fires only on a change, so the layouts are set once here to match the
		// starting focus.
		if (comment_edittext.hasFocus()) {
			htmlact_comment_num_layout.setVisibility(View.GONE);
			htmlact_comment_send_layout.setVisibility(View.VISIBLE);
		} else {
			htmlact_comment_num_layout.setVisibility(View.VISIBLE);
			htmlact_comment_send_layout.setVisibility(View.GONE);
		}
		comment_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Reads focus from the box itself rather than from hasFocus, which gives the same
				// answer inside this callback.
				if (comment_edittext.hasFocus()) {
					htmlact_comment_num_layout.setVisibility(View.GONE);
					htmlact_comment_send_layout.setVisibility(View.VISIBLE);
				} else {
					htmlact_comment_num_layout.setVisibility(View.VISIBLE);
					htmlact_comment_send_layout.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_detail_back:
			finish();
			break;
		case R.id.video_detail_share:
			Toast.makeText(this, "分享功能", Toast.LENGTH_SHORT).show();
			break;
		case R.id.video_detail_showdetail_text:
			// Flips between GONE and VISIBLE; a description left INVISIBLE matches neither branch,
			// so the tap changes nothing.
			if (video_detail_msg_textview.getVisibility() == View.GONE) {
				video_detail_msg_textview.setVisibility(View.VISIBLE);
				video_detail_showdetail_img.setBackgroundResource(R.drawable.ic_video_detail_show_t);
				video_detail_showdetail_text.setText("收起详情");
			} else if (video_detail_msg_textview.getVisibility() == View.VISIBLE) {
				video_detail_msg_textview.setVisibility(View.GONE);
				video_detail_showdetail_img.setBackgroundResource(R.drawable.ic_video_detail_show_d);
				video_detail_showdetail_text.setText("展开详情");
			}
			break;
		case R.id.htmlact_comment_num_layout:// 评论数目
			// Opens the comment screen without extras, so it receives no video identifier from
			// here.
			Intent intent = new Intent(this, CommentActivity.class);
			startActivity(intent);
			break;
		// Only the send TextView has a listener; taps on the rest of htmlact_comment_send_layout
		// do not reach this case.
		case R.id.htmlact_comment_send:// 发送评论
			Toast.makeText(this, "发送评论", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Clearing focus fires the focus listener, which brings the count layout back, so a second
		// back press is needed to close the screen.
		if (comment_edittext.hasFocus()) {//如果是输入框获取焦点则点击返回清除输入框焦点
			comment_edittext.clearFocus();
		} else {
			finish();
		}
	}

}
