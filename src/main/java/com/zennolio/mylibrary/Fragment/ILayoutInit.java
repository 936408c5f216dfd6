/*
 * Three setup hooks a screen can implement: building views, attaching listeners and loading data.
 */
package com.zennolio.mylibrary.Fragment;

public interface ILayoutInit {
    void InitView();

    void InitListener();

    void InitData();
}
