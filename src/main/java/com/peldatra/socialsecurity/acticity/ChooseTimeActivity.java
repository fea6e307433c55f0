/*
 * Lets the user pick years from a list loaded from the server, and hands the picks back to the
 * calling activity. onCreate reads the card id from the intent, binds the views and attaches an
 * adapter over an empty year list. It then starts a POST query whose success handler fills that
 * list and refreshes the adapter. The confirm handler walks the list's rows, joins the checked row
 * labels into one string, counts them, and returns both with result code 2 before finishing.
 */
package com.peldatra.socialsecurity.acticity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.adapter.ChooseTimeAdapter;
import com.peldatra.socialsecurity.bean.CanBaoRenXinXiBean;
import com.peldatra.socialsecurity.bean.CanBaoRenXinXiBeaninfo;
import com.peldatra.socialsecurity.utls.PostJsonRequest;
import com.peldatra.socialsecurity.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择时间的界面
 */
public class ChooseTimeActivity extends BaseActivity {
	ListViewForScrollView listView;
	ImageView imageViewback;
	TextView textViewqd;
	String cardid;
	ArrayList<String> newyear;
	ChooseTimeAdapter chooseTimeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosetime);
		// The extra key is "carid", and its value is sent as the "card" request parameter; if the
		// caller used another key, cardid stays null.
		cardid = getIntent().getStringExtra("carid");
		// Order matters: initdata needs listView from initview, and the request it starts expects
		// the adapter to be attached already.
		initview();
		initdata();
		initevent();
	}

	public void initview() {
		listView = (ListViewForScrollView) findViewById(R.id.time_list);
		imageViewback = (ImageView) findViewById(R.id.choose_time_back_image);
		textViewqd = (TextView) findViewById(R.id.choose_qD);
	}

	public void initdata() {
		// The adapter is given this same list instance, so the response handler can append to it
		// and call notifyDataSetChanged without building a new adapter.
		newyear = new ArrayList<>();
		chooseTimeAdapter = new ChooseTimeAdapter(ChooseTimeActivity.this,
				newyear);
		listView.setAdapter(chooseTimeAdapter);
		getCBxinxi();
	}

	// 选中次数
	int code =0;
	/**
	 * Collects the checked year labels, each followed by a comma. For example, checking rows
	 * labelled 2019 and 2020 gives "2019,2020," while code counts 2.
	 */
	String year_s ="";
	public void initevent() {
		imageViewback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		textViewqd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 从ListViewForScrollView中获得
				for (int i = 0; i < listView.getChildCount(); i++) {
					// 根据listView.getChildAt(i)获得对应条目中的元素
					View v = listView.getChildAt(i);
					CheckBox checkBox = (CheckBox) v.findViewById(R.id.radio_btn_time);
					TextView textView = (TextView) v.findViewById(R.id.choose_time_name);
					if (checkBox.isChecked()) {
						year_s += textView.getText().toString()+",";
						//记录选中次数
						code++;
						
					}
				}
				// The count travels as a string under "scode" next to "year_s", and 2 is the
				// resultCode the caller receives.
				String scode = String.valueOf(code);
				
				Log.d("asdf", year_s+"点击次数="+scode);
				Intent intent = new Intent();
				intent.putExtra("year_s", year_s);
				intent.putExtra("scode", scode);
				setResult(2, intent);
				finish();
			}
		});
	}

//缴纳信息查询
	public void getCBxinxi() {
		showDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("card", cardid);
		Log.d("asd_map", map.toString());

		PostJsonRequest postJsonRequest = new PostJsonRequest(
				"http://api.example/api.php/public/xinxi", new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The dialog is dismissed before parsing, so a parse failure below still
						// leaves the screen usable.
						mProgressDialog.dismiss();
						try {
							Gson gson = new Gson();

							// Only code 200 adds rows; any other code leaves the list as it was.
							if (response.getInt("code") == 200) {
								CanBaoRenXinXiBean userBean = gson.fromJson(
										response.toString(),
										CanBaoRenXinXiBean.class);
								// Each entry of the response's list adds its year field as one
								// row, in the order the server sent them.
								for (CanBaoRenXinXiBeaninfo info : userBean.list) {
									newyear.add(info.year);
								}
								chooseTimeAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mProgressDialog.dismiss();
						showToast(error.toString());

					}
				}, map);
		// Nothing is sent until the request is queued; whichever listener fires dismisses the
		// dialog shown at the start.
		mQueue.add(postJsonRequest);
	}

}
