/*
 * Switches a screen between its content view and three overlay panels (loading, no network and no
 * data), which are looked up by resource id from an Activity or a root View. Each state method
 * shows one of these four views, hides the other three with INVISIBLE so they keep their layout
 * space, and records the state code in status. Any view that was not found stays null and is
 * skipped, so layouts lacking some panels still work. initUI only fills fields that are still
 * null, so a later call with another root adds missing views without replacing found ones.
 */
package com.lidroid.xutils.myutils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.R;

public class LoadStatusUtil
{
    /**
     * These values match the codes stored in status and accepted by setStatus.
     */
    public final static int HIDDE = 0;
    public final static int LOADING = 1;
    public final static int NODATA = 2;
    public final static int NONETWORK = 3;
    
    private View listView;
    private LinearLayout loading_layout, nonetwork_layout, nodata_layout;
    private TextView loading_txt, nonetwork_txt, nodata_txt;
    
    /**
     * -1 means no state method has set a code yet; it matches none of the four constants.
     */
    private int status = -1;
    
    /**
     * Returns the no-network panel found during init, or null when the layout has none.
     */
    public LinearLayout getNonetwork_layout()
    {
        return nonetwork_layout;
    }
    
    /**
     * listView may be null; the state methods then only toggle the panels.
     */
    public LoadStatusUtil(Activity a, View listView)
    {
        this.listView = listView;
        initUI(a);
    }
    
    public LoadStatusUtil(View view, View listView)
    {
        this.listView = listView;
        initUI(view);
    }
    
    public void initUI(Activity a)
    {
        // Each lookup runs only while its field is null, so repeated calls never replace a view
        // already found.
        if (loading_layout == null)
        {
            loading_layout = (LinearLayout)a.findViewById(R.id.loading_layout);
        }
        
        if (nonetwork_layout == null)
        {
            nonetwork_layout = (LinearLayout)a.findViewById(R.id.nonetwork_layout);
        }
        
        if (nodata_layout == null)
        {
            nodata_layout = (LinearLayout)a.findViewById(R.id.nodata_layout);
            // The no-data panel's first child is hidden once, when the panel is first found; its
            // other children keep their layout visibility.
            if (nodata_layout != null && nodata_layout.getChildAt(0) != null)
            {
                nodata_layout.getChildAt(0).setVisibility(View.GONE);
            }
        }
        
        if (loading_txt == null)
        {
            loading_txt = (TextView)a.findViewById(R.id.txt_loading);
        }
        
        if (nonetwork_txt == null)
        {
            nonetwork_txt = (TextView)a.findViewById(R.id.txt_nonetwork);
        }
        
        if (nodata_txt == null)
        {
            nodata_txt = (TextView)a.findViewById(R.id.txt_nodata);
        }
    }
    
    public void initUI(View v)
    {
        // Searches only the subtree under v, with the same fill-only-null rule and the same
        // first-child hiding as initUI(Activity).
        if (loading_layout == null)
        {
            loading_layout = (LinearLayout)v.findViewById(R.id.loading_layout);
        }
        
        if (nonetwork_layout == null)
        {
            nonetwork_layout = (LinearLayout)v.findViewById(R.id.nonetwork_layout);
        }
        
        if (nodata_layout == null)
        {
            nodata_layout = (LinearLayout)v.findViewById(R.id.nodata_layout);
            if (nodata_layout != null && nodata_layout.getChildAt(0) != null)
            {
                nodata_layout.getChildAt(0).setVisibility(View.GONE);
            }
        }
        
        if (loading_txt == null)
        {
            loading_txt = (TextView)v.findViewById(R.id.txt_loading);
        }
        
        if (nonetwork_txt == null)
        {
            nonetwork_txt = (TextView)v.findViewById(R.id.txt_nonetwork);
        }
        
        if (nodata_txt == null)
        {
            nodata_txt = (TextView)v.findViewById(R.id.txt_nodata);
        }
    }
    
