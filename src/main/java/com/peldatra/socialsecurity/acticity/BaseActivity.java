/*
 * Base screen that prepares the private "SS" preferences with one shared editor and a started
 * Volley queue for subclasses, and shows one reusable progress dialog. Subclasses must call
 * super.onCreate first, because mPreferences, mEditor and mQueue stay null until it runs.
 */
package com.peldatra.socialsecurity.acticity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.peldatra.socialsecurity.R;

/**
 * Shared parts of every screen: the "SS" preferences, a started request queue, one reusable
 * progress dialog, and short toasts.
 */
public class BaseActivity extends FragmentActivity {
    public SharedPreferences mPreferences;
    public SharedPreferences.Editor mEditor;
    protected RequestQueue mQueue;
    public ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferences = getSharedPreferences("SS", Context.MODE_PRIVATE);
        // One editor is kept for the screen's life, so edits made through mEditor take effect only
        // after commit or apply.
        mEditor = mPreferences.edit();
        // newRequestQueue starts the queue.
        mQueue = Volley.newRequestQueue(this);
    }

    public RequestQueue getmQueue() {
        return mQueue;
    }

    public void showDialog() {
        // The dialog is created on first use and reused after that. Nothing here dismisses it;
        // callers must close mProgressDialog themselves.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // The custom layout is set only after show(), because the dialog builds its own layout
        // when first shown and would replace one set earlier.
        mProgressDialog.setContentView(R.layout.my_progressbar_img);
    }

    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
}
