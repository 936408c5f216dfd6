/*
 * Adds a custom action-bar view on top of BaseActivity. onCreate either builds the bar through
 * initActionBar or hides it, depending on hasActionBar. When getActionBarCustomView returns 0, the
 * built-in layout is used with the title from getActionBarTitle and optional back and search
 * buttons; any other id is inflated and passed to initActionBarView. Subclasses steer all of this
 * by overriding the protected hooks.
 */
package com.zennolio.mylibrary.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennolio.mylibrary.R;

public abstract class BaseBarActivity extends BaseActivity{
    /**
     * Passed to initActionBar and used by ShowActionBar and HideActionBar, each of which does
     * nothing while it is null.
     */
    private android.support.v7.app.ActionBar mBar;
    private View mBarView;
    private LayoutInflater mInflater;
    private TextView mActionTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initActionBar because inflateView depends on it.
        mInflater = getLayoutInflater();
        if (hasActionBar()) {
            initActionBar(mBar);
        } else {
            HideActionBar();
        }
    }



    void initActionBar(android.support.v7.app.ActionBar bar) {
        // With a null bar no view is inflated and nothing is set.
        if (bar != null) {
            // setDisplayOptions replaces all display flags, so only the custom view is shown,
            // without the standard title or home icon.
            bar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            int layoutId = getActionBarCustomView();
            if (layoutId == 0) {
                mBarView = inflateView(R.layout.actionbar_custom_backtitle);
                mActionTitle = (TextView) mBarView.findViewById(R.id.actionbar_title);
                int title = getActionBarTitle();
                // A title of 0 leaves the layout's own text; the default hook returns
                // R.string.actionName.
                if(title!=0){
                    mActionTitle.setText(title);
                }

               if(hasBackButton()){
                   View back = mBarView.findViewById(R.id.action_back);
                   back.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // finish() closes the activity without going through onBackPressed, so
                           // BaseActivity's exit animations do not play here.
                           finish();
                       }
                   });
               }

               if(hasSearchButton()){
                   View SearchButton =  mBarView.findViewById(R.id.action_search);
                   SearchButton.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           ClickSearch();
                       }
                   });
               }

            } else {
                // A nonzero layoutId is inflated here and handed to the subclass.
                mBarView = inflateView(layoutId);
                initActionBarView(mBarView);
            }
            // The MATCH_PARENT params make the custom view fill the bar in both directions.
            bar.setCustomView(mBarView, params);
        }
    }

    protected void initActionBarView(View v){

    }

    protected boolean hasActionBar() {
        return true;
    }

    protected int getActionBarCustomView() {
        return 0;
    }


    protected boolean hasBackButton(){
        return true;
    }

    protected int getActionBarTitle(){
        return R.string.actionName;
    }

    protected View inflateView(int layoutId) {
        // Inflated with no parent, so the layout's root size attributes do not apply until
        // setCustomView supplies params.
        return mInflater.inflate(layoutId, null);
    }

    /**
     * Defaults to true, so the built-in layout wires a search button unless a subclass overrides
     * this.
     */
    protected boolean hasSearchButton(){
        return true;
    }

    protected void ShowActionBar() {
        if (mBar != null) {
            mBar.show();
        }
    }

    protected void HideActionBar() {
        if (mBar != null) {
            mBar.hide();
        }
    }

    protected void ClickSearch(){
        
    }
}
