/*
 * Full-screen, focusable, outside-touchable popup that shows the order_evaluations layout and
 * hands clicks on its delete_image view to a subclass's deleteImage(). The position given at
 * construction is kept in a package-visible field for subclasses.
 */
package com.elvenex.youcai.ui.view.Popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvenex.youcai.R;

public abstract class AlertPopup extends PopupWindow {

	View view;
	int position;
	TextView delete_image;
	
	public AlertPopup(int position, Context context) {
		this.position = position;
		view = View.inflate(context, R.layout.order_evaluations, null);

		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(view);
		
		ColorDrawable cd = new ColorDrawable(00000000);
		setBackgroundDrawable(cd);
		
		setOutsideTouchable(true);
		setFocusable(true);

		delete_image = (TextView) view.findViewById(R.id.delete_image);
		
		delete_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteImage();		
			}
		});
	}
	
	/**
	 * Called on each delete_image click. The popup does not dismiss itself here.
	 */
	public abstract void deleteImage();
}
