/*
 * Shows the current user's in-progress tablet registrations in one list, fetched once when the
 * view is created. onAttach stores the host activity; onViewCreated builds the status helper over
 * the list, reads the user and calls load. The request's callback either fills the list, shows the
 * empty state, or reports a failure with a toast plus a network or no-data state.
 */
package com.zalrofen.pray.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.TabletRegisterList;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.MemorialRegistrationAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MemorialRegistrationFragment extends BaseFragment {

    private Activity context;
    private MemorialRegistrationAdapter adapter;
    private LoadStatusUtil loadStatus;
    private UserInfo info;
    /**
     * Never assigned here, so every request sends the int default of 0 as the page number.
     */
    private int pageNum;

    @ViewInject(R.id.list_registration)
    private ListView registrationList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, R.layout.fragment_memorial_registration);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(view);
    }

    private void initData(View view) {
        // Created before load so both callbacks can switch between the list and the loading, empty
        // or no-network views.
        loadStatus = new LoadStatusUtil(view, registrationList);
        info = UserInfo.getCurrentUserInfo(context);
        load();
    }

    private void load() {
        InfoSource.getInstance(context).tabletRegisterIngs(info.getUser_id(), pageNum, new RequestListener<TabletRegisterList>() {

            @Override
            public void onSuccess(TabletRegisterList data) {
                // A null response and an empty record list are handled alike: both end in the
                // no-data state.
                if (data != null && !ListUtils.isEmpty(data.getRecord())) {
                    loadStatus.hidde();
                    // The adapter is created on the first non-empty result; later results only
                    // replace its rows.
                    if (adapter == null) {
                        adapter = new MemorialRegistrationAdapter(data.getRecord(), context);
                        registrationList.setAdapter(adapter);
                    } else {
                        adapter.setDatas(data.getRecord());
                    }
                } else {
                    loadStatus.nodata(R.string.no_data);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A missing exception with a message gives the no-network state. An exception with
                // code 0 gets a generic network toast. Any other case with a message shows it as
                // no-data text. A nonzero code with an empty message changes nothing on screen.
                if (error == null && !StringUtil.isNullOrEmpty(msg)) {
                    MyToast.showToast(context, msg);
                    loadStatus.nonetwork();
                } else if (error != null && error.getExceptionCode() == 0) {
                    MyToast.showToast(context, "网络异常");
                    loadStatus.nonetwork();
                } else if (!StringUtil.isNullOrEmpty(msg)) {
                    MyToast.showToast(context, msg);
                    loadStatus.nodata(msg);
                }
            }
        });
    }
}
