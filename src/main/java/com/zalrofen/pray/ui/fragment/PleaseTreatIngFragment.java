/*
 * Shows the records returned by InfoSource.pleaseCureImg for the current user in a list. onAttach
 * keeps the Activity, and onViewCreated builds the load-status helper, reads the user and calls
 * load(). onResume calls load() again, so the request runs when the view first appears and on
 * every return. The first non-empty response creates the adapter and later ones swap its data; an
 * empty or failed response switches the status view instead.
 */
package com.zalrofen.pray.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.PleaseCureList;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.PleaseTreatAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PleaseTreatIngFragment extends BaseFragment{
    private Activity context;
    @ViewInject(R.id.list_history)
    private ListView historyList;
    private PleaseTreatAdapter adapter;
    private UserInfo info;
    private LoadStatusUtil loadStatus;
    /**
     * Never assigned in this class, so every request sends the default value 0.
     */
    private int pageNum;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // load() skips the request while this is null, which is the case before the fragment is
        // first attached.
        context=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return onCreateView(inflater, R.layout.fragment_memorial_history);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(view);
    }

    private void initData(View view) {
        // Must run before load(), because both callbacks call loadStatus and would throw a
        // NullPointerException if it were still null.
        loadStatus=new LoadStatusUtil(view, historyList);
        info= UserInfo.getCurrentUserInfo(context);
        load();
    }
    private void load() {
        if (context!=null){
            InfoSource.getInstance(context).pleaseCureImg(info.getUser_id(), pageNum, new RequestListener<PleaseCureList>() {
                @Override
                public void onSuccess(PleaseCureList data) {
                    if (data!=null&&!ListUtils.isEmpty(data.getRecord())){
                        loadStatus.hidde();
                        // The adapter is built only once. Later responses, such as the one
                        // triggered from onResume, replace its records and redraw the list.
                        if (adapter==null){
                            adapter=new PleaseTreatAdapter(data.getRecord(),context,"Ing");
                            historyList.setAdapter(adapter);
                        }else {
                            adapter.setDatas(data.getRecord());
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        // A null response and an empty record list are handled the same way, by
                        // showing the empty-state message.
                        loadStatus.nodata(R.string.no_data);
                    }
                }
                @Override
                public void onFailure(HttpException error, String msg) {
                    // There are three outcomes. No exception but a message shows that message with
                    // the no-network state. Exception code 0 is reported as a network error. Any
                    // other failure that has a message shows the no-data state with that text. An
                    // exception with a nonzero code and no message changes nothing on screen.
                    if (error==null&&!StringUtil.isNullOrEmpty(msg)){
                        MyToast.showToast(context, msg);
                        loadStatus.nonetwork();
                    }else {
                        if (error!=null&&error.getExceptionCode()==0){
                            MyToast.showToast(context, "网络异常");
                            loadStatus.nonetwork();
                        }else if (!StringUtil.isNullOrEmpty(msg)){
                            MyToast.showToast(context, msg);
                            loadStatus.nodata(msg);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, which comes right after onViewCreated.
        load();
    }
}
