/*
 * Starts UnityPlayerActivity without a transition animation, forwarding any extras from its own
 * launch intent.
 */
package com.xl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class UnityPlayerAppCompatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        //启动时不播放切换动画
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle extras = this.getIntent().getExtras();
        // getExtras returns null when the launch intent has no extras, so nothing is copied then.
        if ( extras != null ) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
