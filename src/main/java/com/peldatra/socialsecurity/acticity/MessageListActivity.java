/*
 * Shows the message list layout only; no data is loaded or bound.
 */
package com.peldatra.socialsecurity.acticity;

import android.os.Bundle;

import com.peldatra.socialsecurity.R;

public class MessageListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_messgae_morer_and_morer);
    }
}
