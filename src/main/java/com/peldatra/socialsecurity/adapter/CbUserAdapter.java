/*
 * Lists insured persons as rows showing name, town|street, phone, card, a radio button and edit
 * and delete actions. The context must be a SocialSecurityAndHealthCareActivity, because clicks
 * cast it to that type. A radio click records the row's fields, passes them to the activity and
 * may open the payment details screen. Edit opens AddPeopleActivity with the row's fields as
 * extras. Delete posts the id and removes the row once the server replies with code 200. Checked
 * state lives in states and is read back each time a row is bound.
 */
package com.peldatra.socialsecurity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.acticity.AddPeopleActivity;
import com.peldatra.socialsecurity.acticity.PaySostdDetailsActivity;
import com.peldatra.socialsecurity.acticity.SocialSecurityAndHealthCareActivity;
import com.peldatra.socialsecurity.bean.CbUserBeanInfo;
import com.peldatra.socialsecurity.utls.PostJsonRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CbUserAdapter extends BaseAdapter {

    Context context;
    List<CbUserBeanInfo> list;
    LayoutInflater inflater;
    private ProgressDialog progressDialog;
    /**
     * id, cardid, jilu and is_pay hold the fields of the row whose radio button was clicked last.
     */
    public String id;
    public String cardid;
    public String jilu;
    public String is_pay;
    /**
     * Checked state per row, keyed by the row's id, so it stays with its person when rows above
     * are removed. After a click, at most the clicked row holds true.
     */
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    /**
     * The list is kept by reference, so rows that Delete removes also leave the caller's list.
     */
    public CbUserAdapter(Context context, List<CbUserBeanInfo> list) {
        this.context = context;
        this.list = list;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    int position=0;
    public void selected(int pos) {
        this.position=pos;
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        ViewHloder mViewHloder;
        if (convertView == null) {
            mViewHloder = new ViewHloder();
            convertView = inflater.inflate(R.layout.cbuseradapter, null);

            mViewHloder.itemtextviewname = (TextView) convertView.findViewById(R.id.se_bao_name);
            mViewHloder.itemtextviewdz = (TextView) convertView.findViewById(R.id.se_bao_dizhi);
            mViewHloder.itemtextviewphone = (TextView) convertView.findViewById(R.id.se_bao_phone);
            mViewHloder.itemtextviewsfz = (TextView) convertView.findViewById(R.id.se_bao_sfz);
            mViewHloder.itemtextviewedit = (TextView) convertView.findViewById(R.id.se_bao_edit);
            mViewHloder.itemtextviewdelete = (TextView) convertView.findViewById(R.id.se_bao_delete);
            mViewHloder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linerlayout_cbuseradapter);
            convertView.setTag(mViewHloder);
        } else {
            mViewHloder = (ViewHloder) convertView.getTag();
        }


        // The radio is looked up on every bind rather than cached at inflation, and it overwrites
        // the holder's field. The final local lets the click listener read the checked state of
        // this exact row.
        final RadioButton radio=(RadioButton) convertView.findViewById(R.id.radio_btn);
        mViewHloder.radioButton= radio;


        // Each null field is set to "" so a recycled row never shows an earlier person's text.
        if (list.get(pos).name != null) {
            mViewHloder.itemtextviewname.setText(list.get(pos).name);
        } else {
            mViewHloder.itemtextviewname.setText("");
        }
        if (list.get(pos).townname != null) {
            // Only townname is checked, so a null streetname is joined as the text "null" by Java
            // string concatenation.
            mViewHloder.itemtextviewdz.setText(list.get(pos).townname + "|" + list.get(pos).streetname);
        } else {
            mViewHloder.itemtextviewdz.setText("");
        }
        if (list.get(pos).phone != null) {
            mViewHloder.itemtextviewphone.setText(list.get(pos).phone);
        } else {
            mViewHloder.itemtextviewphone.setText("");
        }
        if (list.get(pos).card != null) {
            mViewHloder.itemtextviewsfz.setText(list.get(pos).card);
        } else {
            mViewHloder.itemtextviewsfz.setText("");
        }


//        在这里针对radiobutton设置不同的监听事件，然后，在其他方法里面实现相应的逻辑
        mViewHloder.radioButton.setOnClickListener(new View.OnClickListener(){


            // A new listener is set on every bind and captures pos, so the click acts on the row
            // the view shows at that moment.
            @Override
            public void onClick(View v) {

                // All known ids are reset before the clicked one is stored, which leaves at most
                // one true entry. Ids of rows never bound are absent and later read as false.
                for (String key : states.keySet()) {
                    states.put(key, false);
                }
                // A RadioButton stays checked when it is clicked while already checked, so
                // clicking the selected row again keeps it true.
                states.put(list.get(pos).id, radio.isChecked());

                // The row's fields are copied into the public fields before they are handed to the
                // activity, in the order id, card, jilu, is_pay.
                id = list.get(pos).id;
                cardid = list.get(pos).card;
                jilu = list.get(pos).jilu;
                is_pay=list.get(pos).is_pay;
                ((SocialSecurityAndHealthCareActivity)context).passdata(id);
                ((SocialSecurityAndHealthCareActivity)context).passdatacard(cardid);
                ((SocialSecurityAndHealthCareActivity)context).passdatajilu(jilu);
                ((SocialSecurityAndHealthCareActivity)context).passdataispay(is_pay);

                // Only jilu "1" opens PaySostdDetailsActivity with the card and finishes the
                // current activity. jilu "0" does nothing more than the selection above.
                if(jilu.equals("1")){
                    Intent intent = new Intent();
                    intent.setClass(context, PaySostdDetailsActivity.class);
                    intent.putExtra("card", cardid);
                    context.startActivity(intent);
                    ((SocialSecurityAndHealthCareActivity)context).finish();//关闭一下，不然点击返回的时候还会回到这一个界面
                }else if(jilu.equals("0")){

                }

                // The redraw makes every visible row re-read states, so the previously checked
                // radio is cleared.
                notifyDataSetChanged();

            }
        });
        // A missing or false entry is stored back as false, so every row that has been shown gets
        // a key. For example, after a click on the row with id "7", rebinding gives that row true
        // and all others false.
        boolean res=false;
        if(states.get(list.get(pos).id)== null || states.get(list.get(pos).id)== false){
            res=false;
            states.put(list.get(pos).id, false);
        }
        else
        {
            res = true;
        }
        mViewHloder.radioButton.setChecked(res);


        // The position is stored in the tag and read back on click. The listener is reset on each
        // bind, so the tag always matches the row now shown.
        mViewHloder.itemtextviewdelete.setTag(pos);
        mViewHloder.itemtextviewdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                Delete(list.get(pos).id);
            }
        });
        mViewHloder.itemtextviewedit.setTag(pos);
        mViewHloder.itemtextviewedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // The row's fields go out as extras; categoryid is sent under "category_id" and
                // street under "xccode".
                Intent intent = new Intent();
                intent.setClass(context, AddPeopleActivity.class);
                intent.putExtra("id", list.get(pos).id);
                intent.putExtra("name", list.get(pos).name);
                intent.putExtra("card", list.get(pos).card);
                intent.putExtra("phone", list.get(pos).phone);
                intent.putExtra("category_id", list.get(pos).categoryid);
                intent.putExtra("categoryname", list.get(pos).categoryname);
                intent.putExtra("townname", list.get(pos).townname);
                intent.putExtra("streetname", list.get(pos).streetname);
                intent.putExtra("towncode", list.get(pos).towncode);
                intent.putExtra("xccode", list.get(pos).street);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Posts the id to canbao_del through the activity's request queue. On code 200 the row with
     * that id is removed and the list redrawn. Any other code shows the server's msg, and a network
     * error shows the error text.
     */
    public void Delete(final String id) {

        // The context is cast once, and both the toasts and the request queue come from that
        // activity.
        final SocialSecurityAndHealthCareActivity socialSecurityAndHealthCareActivity = ((SocialSecurityAndHealthCareActivity) context);
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // The map holds the single parameter "id" and is handed to PostJsonRequest with the URL
        // and both listeners.
        PostJsonRequest postJsonRequest = new PostJsonRequest("http://api.example/api.php/public/canbao_del", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("asd", response.toString());
                    if (response.getInt("code") == 200) {
                        // The row is found by the id that was sent, as rows may have moved meanwhile.
                        for (int i = 0; i < list.size(); i++) {
                            if (id.equals(list.get(i).id)) {
                                list.remove(i);
                                break;
                            }
                        }
                        // The list is redrawn after the removal. The success branch and the
                        // failure branch both show the server's msg.
                        notifyDataSetChanged();
                        socialSecurityAndHealthCareActivity.showToast(response.getString("msg"));
                    } else {
                        socialSecurityAndHealthCareActivity.showToast(response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                socialSecurityAndHealthCareActivity.showToast(volleyError.toString());
            }
        }, map);
        socialSecurityAndHealthCareActivity.getmQueue().add(postJsonRequest);
    }

    /**
     * Caches the row's views, found once per inflated row. radioButton is overwritten on every
     * bind.
     */
    public class ViewHloder {
        TextView itemtextviewname;
        TextView itemtextviewdz;
        TextView itemtextviewphone;
        TextView itemtextviewsfz;
        TextView itemtextviewdelete;
        TextView itemtextviewedit;
        RadioButton radioButton;
        LinearLayout linearLayout;

    }
}
