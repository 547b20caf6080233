/*
 * Text field that offers stored contact names in a popup list. The ListView is built when the view
 * is constructed. setAllData loads every Contact row from the database, drops rows without a name,
 * binds the rest to a NameAdapter and opens the popup anchored to this field. Picking a row fills
 * the field with the name, stores the Contact as the view's tag and reports it to the DataListener
 * together with this view's id.
 */
package com.zalrofen.pray.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.Contact;
import com.zalrofen.pray.ui.adapter.NameAdapter;
import com.zalrofen.pray.util.MyDBUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.myutils.PhoneUtil;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.util.PopupwindowUtils;

import java.util.List;

/**
 * 自动补全
 */
@SuppressLint("ResourceAsColor")
public class NameEditText extends EditText{
    private DataListener listener;
    private ListView list;
    private NameAdapter adapter;
    /**
     * Field initialisers run before each constructor body, so initData always sees true and the
     * list is always created. Setting this to false later only stops setAllData.
     */
    private boolean autoComplete = true;
    private PopupWindow popu;
    public NameEditText(Context context) {
        super(context);
        initData();
    }
    public NameEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }
    public NameEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData();
    }

    private void initData() {
        if (autoComplete) {
            list = new ListView(getContext());
            // The integer division happens first: on a 1080-pixel-wide screen the list is 1080 / 9
            // * 4 = 480 pixels wide.
            list.setLayoutParams(new ViewGroup.LayoutParams(PhoneUtil.getScreenWidth(getContext()) / 9 * 4, ViewGroup.LayoutParams.WRAP_CONTENT));
            list.setOnItemClickListener(onItem);
        }
    }

    AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Expects the item_name view of each row to carry its Contact as a tag, set by the
            // adapter.
            Contact contact = (Contact) view.findViewById(R.id.item_name).getTag();
            setText(contact.getLx_name());
            setTag(contact);
            // Places the cursor at the end of the inserted name.
            setSelection(contact.getLx_name().length());
            if (listener != null) {
                // Passing getId() lets one listener tell several name fields apart.
                listener.getData(contact, getId());
                if (popu!=null&&popu.isShowing())
                    popu.dismiss();
            }
        }
    };
    public void setAllData(){
        if (autoComplete){
            List<Contact> datas = (List<Contact>) MyDBUtils.findAll(getContext(), Selector.from(Contact.class));
            // The emptiness check runs on the raw rows, before unnamed rows are dropped.
            if (!ListUtils.isEmpty(datas)){
                for (int i=0;i<datas.size();i++){
                    if (StringUtil.isNullOrEmpty(datas.get(i).getLx_name())){
                        // Stepping i back keeps the next element from being skipped after the list
                        // shifts. With [A, empty, B], removing index 1 moves B to index 1, and i
                        // returns to 0 so that B is checked next at index 1.
                        datas.remove(i);
                        i--;
                    }
                }
                LogUtils.e(datas.size());
                if (adapter==null){
                    adapter=new NameAdapter(getContext(),datas);
                }else adapter.setDatas(datas);
                list.setAdapter(adapter);
                // The popup handle is kept so that a selection can dismiss it.
                popu = PopupwindowUtils.showPopu(this, list, 1);
            }
        }
    }
    public void setDataListener(DataListener listener) {
        this.listener = listener;
    }
    public interface DataListener {
        public void getData(Contact data, int senderId);
    }

    public boolean isAutoComplete() {
        return autoComplete;
    }
    public void setAutoComplete(boolean autoComplete) {
        this.autoComplete = autoComplete;
    }
}
