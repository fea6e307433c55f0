/*
 * Lists the logged-in user's insured persons and lets the user pay social security for one of them
 * at a chosen contribution grade. onCreate reads user_id from mPreferences, binds views, attaches
 * adapters to the backing lists and wires listeners, and onResume reloads the insured persons
 * through getuser on every resume. Tapping the grade row opens or closes a grade list fetched from
 * the dangci endpoint, and picking a grade stores its id in jfid. The pay button needs cbrxxid,
 * which comes through passdata, checks jilu and then jfid, and payOK sends the selection. On code
 * 200, payOK passes the returned tn to UnionActivity.
 */
package com.peldatra.socialsecurity.acticity;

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
import com.peldatra.socialsecurity.adapter.CbUserAdapter;
import com.peldatra.socialsecurity.adapter.HuKoAdapter;
import com.peldatra.socialsecurity.adapter.SbDcAdapter;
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

public class SocialSecurityAndHealthCareActivity extends BaseActivity {
    LinearLayout linearLayoutdc,linearLayoutaddcbr;
    TextView textViewsbhfdc;
    ImageView imageViewback;
    ArrayList<HuKoBeanInfo> list;
    ArrayList<CbUserBeanInfo> cblist;
    ArrayList<SheBaoDcBeanInfo> sbdclist;
    HuKoAdapter huKoAdapter;
    CbUserAdapter cbUserAdapter;
    SbDcAdapter sbDcAdapter;
    ListViewForScrollView listView,mLvContent;
    /**
     * cbrxxid and jilu decide whether the pay button proceeds, jfid holds the chosen grade id, and
     * tn keeps the payment reference returned by payOK.
     */
    String cbrxxid,jfid,cardid,jilu,is_pay,tn;
    Button buttonjf;
    String user_id;
    int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.se_bao_jiao_fei);
        // When no user_id is stored, the empty-string default is sent as user_id in getuser and
        // payOK.
        user_id = mPreferences.getString("user_id","");
        initview();
        initdata();
        Click();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate also refreshes the list after returning from
        // AddPeopleActivity. It runs on first start as well, right after onCreate.
        getuser();
    }

    public void initview(){
        textViewsbhfdc =(TextView)findViewById(R.id.she_bao_jf_dc);
        linearLayoutdc = (LinearLayout)findViewById(R.id.linerlayout_dc);
        linearLayoutaddcbr = (LinearLayout)findViewById(R.id.add_cbr);
        listView = (ListViewForScrollView)findViewById(R.id.cb_list);
        buttonjf = (Button)findViewById(R.id.button_jf_btn);
        imageViewback = (ImageView)findViewById(R.id.se_bao_inage);
        mLvContent = (ListViewForScrollView)findViewById(R.id.lvContent_sb);

    }
    public void initdata(){
        list = new ArrayList<>();
        huKoAdapter = new HuKoAdapter(SocialSecurityAndHealthCareActivity.this,list);
        cblist = new ArrayList<>();
        cbUserAdapter = new CbUserAdapter(SocialSecurityAndHealthCareActivity.this,cblist);
        listView.setAdapter(cbUserAdapter);
        sbdclist = new ArrayList<>();
        sbDcAdapter = new SbDcAdapter(this,sbdclist);
        mLvContent.setAdapter(sbDcAdapter);
    }
    public void Click(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes cblist, which backs cbUserAdapter on listView. Rows match the
                // data because getuser replaces cblist with clear and addAll and then notifies the
                // adapter.
                int pay = cblist.get(position).pay;
                String paytime = cblist.get(position).paytime;
                String card = cblist.get(position).card;
                jilu = cblist.get(position).jilu;
                // jilu is stored in the field before this check, so the pay button later sees the
                // value of the last tapped row. "1" opens PaySostdDetailsActivity with the card
                // and closes this screen, while "0" or any other value does nothing here.
                if(jilu.equals("1")){
                    Intent intent = new Intent();
                    intent.setClass(SocialSecurityAndHealthCareActivity.this,PaySostdDetailsActivity.class);
                    intent.putExtra("card",card);
                    startActivity(intent);
                    finish();
                }else if(jilu.equals("0")){
                }
            }
        });
        buttonjf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order matters: the insured person is checked first, then jilu, and only then
                // the grade. jilu is read without a null check, so it is expected to be set by a
                // row tap or passdatajilu once cbrxxid is set.
                if(cbrxxid == null || cbrxxid.equals("")){
                    showToast("请选择参保人");
                }else {
                    if(jilu.equals("1")){
                        showToast("请点击身份信息缴费");
                    }else {
                        if(jfid == null || jfid.equals("")){
                        showToast("请选择缴费档次");
                    }else{
                        payOK();
                    }
                    }
                }
            }
        });
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        linearLayoutdc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The grade list toggles on emptiness: when it has rows it is hidden and cleared,
                // and when it is empty it is fetched. The first tap fetches, the second closes,
                // and a third fetches again.
                if(sbdclist.size()>0){
                    mLvContent.setVisibility(View.GONE);
                    sbdclist.clear();
                }else {
                    getjfdc();
                }
            }
        });
        mLvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The name and id are read from the tapped row's views rather than from sbdclist,
                // so jfid depends on SbDcAdapter writing the grade id into R.id.id. The list is
                // then hidden and cleared so the next tap on the grade row fetches it again.
                TextView textView = (TextView)view.findViewById(R.id.she_bao_dc_name);
                TextView textViewid = (TextView)view.findViewById(R.id.id);
                textViewsbhfdc.setText(textView.getText().toString().trim());
                jfid = textViewid.getText().toString().trim();
                mLvContent.setVisibility(View.GONE);
                sbdclist.clear();
            }
        });
        linearLayoutaddcbr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(SocialSecurityAndHealthCareActivity.this,AddPeopleActivity.class);
                startActivity(intent);
            }
        });


    }
    /**
     * Public setters through which other classes supply the selected insured person's id, card,
     * record flag and payment flag.
     */
    public void passdata(String id){
        Log.d("adapter_id",id);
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
    public void getuser(){
        showDialog();
        Map<String,String> map = new HashMap<>();
        map.put("user_id",user_id);
        PostJsonRequest postJsonRequest = new PostJsonRequest("http://socialsecurity.example/api.php/public/canbao_get", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                mProgressDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    // The response is parsed before the code is checked. If the parse fails or
                    // code is missing, the exception is printed and cblist keeps its old rows, and
                    // a null bean.list also leaves the old rows in place.
                    CbUserBean bean = gson.fromJson(jsonObject.toString(), CbUserBean.class);
                    if(jsonObject.getInt("code") == 200){
                        if(bean.list != null){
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
            public void onErrorResponse(VolleyError volleyError) {
                mProgressDialog.dismiss();
                showToast(volleyError.toString());
            }
        },map);
        mQueue.add(postJsonRequest);
    }
    public void getjfdc(){
        showDialog();
        Map<String,String> map = new HashMap<>();
        // The same type "1" is sent to the payment endpoint in payOK, so the grades listed here
        // and the payment share one type.
        map.put("type","1");
        PostJsonRequest postJsonRequest = new PostJsonRequest("http://socialsecurity.example/api.php/public/dangci", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                mProgressDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    SheBaoDcBean bean = gson.fromJson(jsonObject.toString(), SheBaoDcBean.class);

                    if(jsonObject.getInt("code") == 200){
                        // The list is made visible on any 200. If bean.list is null, it shows no
                        // rows, because sbdclist was cleared when the list was last closed.
                        mLvContent.setVisibility(View.VISIBLE);
                        if(bean.list != null){
                           sbdclist.clear();
                           sbdclist.addAll(bean.list);
                           sbDcAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mProgressDialog.dismiss();
                showToast(volleyError.toString());
            }
        },map);
        mQueue.add(postJsonRequest);
    }
    public void payOK(){
        showDialog();
        Map<String,String> map = new HashMap<>();
        map.put("user_id",user_id);
        map.put("type","1");
        // dangci is the grade id taken from the tapped grade row, and contacts is the
        // insured-person id delivered through passdata.
        map.put("dangci",jfid);
        map.put("contacts",cbrxxid);
        Log.d("asd_map",map.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest("http://socialsecurity.example/api.php/public/zhifu", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                mProgressDialog.dismiss();
                try {
                    if(jsonObject.getInt("code") == 200){
                        // On 200 the reply must contain tn. A missing key throws, which is caught
                        // and printed, leaving this screen open with no message.
                        tn = jsonObject.getString("tn");
                        Intent intent = new Intent();
                        intent.setClass(SocialSecurityAndHealthCareActivity.this, UnionActivity.class);
                        intent.putExtra("tn",tn);
                        startActivity(intent);
                        // finish() removes this screen after UnionActivity starts.
                        finish();
                    }else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mProgressDialog.dismiss();
                showToast(volleyError.toString());
                Log.d("asd_error",volleyError.toString());
            }
        },map);
        mQueue.add(postJsonRequest);
    }
}
