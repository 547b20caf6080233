/*
 * Shows six choices and opens RebornEditActivity for the one tapped, passing the choice's number
 * as rebornType along with sm_id from the launching intent. Every extra this activity was started
 * with is copied into the new intent as well. Back closes the screen.
 */
package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 往生 activity
 */
public class RebornActivity extends BaseActivity {

    @ViewInject(R.id.bar_title)
    private TextView title;

    /**
     * Read from the launching intent in initUI; it is null when the launcher sent none, and it is
     * passed on unchanged.
     */
    private String sm_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this, R.layout.activity_reborn, R.layout.bar_default, R.color.bg_main);
        initUI();
    }

    private void initUI() {
        title.setText("往生莲位");
        sm_id = getIntent().getStringExtra("sm_id");
    }

    @OnClick({R.id.bar_back, R.id.reborn_item1, R.id.reborn_item2, R.id.reborn_item3, R.id.reborn_item4, R.id.reborn_item5,
            R.id.reborn_item6})
    private void onClick(View view) {
        Intent intent = new Intent(RebornActivity.this, RebornEditActivity.class);
        // The intent and its flag are built on every tap, before the case is chosen, so the back
        // case builds one it never uses.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The incoming extras are added after rebornType and sm_id, so any incoming extra with the
        // same key overwrites them. Example: if the activity was launched with rebornType 9,
        // tapping item 2 still sends 9.
        Bundle bundle = getIntent().getExtras();
        switch (view.getId()) {
            // The six item cases differ only in the rebornType value: item N sends N, from 1 to 6.
            case R.id.reborn_item1:
                intent.putExtra("rebornType", 1);
                intent.putExtra("sm_id", sm_id);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                break;
            case R.id.reborn_item2:
                intent.putExtra("rebornType", 2);
                intent.putExtra("sm_id", sm_id);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                break;
            case R.id.reborn_item3:
                intent.putExtra("rebornType", 3);
                intent.putExtra("sm_id", sm_id);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                break;
            case R.id.reborn_item4:
                intent.putExtra("rebornType", 4);
                intent.putExtra("sm_id", sm_id);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                break;
            case R.id.reborn_item5:
                intent.putExtra("rebornType", 5);
                intent.putExtra("sm_id", sm_id);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                break;
            case R.id.reborn_item6:
                intent.putExtra("rebornType", 6);
                intent.putExtra("sm_id", sm_id);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                break;
            case R.id.bar_back:
                finish();
                break;
        }
    }
}
