/*
 * Screen for adding or editing one insured person: it takes any existing details from the
 * launching intent, lets the user pick a town and then a street from server lists in a drop-down
 * popup, and posts the form to an edit or add endpoint. The town code and street code fields carry
 * the picked codes from the pickers and the ID-card lookup to the save requests, while the two
 * TextViews show only names. When the intent carries no name and no "yibao" value, typing an
 * 18-character ID number asks the server for that person's record and fills the form from it.
 */
package com.peldatra.socialsecurity.acticity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.adapter.CanBaoRenAdapter;
import com.peldatra.socialsecurity.adapter.ChooseCountyAdapter;
import com.peldatra.socialsecurity.adapter.ChooseStreetAdapter;
import com.peldatra.socialsecurity.adapter.HuKoAdapter;
import com.peldatra.socialsecurity.bean.CanBaoRenXinXiBean;
import com.peldatra.socialsecurity.bean.CanBaoRenXinXiBeaninfo;
import com.peldatra.socialsecurity.bean.ChooseCountyBean;
import com.peldatra.socialsecurity.bean.ChooseCountyInfo;
import com.peldatra.socialsecurity.bean.ChooseStreetBean;
import com.peldatra.socialsecurity.bean.ChooseStreetInfo;
import com.peldatra.socialsecurity.bean.HuKoBeanInfo;
import com.peldatra.socialsecurity.tool.Commons;
import com.peldatra.socialsecurity.utls.PostJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddPeopleActivity extends BaseActivity {
	/**
	 * One popup field serves both the town picker and the street picker, so opening either one
	 * reuses or replaces whichever popup was last created.
	 */
	PopupWindow mPopupProvinceWindow;


	ChooseCountyAdapter chooseCountyAdapter;
	ChooseStreetAdapter chooseStreetAdapter;
	ArrayList<ChooseCountyInfo> listqx;
	ArrayList<ChooseStreetInfo> listjd;
	ArrayList<CanBaoRenXinXiBeaninfo> listren;

	ArrayList<HuKoBeanInfo> list;
	String user_id;
	HuKoAdapter huKoAdapter;
	ImageView imageViewback;
	EditText editTextname;//参保人姓名
	EditText editTextnum;//参保人身份证号
	EditText editTextphone;//参保人手机号
	TextView textViewzhen;//城镇名称
	TextView textViewjd;//街道名称
	TextView textViewok;//保存
	TextView textViewcbr;
	ListView listView;
	CanBaoRenAdapter canBaoRenAdapter;
   /**
    * These start as the intent extras; towncode and xccode are later overwritten by the pickers or
    * the ID lookup and are the values sent on save.
    */
   String name,card,phone,categoryname,category_id,id,townname,streetname,towncode,xccode,code;
	String cbname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_ginseng_people);
		user_id = mPreferences.getString("user_id", "");
		Intent intent = getIntent();
		 id= intent.getStringExtra("id");
		 name=	intent.getStringExtra("name");
		 card=	intent.getStringExtra("card");
		 category_id= intent.getStringExtra("category_id");
		 phone= intent.getStringExtra("phone");
		 categoryname= intent.getStringExtra("categoryname");
		townname = intent.getStringExtra("townname"); //城镇名称
		streetname = intent.getStringExtra("streetname"); //街道
		towncode = intent.getStringExtra("towncode");//城镇码
		xccode = intent.getStringExtra("xccode");//街道码
		// An empty or missing "yibao" extra is what allows the ID-number lookup to be attached in
		// initdata.
		code = intent.getStringExtra("yibao");//是不是第一次参保
		// The views must be bound before initdata fills them and before initEvent attaches
		// listeners to them.
		initview();
		initdata();
		initEvent();
	}

	public void initview() {
		imageViewback = (ImageView) findViewById(R.id.add_ginseng_people_image_back);
		editTextname = (EditText) findViewById(R.id.add_ginseng_people_name);
		editTextnum = (EditText) findViewById(R.id.add_ginseng_people_num);
		editTextphone = (EditText) findViewById(R.id.add_ginseng_people_phone);
		textViewzhen = (TextView) findViewById(R.id.add_ginseng_people_Hk);
		textViewcbr= (TextView) findViewById(R.id.cbr);
		textViewjd = (TextView) findViewById(R.id.add_ginseng_people_Hk_cun);
		textViewok = (TextView) findViewById(R.id.add_ginseng_people_OK);
		listView= (ListView) findViewById(R.id.add_ginseng_people_list);
	}

	public void initdata() {
		list = new ArrayList<>();
		huKoAdapter = new HuKoAdapter(AddPeopleActivity.this, list);
		listren = new ArrayList<>();
		canBaoRenAdapter=new CanBaoRenAdapter(AddPeopleActivity.this,listren);
		listView.setAdapter(canBaoRenAdapter);
		listqx = new ArrayList<>();
		listjd = new ArrayList<>();
		chooseCountyAdapter = new ChooseCountyAdapter(AddPeopleActivity.this,
				listqx);
		chooseStreetAdapter = new ChooseStreetAdapter(AddPeopleActivity.this,
				listjd);
		//首先判定传过来的第一次参保的是否是真的
		if(name!=null &&!name.equals("")){
              editTextname.setText(name);
		}else {
			//只有之前没参保过的人，才根据输入的身份证号查询参保信息
            if(code ==null||code.equals("")){
	            // The watcher is attached before the card text is set below, so a passed card of
	            // exactly 18 characters triggers the lookup at once.
	            editTextnum.addTextChangedListener(watcher);
             }
		}
		// The title depends on whether a card number was passed in, not on the id used later to
		// choose between edit and add.
		if (card!=null &&!card.equals("")){
			editTextnum.setText(card);
			textViewcbr.setText("修改参保人");
		}else {
			textViewcbr.setText("添加参保人");
		}
		if (phone!=null &&!phone.equals("")){

			editTextphone.setText(phone);
		}
		if (townname!=null &&!townname.equals("")){

			textViewzhen.setText(townname);
		}
		if (streetname!=null &&!streetname.equals("")){
			textViewjd.setText(streetname);
		}
	}

	public void initEvent() {
		//返回按钮
		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//选择城镇
		textViewzhen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showqx(v);
			}
		});
		//选择乡村
		textViewjd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//首先判定是不是先选择城镇
				if(textViewzhen.getText().toString().trim().equals("")){
					showToast("请选择城镇");
				}
				else{
					showjd(v);

				}

			}
		});
		//保存并确定
		textViewok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					//首先判定的是 名字是否被填写
					if(editTextname.getText().toString().trim()!=null&&!editTextname.getText().toString().trim().equals("")){

						//其次判定身份证号是不是被填写
						if(editTextnum.getText().toString().trim()!=null&&!editTextnum.getText().toString().trim().equals("")){

							//接下来手机号是否被填写
							if(editTextphone.getText().toString().trim()!=null&&!editTextphone.getText().toString().trim().equals("")){
								//正则手机号
								if (Commons.isMobile(editTextphone.getText().toString().trim())){

									//城镇和街道 都不为空
									if(!textViewzhen.getText().toString().equals("")&&!textViewjd.getText().toString().equals("")){

										//添加参保人还是修改参保人
										if (id!=null && !id.equals("")){
											getusercb();
										}
										else{
											getaddcb();
										}

									}else{
										showToast("请选择城镇和街道");
									}

								}
		else{
			Toast.makeText(AddPeopleActivity.this, "手机格式不对",Toast.LENGTH_LONG).show();
		}

							}
							else{
								showToast("请输入联系方式");
							}

						}
						else{
							showToast("请输入身份证号码");
						}

					}
					else{
						showToast("请输入参保人姓名");
					}


			}
		});
	}
		//获取城镇
	public void getcz() {
		// The request sends no parameters and fills the list behind the town picker's adapter.
		showDialog();
		Map<String,String> map=new HashMap<>();
		PostJsonRequest postJsonRequest=new PostJsonRequest("http://api.example/api.php/public/towncode", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				mProgressDialog.dismiss();
				try {
					// The whole response is parsed before its code is checked, and the list is
					// replaced only on code 200 with a non-null list, so a failed load keeps the
					// earlier entries.
					Gson gson = new Gson();
					// 每次json只需要修改classbean
					ChooseCountyBean bean = gson.fromJson(
							response.toString(), ChooseCountyBean.class);
					if (response.getInt("code") == 200 ) {
						if (bean.list!=null){
							listqx.clear();
							listqx.addAll(bean.list);
							chooseCountyAdapter.notifyDataSetChanged();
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
  //获取乡村
	public void getstreet() {
		showDialog();
		Map<String,String> map=new HashMap<>();
		// Without a town code no request is made; the progress dialog opened above is closed here
		// because no response callback will run to close it.
		if(towncode!=null&&!towncode.equals("")){

			map.put("towncode",towncode);
		}else{
			showToast("请先选择城镇");
			mProgressDialog.dismiss();
			return;
		}


		PostJsonRequest postJsonRequest=new PostJsonRequest("http://api.example/api.php/public/street", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				mProgressDialog.dismiss();
				try {
					Gson gson = new Gson();
					// 每次json只需要修改classbean
					ChooseStreetBean bean = gson.fromJson(
							response.toString(), ChooseStreetBean.class);
					if (response.getInt("code") == 200) {
						if (bean.list!=null) {
							listjd.clear();
							listjd.addAll(bean.list);
							chooseStreetAdapter.notifyDataSetChanged();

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
	//修改参保人信息
		public void getusercb(){
		showDialog();
		Map<String,String> map=new HashMap<>();
		// The edit request identifies the record by id and sends no user_id, unlike getaddcb.
		map.put("id",id);
			map.put("name",editTextname.getText().toString().trim());
			map.put("card",editTextnum.getText().toString().trim());

			map.put("towncode",towncode);
			map.put("street",xccode);
		map.put("phone",editTextphone.getText().toString().trim());
		PostJsonRequest postJsonRequest=new PostJsonRequest("http://api.example/api.php/public/canbao_edit", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				mProgressDialog.dismiss();
				try {
					if (response.getInt("code") == 200) {
						// On success the server's message is shown and the screen closes; any
						// other code keeps the form open and shows the message.
						showToast(response.getString("msg"));
                            finish();
					}
					else{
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
			}
		}, map);
		mQueue.add(postJsonRequest);
		}
	//添加参保人信息
	public void getaddcb(){
		showDialog();
		Map<String,String> map=new HashMap<>();
		// The add request ties the new person to the logged-in user_id read from preferences in
		// onCreate.
		map.put("user_id",user_id);
		map.put("name",editTextname.getText().toString().trim());
		map.put("card",editTextnum.getText().toString().trim());
		map.put("phone",editTextphone.getText().toString().trim());
		map.put("towncode",towncode);
		map.put("street",xccode);
		PostJsonRequest postJsonRequest=new PostJsonRequest("http://api.example/api.php/public/canbao_add", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				mProgressDialog.dismiss();
				try {
					if (response.getInt("code") == 200) {
						showToast(response.getString("msg"));
						finish();
					}
					else{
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
			}
		}, map);
		mQueue.add(postJsonRequest);
	}
			//输入身份证号码搜索参保人信息
	private TextWatcher watcher=new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			//判定是身份证号码是否达到
			if(editTextnum.getText().toString().trim().length()==18){
                 //开始请求接口
			                getCBxinxi();
				Log.d("asd_count","halou");

			}


		}
		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	public void getCBxinxi(){
				showDialog();
				Map<String,String> map=new HashMap<>();
				map.put("card",editTextnum.getText().toString().trim());
				PostJsonRequest postJsonRequest=new PostJsonRequest("http://api.example/api.php/public/xinxi", new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						mProgressDialog.dismiss();
						try {
							Gson gson = new Gson();
							// 每次json只需要修改classbean
							if (response.getInt("code") == 200) {
								// The fields below are read in order with getString, which throws
								// when a key is absent, so a missing key leaves the earlier fields
								// updated and skips the rest, including the list and the toast.
								CanBaoRenXinXiBean canBaoRenBean = gson.fromJson(
										response.toString(), CanBaoRenXinXiBean.class);
									cbname= response.getString("name");
									// The "towncode" key supplies the displayed town name, while
									// the code itself comes from "towncodeid".
									townname = response.getString("towncode");//城镇名称
									streetname = response.getString("street"); //街道名称
									towncode=response.getString("towncodeid");//城镇码
									xccode=response.getString("xccodeid");//街道码
									//设置名字
								if (cbname!=null &&!cbname.equals("")){
								editTextname.setText(cbname);
									}
								//设置城镇
									if (townname!=null &&!townname.equals("")) {
										textViewzhen.setText(townname);
									}
									//设置街道名称
									if (streetname!=null &&!streetname.equals("")){
										textViewjd.setText(streetname);

								}
								//列表
								if (canBaoRenBean.list!=null){
									listren.clear();
									listren.addAll(canBaoRenBean.list);
									canBaoRenAdapter.notifyDataSetChanged();

								}
								// The list of this person's records is shown only when the server
								// finds them; any other code hides it and treats the person as
								// new.
								listView.setVisibility(View.VISIBLE);
								showToast("您已经参保，请填写手机号");
								//没有参保
							}
							else{
								listView.setVisibility(View.GONE);
								showToast("您是新参保人，请填写下列信息");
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


	/***
	 * 选择城镇
	 *
	 * @param parent
	 */
	public void  showqx(View parent){
		// Both pickers inflate the same list layout; only the adapter differs.
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.chouse_area_item, null);
		ListView mLvContent = (ListView) view .findViewById(R.id.lvContent_chouse_area_item);
		mLvContent.setAdapter(chooseCountyAdapter);
		// The town list is requested each time this runs, even when the call only closes an open
		// popup.
		getcz();
		// A second call while the popup is showing closes it instead of opening another.
		if (mPopupProvinceWindow != null && mPopupProvinceWindow.isShowing()) {
			mPopupProvinceWindow.dismiss();
			mPopupProvinceWindow = null;
		} else {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// The window alpha is set to fully opaque here and again on dismiss.
			lp.alpha = 1.0f;
			getWindow().setAttributes(lp);

			mPopupProvinceWindow = new PopupWindow(view,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// Focusable and outside-touchable with a background drawable let a tap outside the
			// popup close it.
			mPopupProvinceWindow.setFocusable(true);
			mPopupProvinceWindow.setOutsideTouchable(true);
			mPopupProvinceWindow.update();
			mPopupProvinceWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupProvinceWindow.showAsDropDown(parent, 0, 1);
			mPopupProvinceWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);

				}
			});
			mLvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					// Picking a different town clears the street name and code so a street from
					// the old town is not saved with the new one; a null current towncode also
					// counts as different.
					if (!listqx.get(position).towncode.equals(towncode)) {
						textViewjd.setText("");
						xccode = null;
					}
					textViewzhen.setText(listqx.get(position).town);
					// The chosen code is stored for getstreet and for the save requests, while the
					// TextView holds only the town name.
					towncode=listqx.get(position).towncode;

					Log.d("asd_town",towncode);
					mPopupProvinceWindow.dismiss();

				}
			});
		}

	}
	/***
	 * 选择街道
	 *
	 * @param parent
	 */

	public void  showjd(View parent){
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.chouse_area_item, null);
		ListView mLvContent = (ListView) view .findViewById(R.id.lvContent_chouse_area_item);
		mLvContent.setAdapter(chooseStreetAdapter);
		// The street list is loaded for the current towncode; if there is none, getstreet shows a
		// hint and the popup opens with whatever list the adapter already holds.
		getstreet();
		if (mPopupProvinceWindow != null && mPopupProvinceWindow.isShowing()) {
			mPopupProvinceWindow.dismiss();
			mPopupProvinceWindow = null;
		} else {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1.0f;
			getWindow().setAttributes(lp);

			mPopupProvinceWindow = new PopupWindow(view,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			mPopupProvinceWindow.setFocusable(true);
			mPopupProvinceWindow.setOutsideTouchable(true);
			mPopupProvinceWindow.update();
			mPopupProvinceWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupProvinceWindow.showAsDropDown(parent, 0, 1);
			mPopupProvinceWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);

				}
			});
			mLvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					textViewjd.setText(listjd.get(position).xc);
					// The street code saved here is what both save requests send as "street".
					xccode=listjd.get(position).xccode;
					mPopupProvinceWindow.dismiss();

				}
			});
		}

	}
}
