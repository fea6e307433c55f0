/*
 * Lists people (CbUserBeanInfo) with a radio button for single selection and edit and delete
 * actions on each row. The states map, keyed by person id, records which row is checked. A radio
 * click clears every entry, marks the clicked id, copies that row's id, card, jilu and is_pay into
 * public fields and passes them to the hosting YiBaoActivity. It then refreshes the list so
 * getView redraws every button from the map. Edit opens AddPeopleActivity with the row's data.
 * Delete posts the id through the activity's Volley queue. The context must be a YiBaoActivity for
 * selection and delete to work.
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
import com.peldatra.socialsecurity.acticity.YiBaoActivity;
import com.peldatra.socialsecurity.bean.CbUserBeanInfo;
import com.peldatra.socialsecurity.utls.PostJsonRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YbUserAdapter extends BaseAdapter {
  Context context;
  List<CbUserBeanInfo> list;
  LayoutInflater inflater;
  /**
   * Selection is stored by person id rather than by position, and an id with no entry in the map
   * counts as unchecked.
   */
  HashMap<String, Boolean> states = new HashMap<String, Boolean>();
  int position = 0;

  public YbUserAdapter(Context context, List<CbUserBeanInfo> list) {
    this.context = context;
    this.list = list;
    inflater = LayoutInflater.from(context);
  }

  @Override public int getCount() {
    return list.size();
  }

  public void selected(int position) {
    this.position = position;
  }

  @Override public Object getItem(int position) {
    return list.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(final int pos, View view, ViewGroup parent) {
    final ViewHloder mViewHloder;
    if (view == null) {
      mViewHloder = new ViewHloder();
      view = inflater.inflate(R.layout.cbuseradapter, null);
      mViewHloder.itemtextviewname = (TextView) view.findViewById(R.id.se_bao_name);
      mViewHloder.itemtextviewdz = (TextView) view.findViewById(R.id.se_bao_dizhi);
      mViewHloder.itemtextviewphone = (TextView) view.findViewById(R.id.se_bao_phone);
      mViewHloder.itemtextviewsfz = (TextView) view.findViewById(R.id.se_bao_sfz);
      mViewHloder.itemtextviewedit = (TextView) view.findViewById(R.id.se_bao_edit);
      mViewHloder.itemtextviewdelete = (TextView) view.findViewById(R.id.se_bao_delete);
      mViewHloder.linearLayout = (LinearLayout) view.findViewById(R.id.linerlayout_cbuseradapter);
      view.setTag(mViewHloder);
    } else {
      mViewHloder = (ViewHloder) view.getTag();
    }

    // The radio button is looked up on every call instead of being cached, then stored in the
    // holder so the listener below acts on this row's button.
    final RadioButton radio = (RadioButton) view.findViewById(R.id.radio_btn);
    mViewHloder.radioButton = radio;
    // Each text view is cleared when its field is null, so a recycled row does not keep the
    // previous person's text. The address reads townname|streetname whenever townname is set.
    if (list.get(pos).name != null) mViewHloder.itemtextviewname.setText(list.get(pos).name);
    else mViewHloder.itemtextviewname.setText("");
    if (list.get(pos).townname != null) {
      mViewHloder.itemtextviewdz.setText(list.get(pos).townname +"|"
          +list.get(pos).streetname);
    } else {
      mViewHloder.itemtextviewdz.setText("");
    }
    if (list.get(pos).phone != null) mViewHloder.itemtextviewphone.setText(list.get(pos).phone);
    else mViewHloder.itemtextviewphone.setText("");
    if (list.get(pos).card != null) mViewHloder.itemtextviewsfz.setText(list.get(pos).card);
    else mViewHloder.itemtextviewsfz.setText("");
    mViewHloder.radioButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        // Resetting every known id to false first means at most one id is true at a time, which
        // gives single selection across rows.
        for (String key : states.keySet()) {
          states.put(key, false);
        }

        // This records the button's state after the click. Clicking a RadioButton checks it and
        // never unchecks it, so the value is normally true.
        states.put(list.get(pos).id, radio.isChecked());

        id = list.get(pos).id;
        cardid = list.get(pos).card;
        jilu = list.get(pos).jilu;
        is_pay = list.get(pos).is_pay;

        ((YiBaoActivity) context).passdata(id);
        ((YiBaoActivity) context).passdatacard(cardid);
        ((YiBaoActivity) context).passdatajilu(jilu);
        ((YiBaoActivity) context).passdataispay(is_pay);

        // Redrawing every visible row lets the other buttons pick up their false state from the
        // map.
        YbUserAdapter.this.notifyDataSetChanged();
      }
    });
    boolean res = true;
    // An id seen for the first time is recorded as false, so the reset loop in a later radio click
    // covers it too.
    if (states.get(list.get(pos).id) == null || states.get(list.get(pos).id) == false) {
      res = false;
      states.put(list.get(pos).id, false);
    }
    mViewHloder.radioButton.setChecked(res);
    // The row position is kept in the view's tag and read back when the click happens, because the
    // same view is reused for different rows.
    mViewHloder.itemtextviewdelete.setTag(pos);
    mViewHloder.itemtextviewdelete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        int pos = (int) v.getTag();
        Delete(list.get(pos).id);
      }
    });
    mViewHloder.itemtextviewedit.setTag(pos);
    mViewHloder.itemtextviewedit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        int pos = (int) v.getTag();
        Intent intent = new Intent();
        intent.setClass(context, AddPeopleActivity.class);
        // Every field is sent as an extra so AddPeopleActivity can fill in its form. The street
        // code goes under the key xccode.
        intent.putExtra("id", list.get(pos).id);
        intent.putExtra("name", list.get(pos).name);
        intent.putExtra("card", list.get(pos).card);
        intent.putExtra("phone", list.get(pos).phone);
        intent.putExtra("category_id",list.get(pos).categoryid);
        intent.putExtra("categoryname",list.get(pos).categoryname);
        intent.putExtra("townname",list.get(pos).townname);
        intent.putExtra("streetname",list.get(pos).streetname);
        intent.putExtra("towncode",list.get(pos).towncode);
        intent.putExtra("xccode",list.get(pos).street);
        context.startActivity(intent);
      }
    });
    return view;
  }

  public String id;
  public String cardid;
  public String jilu;
  public String is_pay;
  private ProgressDialog progressDialog;

  public class ViewHloder {
    LinearLayout linearLayout;
    TextView itemtextviewname;
    TextView itemtextviewdz;
    TextView itemtextviewphone;
    TextView itemtextviewsfz;
    TextView itemtextviewedit;
    TextView itemtextviewdelete;
    RadioButton radioButton;
  }

  ///删除
  public void Delete(final String id) {
    // The context is cast here once, and the response callbacks later use this reference to show
    // toasts.
    final YiBaoActivity yiBaoActivity = (YiBaoActivity) context;
    Map<String, String> map = new HashMap<String, String>();
    map.put("id", id);
    PostJsonRequest postJsonRequest = new PostJsonRequest("http://api.example/api.php/public/canbao_del",
        new Response.Listener<JSONObject>() {
          @Override public void onResponse(JSONObject response) {
            try {
              Log.d("asd", response.toString());
              if (response.getInt("code") == 200) {
                // On code 200, only the first row whose id matches is removed, then the list is
                // refreshed. The server's msg is shown on success and on failure.
                for (int i = 0; i < list.size(); i++) {
                  if (id.equals(list.get(i).id)) {
                    list.remove(i);
                    break;
                  }
                }
                notifyDataSetChanged();
                yiBaoActivity.showToast(response.getString("msg"));
              } else {
                yiBaoActivity.showToast(response.getString("msg"));
              }
            } catch (JSONException e) {
              // A response without a code or msg field is only logged, and the list stays
              // unchanged.
              e.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        // Network and server errors are shown as the VolleyError text.
        yiBaoActivity.showToast(error.toString());
      }
    }, map);
    // The request runs on the activity's shared queue, so the list changes only when the response
    // arrives.
    yiBaoActivity.getmQueue().add(postJsonRequest);
  }
}
