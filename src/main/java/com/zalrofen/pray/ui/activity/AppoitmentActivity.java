/*
 * Registration menu opened with an "sm_id" extra; each button opens the matching entry screen,
 * copying sm_id and every extra this screen was started with. Three buttons open
 * RebornEditActivity in a new task with rebornType 7, 8 or 9, one opens RebornActivity, and the
 * guide button opens GuideActivity with no extras.
 */
package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AppoitmentActivity extends BaseActivity {
    /**
     * Read once in onCreate from the launching intent and forwarded by every entry button.
     */
    private String sm_id;
    @ViewInject(R.id.bar_title)
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this, R.layout.activity_appoitment, R.layout.bar_default, R.color.bg_main);
        sm_id = getIntent().getStringExtra("sm_id");
        title.setText("登记牌位");
    }
    @OnClick({R.id.bar_back, R.id.appoitment_dear, R.id.appoitment_family, R.id.appoitment_reborn, R.id.appoitment_perdure, R.id.appoitment_guide})
    private void onClick(View view) {
        // Extras of the launching intent are added after the explicit values; Intent.putExtras
        // replaces equal keys, so an incoming "sm_id" or "rebornType" overrides the one put just
        // before.
        Bundle data = getIntent().getExtras();
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
            // The RebornEditActivity buttons differ only in their rebornType code: 7 here, 8 for
            // appoitment_dear and 9 for appoitment_family.
            case R.id.appoitment_perdure:
                Intent intent = new Intent(this, RebornEditActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("rebornType", 7);
                intent.putExtra("sm_id", sm_id);
                if (data != null)
                    intent.putExtras(data);
                startActivity(intent);
                break;
            case R.id.appoitment_dear:
                intent = new Intent(this, RebornEditActivity.class);
                intent.putExtra("rebornType", 8);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("sm_id", sm_id);
                if (data != null)
                    intent.putExtras(data);
                startActivity(intent);
                break;
            // Unlike the edit buttons, this one starts RebornActivity in the current task and
            // passes no rebornType.
            case R.id.appoitment_reborn:
                intent = new Intent(this, RebornActivity.class);
                intent.putExtra("sm_id", sm_id);
                if (data != null)
                    intent.putExtras(data);
                startActivity(intent);
                break;
            case R.id.appoitment_family:
                intent = new Intent(this, RebornEditActivity.class);
                intent.putExtra("rebornType", 9);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("sm_id", sm_id);
                if (data != null)
                    intent.putExtras(data);
                startActivity(intent);
                break;
            case R.id.appoitment_guide:
                startActivity(new Intent(this, GuideActivity.class));
                break;
            default:
        }
    }
}
