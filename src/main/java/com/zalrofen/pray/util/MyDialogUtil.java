/*
 * A reusable message dialog with OK and No buttons, finished by subclasses that implement the
 * setOk and setNo callbacks. Construction inflates R.layout.mydialog and wires both buttons; a
 * click first marks its button selected, then passes the dialog and view to the subclass callback.
 * Nothing in this class dismisses the dialog, so the callbacks decide when it closes. The initData
 * overloads fill the texts from strings or resource ids, and the shorter forms hide the title, the
 * No button and the matching line views to give single-button layouts.
 */
package com.zalrofen.pray.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalrofen.pray.R;

public abstract class MyDialogUtil extends Dialog {
    private TextView title;//标题
    /**
     * Hidden together with the title in the title-less layouts.
     */
    private View topLine;
    /**
     * Hidden together with the No button in the single-button layouts.
     */
    private View bottomLine;

    private TextView content;//内容
    private TextView ok;//确定
    private TextView no;//取消
    /**
     * Caller-owned value kept only for getTag; the dialog itself never reads it.
     */
    private Object tag;

    public TextView getTitle() {
        return title;
    }

    public TextView getContent() {
        return content;
    }

    public TextView getOk() {
        return ok;
    }

    public TextView getNo() {
        return no;
    }

    /**
     * Applies the R.style.myDialog theme; initUI runs after super so the window exists for the
     * feature request and the content view.
     */
    public MyDialogUtil(Context context) {
        super(context, R.style.myDialog);
        initUI();
    }

    /**
     * Unlike the public constructor, this one keeps the platform's default dialog theme and lets
     * the caller set cancelability and a cancel listener.
     */
    protected MyDialogUtil(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initUI();
    }

    private void initUI() {
        // The no-title feature must be requested before setContentView, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mydialog);

        title = (TextView) findViewById(R.id.dialog_title);
        content = (TextView) findViewById(R.id.dialog_content);
        ok = (TextView) findViewById(R.id.dialog_ok);
        no = (TextView) findViewById(R.id.dialog_no);
        bottomLine = findViewById(R.id.bottom_line);
        topLine = findViewById(R.id.top_line);

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selection is set before the callback, so the subclass sees the pressed
                // button already highlighted.
                setSelected(okOrNo.OK);
                setOk(MyDialogUtil.this, v);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setSelected(okOrNo.NO);
                setNo(MyDialogUtil.this, v);
            }
        });
    }

    /**
     * Keeps exactly one button selected. The parameter shares its name with the enum, so okOrNo.NO
     * is a static constant access that works even if the argument is null, in which case OK ends
     * up selected.
     */
    public MyDialogUtil setSelected(okOrNo okOrNo) {
        if (okOrNo == okOrNo.NO) {
            no.setSelected(true);
            ok.setSelected(false);
        } else {
            no.setSelected(false);
            ok.setSelected(true);
        }
        return this;
    }

    public enum okOrNo {
        OK, NO
    }

    public MyDialogUtil initData(String title, String content, String ok,
                                 String no) {
        this.title.setText(title);
        this.content.setText(content);
        this.ok.setText(ok);
        this.no.setText(no);
        return this;
    }

    /**
     * Title-less form: hides the title and its top line but keeps both buttons.
     */
    public MyDialogUtil initData1(String content, String ok,
                                  String no) {
        this.title.setVisibility(View.GONE);
        this.topLine.setVisibility(View.GONE);
        this.content.setText(content);
        this.ok.setText(ok);
        this.no.setText(no);
        return this;
    }

    /**
     * Single-button form: selects OK, hides No and the bottom line, and gives OK the single-button
     * background selector.
     */
    public MyDialogUtil initData(String title, String content, String ok) {
        this.title.setText(title);
        this.content.setText(content);
        this.ok.setText(ok);
        this.ok.setSelected(true);
        this.no.setVisibility(View.GONE);
        this.bottomLine.setVisibility(View.GONE);
        this.ok.setBackgroundResource(R.drawable.bg_default_dialog_btn_selector);
        return this;
    }

    /**
     * Like the three-argument form, but also hides the title and top line, leaving only the
     * message and OK.
     */
    public MyDialogUtil initData(String content, String ok) {
        this.content.setText(content);
        this.ok.setText(ok);
        this.ok.setSelected(true);
        this.no.setVisibility(View.GONE);
        this.title.setVisibility(View.GONE);
        this.topLine.setVisibility(View.GONE);
        this.bottomLine.setVisibility(View.GONE);
        this.ok.setBackgroundResource(R.drawable.bg_default_dialog_btn_selector);
        return this;
    }

    /**
     * Takes string resource ids, which TextView.setText(int) resolves, so each must be a valid
     * string id.
     */
    public MyDialogUtil initData(int title, int content, int ok,
                                 int no) {
        this.title.setText(title);
        this.content.setText(content);
        this.ok.setText(ok);
        this.no.setText(no);
        return this;
    }

    public MyDialogUtil initData(int title, int content, int ok) {
        this.title.setText(title);
        this.content.setText(content);
        this.ok.setText(ok);
        this.ok.setSelected(true);
        this.no.setVisibility(View.GONE);
        this.bottomLine.setVisibility(View.GONE);
        this.ok.setBackgroundResource(R.drawable.bg_default_dialog_btn_selector);
        return this;
    }

    public MyDialogUtil initData(int content, int ok) {
        this.content.setText(content);
        this.ok.setText(ok);
        this.ok.setSelected(true);
        this.no.setVisibility(View.GONE);
        this.title.setVisibility(View.GONE);
        this.topLine.setVisibility(View.GONE);
        this.bottomLine.setVisibility(View.GONE);
        this.ok.setBackgroundResource(R.drawable.bg_default_dialog_btn_selector);
        return this;
    }

    /**
     * Replaces only the field's reference: the new view is not placed in the layout and gets no
     * click listener, but later text setters write to it.
     */
    public Dialog setTitleTxt(TextView title) {
        this.title = title;
        return this;
    }

    public Dialog setContent(TextView content) {
        this.content = content;
        return this;
    }

    public Dialog setOk(TextView ok) {
        this.ok = ok;
        return this;
    }

    public Dialog setNo(TextView no) {
        this.no = no;
        return this;
    }
    /**
     * Writes into whatever TextView the title field currently references.
     */
    public Dialog setTitleTxt(int resid) {
        this.title.setText(resid);
        return this;
    }

    public Dialog setContent(int resid) {
        this.content.setText(resid);
        return this;
    }

    public Dialog setOk(int resid) {
        this.ok.setText(resid);
        return this;
    }

    public Dialog setNo(int resid) {
        this.no.setText(resid);
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Called on an OK click after setSelected(OK), with this dialog and the clicked view.
     */
    public abstract void setOk(Dialog dialog, View v);

    /**
     * Called on a No click after setSelected(NO), with this dialog and the clicked view.
     */
    public abstract void setNo(Dialog dialog, View v);
}
