/*
 * Base for the app's fragments. onCreateView opens the private "SS" preferences and an editor,
 * ShowDialog shows a reusable non-cancelable progress dialog, open binds a click that starts an
 * activity, and ShowToast shows a short toast. A subclass that overrides onCreateView without
 * calling super, as AnnouncementFragment does, leaves mPreferences and mEditor null.
 */
package com.peldatra.socialsecurity.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.peldatra.socialsecurity.R;

public class BaseFragment extends Fragment {
    public SharedPreferences mPreferences;
    public ProgressDialog mProgressDialog;
    public SharedPreferences.Editor mEditor;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mPreferences = getActivity().getSharedPreferences("SS", Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    public void ShowDialog() {
        // The dialog is created on the first call and reused on later ones.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
        }
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // Called after show(), so the custom layout replaces the dialog's default content.
        mProgressDialog.setContentView(R.layout.my_progressbar_img);
    }

    /**
     * 点击view中id对应的控件时打开cls
     */
    public void open(View view, int id, final Class<?> cls) {
        // The id must exist in view, since findViewById returns null otherwise and
        // setOnClickListener would then fail.
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), cls);
                startActivity(intent);
            }
        });
    }

    public void ShowToast(String str)
    {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }
}