    public void loading(String... str)
    {
        // Only the first argument is used; with no arguments the current loading text is kept.
        if (loading_txt != null && str != null && str.length > 0)
        {
            loading_txt.setText(str[0]);
        }
        
        if (listView != null)
        {
            // The content is made INVISIBLE rather than GONE, so it keeps its place in the layout.
            listView.setVisibility(View.INVISIBLE);
        }
        
        if (loading_layout != null)
        {
            loading_layout.setVisibility(View.VISIBLE);
        }
        
        if (nonetwork_layout != null)
        {
            nonetwork_layout.setVisibility(View.INVISIBLE);
        }
        
        if (nodata_layout != null)
        {
            nodata_layout.setVisibility(View.INVISIBLE);
        }
        status = LOADING;
    }
    
    public void nodata(Object... str)
    {
        // Without the no-data text view, the whole call does nothing, and status is not updated.
        if (nodata_txt != null)
        {
            
            if (str != null && str.length > 0)
            {
                // A non-empty String replaces the text, and an Integer is passed to setText(int)
                // as a string resource id. Any other type, or an empty string, leaves the current
                // text.
                if (str[0] instanceof String
                    && !StringUtil.isNullOrEmpty(str[0] + ""))
                {
                    nodata_txt.setText(str[0] + "");
                }
                if (str[0] instanceof Integer)
                {
                    nodata_txt.setText(((Integer)str[0]).intValue());
                }
            }
            
            if (listView != null)
            {
                listView.setVisibility(View.INVISIBLE);
            }
            
            if (loading_layout != null)
            {
                loading_layout.setVisibility(View.INVISIBLE);
            }
            
            if (nonetwork_layout != null)
            {
                nonetwork_layout.setVisibility(View.INVISIBLE);
            }
            
            if (nodata_layout != null)
            {
                nodata_layout.setVisibility(View.VISIBLE);
            }
            
            status = NODATA;
        }
    }
    
    public void nonetwork(String... str)
    {
        // As in loading, only str[0] is used and a call without arguments keeps the current text.
        if (nonetwork_txt != null && str != null && str.length > 0)
        {
            nonetwork_txt.setText(str[0]);
        }
        
        if (listView != null)
        {
            listView.setVisibility(View.INVISIBLE);
        }
        
        if (loading_layout != null)
        {
            loading_layout.setVisibility(View.INVISIBLE);
        }
        
        if (nonetwork_layout != null)
        {
            nonetwork_layout.setVisibility(View.VISIBLE);
        }
        
        if (nodata_layout != null)
        {
            nodata_layout.setVisibility(View.INVISIBLE);
        }
        status = NONETWORK;
    }
    
    /**
     * Shows the content and hides all three panels; status becomes HIDDE (0).
     */
    public void hidde()
    {
        if (listView != null)
        {
            listView.setVisibility(View.VISIBLE);
        }
        
        if (loading_layout != null)
        {
            loading_layout.setVisibility(View.INVISIBLE);
        }
        
        if (nonetwork_layout != null)
        {
            nonetwork_layout.setVisibility(View.INVISIBLE);
        }
        
        if (nodata_layout != null)
        {
            nodata_layout.setVisibility(View.INVISIBLE);
        }
        status = HIDDE;
    }
    
    /**
     * States are switched with no arguments, so the panels keep their current texts. Unknown
     * values are ignored and status is left as it was.
     */
    public void setStatus(int state)
    {
        switch (state)
        {
            case HIDDE:
                hidde();
                break;
             
            case LOADING:
                loading();
                break;
            case NODATA:
                nodata();
                break;
            case NONETWORK:
                nonetwork();
                break;
            // Unknown codes land here, including the -1 that getStatus returns before any switch,
            // so setStatus(getStatus()) then does nothing.
            default:
                break;
        }
    }
    
    /**
     * Returns the last recorded code, or -1 if none was set; a nodata call without its text view
     * leaves the earlier value.
     */
    public int getStatus()
    {
        return status;
    }
    
}
