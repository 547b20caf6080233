/*
 * Holds two int counts, sxwd and plwd, and can copy them into preferences once msg equals 1.
 */
package com.zalrofen.pray.entry;

import android.content.Context;

import com.lidroid.xutils.myutils.testutils.PreferencesUtils;

public class BasicNum extends BaseEntry {
    private int sxwd;
    private int plwd;

    //msg为1时 初始化basicNum
    public void initBasicNum(Context context) {
        // Any msg other than 1, including the default -1, writes nothing. Otherwise three keys are
        // written, the last being the sum: sxwd 3 and plwd 4 store 7 under "BasicNum".
        if (getMsg() == 1) {
            PreferencesUtils.putInt(context, "sxwd", sxwd);
            PreferencesUtils.putInt(context, "plwd", plwd);
            PreferencesUtils.putInt(context, "BasicNum", sxwd + plwd);
        }
    }

    public int getSxwd() {
        return sxwd;
    }

    public void setSxwd(int sxwd) {
        this.sxwd = sxwd;
    }

    public int getPlwd() {
        return plwd;
    }

    public void setPlwd(int plwd) {
        this.plwd = plwd;
    }

}
