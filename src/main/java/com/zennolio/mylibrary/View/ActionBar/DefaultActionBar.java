/*
 * An action bar whose children come from an inflated layout with a title, a search button, a back
 * button and a divider line. setActionBarListener looks those views up and fills the title from
 * the listener. It shows or hides search and back as the listener asks, and routes their clicks
 * back to it. lineView and text stay null until a non-null listener is set, so the line methods
 * need that call first. setTitle and setTitleColor look the title up each time and work without
 * it.
 */
package com.zennolio.mylibrary.View.ActionBar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zennolio.mylibrary.R;

public class DefaultActionBar extends BaseActionBar {




    public DefaultActionBar(Context context) {
        super(context);
        // Inflated in the constructor after BaseActionBar sets the layout params, so the IDs
        // looked up later already exist.
        setCustomLayout(R.layout.actionbar_custom_backtitle);
    }
    private View lineView;
    public void setshowline(){
        lineView.setVisibility(View.VISIBLE);
    }
    public void sethideline(){
        lineView.setVisibility(View.GONE);
    }
    public View getline(){
        return lineView;
    }
    /**
     * Public handle on the inflated title view. It also replaces mTitleView, so the base class
     * title setters act on it.
     */
    public TextView text;
    private ActionBarListener mListener;
    public void setActionBarListener(ActionBarListener listener){
        // A null listener is ignored, leaving any earlier listener and wiring unchanged.
        if(listener != null){
            mListener = listener;
            lineView = findViewById(R.id.view_activitybar_line);
            text = (TextView) findViewById(R.id.actionbar_title);
            mTitleView = text;
            text.setText(mListener.getActionBarTitle());
            View searchView = findViewById(R.id.action_search);
            // A hidden view is set to GONE so it takes no space, and no click listener is attached
            // on this call.
            if(!mListener.hideSearch()){
                searchView.setVisibility(View.VISIBLE);
                searchView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mListener is read at click time, so a later setActionBarListener call
                        // redirects clicks that are already wired.
                        mListener.clickSearch();
                    }
                });
            }else{
                searchView.setVisibility(View.GONE);
            }

            View backView = findViewById(R.id.action_back);
            if(!mListener.hideBack()){
                backView.setVisibility(View.VISIBLE);
                backView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.clickBack();
                    }
                });
            }else{
                backView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike setTitleText, this looks the view up by ID and does not need the listener to be set
     * first.
     */
    public void setTitle(String title){
        ((TextView)findViewById(R.id.actionbar_title)).setText(title);
    }

    /**
     * Takes an ARGB value, not a resource ID as setTitleFontColor does.
     */
    public void setTitleColor(int color){
        ((TextView)findViewById(R.id.actionbar_title)).setTextColor(color);
    }

    public interface ActionBarListener{
        String getActionBarTitle();
        boolean hideBack();
        boolean hideSearch();
        void clickBack();
        void clickSearch();
    }
}
