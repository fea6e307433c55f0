/*
 * Lets the user pick a person and a payment tier, then sends a payment request for them. Each time
 * the screen resumes, getuser refetches the user's people into the first list. Tapping the tier
 * row fetches tiers into a second list, which hides again once a tier is chosen. The pay button
 * checks the chosen person and tier and then shows a confirm dialog whose OK calls payOK. On
 * success payOK passes the returned order number to UnionActivity and closes this screen. The
 * passdata setters store the person's details in fields that the click handlers read.
 */
package com.peldatra.socialsecurity.acticity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.adapter.HuKoAdapter;
import com.peldatra.socialsecurity.adapter.SbDcAdapter;
import com.peldatra.socialsecurity.adapter.YbUserAdapter;
import com.peldatra.socialsecurity.bean.CbUserBean;
import com.peldatra.socialsecurity.bean.CbUserBeanInfo;
import com.peldatra.socialsecurity.bean.HuKoBeanInfo;
import com.peldatra.socialsecurity.bean.SheBaoDcBean;
import com.peldatra.socialsecurity.bean.SheBaoDcBeanInfo;
import com.peldatra.socialsecurity.utls.PostJsonRequest;
import com.peldatra.socialsecurity.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YiBaoActivity extends BaseActivity{
	TextView textViewsbhfdc;
	LinearLayout linearLayoutdc;
	LinearLayout linearLayoutaddcbr;
	ListViewForScrollView listView;
	ListViewForScrollView ybListview;
	ArrayList<HuKoBeanInfo> list;
	HuKoAdapter huKoAdapter;
	ArrayList<CbUserBeanInfo> cblist;
	YbUserAdapter cbUserAdapter;
	ArrayList<SheBaoDcBeanInfo> sbdclist;
	SbDcAdapter sbDcAdapter;
	Button buttonjf;
	ImageView imageViewback;
	String user_id;
	String jiaofeishijian;
	//参保人id
	String cbrxxid;
	//参保人身份证号
	String cardid;
	//参保人记录
	String jilu;
	//是否缴费
	String is_pay;
	//缴费档次
	String jfid;
	//订单号
	String tn;
	int code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yi_bao_jiao_fei);
		// Read once at creation; if nothing was stored this is the empty string, and it is sent as
		// is in getuser and payOK.
		user_id = mPreferences.getString("user_id", "");
		initview();
		initdata();
		Click();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate means the person list is reloaded whenever the
		// screen returns to the front, for example after AddPeopleActivity started below closes.
		getuser();
	}
	public void initview(){
		textViewsbhfdc = (TextView) findViewById(R.id.yi_bao_jf_dc);
		linearLayoutdc = (LinearLayout) findViewById(R.id.linerlayout_dc_yb);
		linearLayoutaddcbr = (LinearLayout) findViewById(R.id.add_cbr_yb);
		listView = (ListViewForScrollView) findViewById(R.id.cb_list_yb);
		ybListview = (ListViewForScrollView) findViewById(R.id.lvContent_yb);
		buttonjf = (Button) findViewById(R.id.button_jf_btn_yb);
		imageViewback = (ImageView) findViewById(R.id.yi_bao_inage);
	}
	public void initdata(){
		list = new ArrayList<HuKoBeanInfo>();
		huKoAdapter = new HuKoAdapter(this, list);
		cblist = new ArrayList<CbUserBeanInfo>();
		cbUserAdapter = new YbUserAdapter(this, cblist);
		// cblist is the list this adapter draws from; getuser replaces its contents in place and
		// then notifies the adapter, so the list object itself must not be reassigned.
		listView.setAdapter(cbUserAdapter);
		sbdclist = new ArrayList<SheBaoDcBeanInfo>();
		sbDcAdapter = new SbDcAdapter(this, sbdclist);
		ybListview.setAdapter(sbDcAdapter);
	}
	public void Click(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				
			}
		});
		buttonjf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The checks run in a fixed order: person, then the record flag, then tier.
					// For example, cbrxxid "5", jilu "0" and an empty jfid give the choose-tier
					// toast, while jilu "1" blocks payment whatever the tier is.
					if (cbrxxid != null && !cbrxxid.equals("")){
					if (jilu.equals("1")){
						showToast("请点击身份信息缴费");
					}else{
					if (jfid != null && !jfid.equals("")){
						showPayTip();
					}else{
						showToast("请选择缴费档次");
					}
					}
				}else{
					showToast("请选择参保人");
				}
			}
		});
		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		linearLayoutdc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The size of sbdclist doubles as the open or closed state of the tier dropdown:
				// non-empty means it is showing, so this tap collapses and empties it, and empty
				// means it must be fetched.
				if (sbdclist.size() > 0){
					ybListview.setVisibility(View.GONE);
					sbdclist.clear();
				}else{
					getjfdc();
				}
			}
		});
		ybListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// The tier name and id are read back from the tapped row's own views, not looked
				// up in sbdclist by position.
				TextView textView = (TextView) view.findViewById(R.id.she_bao_dc_name);
				TextView textViewid = (TextView) view.findViewById(R.id.id);
				textViewsbhfdc.setText(textView.getText().toString().trim());
				jfid = textViewid.getText().toString().trim();
				ybListview.setVisibility(View.GONE);
				// Emptying the list puts the toggle above back into the closed state, so the next
				// tap on the tier row fetches again.
				sbdclist.clear();
			}
		});
		linearLayoutaddcbr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(YiBaoActivity.this, AddPeopleActivity.class);
				// Marks the add-person screen as opened from here with the value "1".
				intent.putExtra("yibao", "1");
				startActivity(intent);
			}
		});
	}
	/**
	 * Sets the chosen person's id, which the pay button requires to be non-empty and payOK sends
	 * as "contacts".
	 */
	public void passdata(String id){
		Log.d("adapter_id", id);
		cbrxxid = id;
	}
	public void passdatacard(String cardid){
		this.cardid = cardid;
	}
	public void passdatajilu(String jilu){
		this.jilu = jilu;
	}
	public void passdataispay(String is_pay){
		this.is_pay = is_pay;
	}
	/**
	 * Posts user_id. The reply is parsed before its code is checked, and any exception, such as a
	 * missing code field, is only printed, leaving cblist as it was. On code 200 with a non-null
	 * list, the list is replaced and redrawn.
	 */
	public void getuser(){
		showDialog();
		Map<String,String> map = new HashMap<String,String>();
		map.put("user_id",user_id);
		PostJsonRequest postJsonRequest = new PostJsonRequest("http://shebao.example/api.php/public/canbao_get", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				mProgressDialog.dismiss();
				try {
					Gson gson = new Gson();
					CbUserBean bean = gson.fromJson(response.toString(), CbUserBean.class);
					if (response.getInt("code") == 200){
						if (bean.list != null){
							cblist.clear();
							cblist.addAll(bean.list);
							cbUserAdapter.notifyDataSetChanged();
						}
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
		mQueue.add(postJsonRequest);
	}
	public void getjfdc(){
		showDialog();
		Map<String,String> map = new HashMap<String,String>();
		map.put("type", "2");
		// Type "2" is the same value payOK sends, so the tiers listed match the payment made.
		PostJsonRequest postJsonRequest = new PostJsonRequest("http://shebao.example/api.php/public/dangci",new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				mProgressDialog.dismiss();
				try {
					Gson gson = new Gson();
					SheBaoDcBean sheBaoDcBean = gson.fromJson(response.toString(), SheBaoDcBean.class);
					if (response.getInt("code") == 200){
						// The list is made visible on code 200 even when the reply carries no
						// list, in which case it shows whatever sbdclist holds, which is empty
						// after a collapse.
						ybListview.setVisibility(View.VISIBLE);
						if (sheBaoDcBean.list != null){
							sbdclist.clear();
							sbdclist.addAll(sheBaoDcBean.list);
							sbDcAdapter.notifyDataSetChanged();
						}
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
		},map);
		mQueue.add(postJsonRequest);
	}
	/**
	 * Sends the chosen tier id as "dangci" and the person id as "contacts". Only a code of 200
	 * reads the order number "tn"; any other code shows the server's "msg" text and the screen
	 * stays open.
	 */
	public void payOK(){
		showDialog();
		Map<String,String> map = new HashMap<String,String>();
		map.put("user_id", user_id);
		map.put("type", "2");
		map.put("dangci", jfid);
		map.put("contacts", cbrxxid);
		Log.d("asd_map", map.toString());
		PostJsonRequest postJsonRequest = new PostJsonRequest("http://shebao.example/api.php/public/zhifu", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				mProgressDialog.dismiss();
				try {
					if (response.getInt("code")==200){
						tn = response.getString("tn");
						Intent intent = new Intent();
						intent.setClass(YiBaoActivity.this, UnionActivity.class);
						intent.putExtra("tn", tn);
						startActivity(intent);
						// This screen is closed after UnionActivity starts, so going back from
						// there skips it.
						finish();
					}else{
						showToast(response.getString("msg"));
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
				Log.d("asd_error", error.toString());
			}
		}, map);
		mQueue.add(postJsonRequest);
	}
	/**
	 * Only the positive button starts payOK, and each button cancels the dialog. The same-tier
	 * rule shown in the message is not checked in this class.
	 */
	public void showPayTip(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示：");
		builder.setMessage("同一家庭成员必须选择同一档次缴费");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
	                dialog.cancel();
	            }
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
					 payOK();
				 dialog.cancel();
			 }
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
