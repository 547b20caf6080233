/*
 * Shows one drawable in a no-title dialog whose image view has a fixed tall 131:385 shape. The
 * size is worked out once in the constructor from the screen size, and show(int) sets the image
 * before displaying it.
 */
package com.zalrofen.pray.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrofen.pray.R;
import com.lidroid.xutils.myutils.PhoneUtil;

public class PreviewDialog extends Dialog {
    private ImageView img;

    public PreviewDialog(Context context) {
        super(context, R.style.myDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(context,
                R.layout.dialog_preview, null);
        img = (ImageView) contentView.findViewById(R.id.img);

        // keep the 131:385 aspect ratio within the screen
        int h = PhoneUtil.getScreenHeight(context) * 2 / 3;
        // Example: a screen height of 1920 gives h = 1280 and w = 1280 * 131 / 385 = 435 after
        // integer truncation.
        int w = h * 131 / 385;
        // Only when that width does not fit is the width taken as two thirds of the screen width,
        // with the height derived from it.
        if (w > PhoneUtil.getScreenWidth(context)) {
            w = PhoneUtil.getScreenWidth(context) * 2 / 3;
            h = w * 385 / 131;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                w, h
        );
        // Layout margins are raw pixels, not density-independent units.
        params.leftMargin = 20;
        params.topMargin = 20;
        params.rightMargin = 20;
        params.bottomMargin = 20;
        img.setLayoutParams(params);
        setContentView(contentView);
    }

    /**
     * img is a drawable resource id; it shadows the field, hence this.img.
     */
    public void show(int img) {
        this.img.setImageResource(img);
        super.show();
    }
}
