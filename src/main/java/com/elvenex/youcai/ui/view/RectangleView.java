/*
 * LinearLayout that paints a filled square in color int -65536 at its top left before drawing its
 * own content.
 */
package com.elvenex.youcai.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RectangleView extends LinearLayout
{
/**
 * Set only by the one-argument constructor, so it stays null when the view is inflated from XML.
 */
Context context;
public RectangleView(Context context, AttributeSet paramAttributeSet)
{
  super(context, paramAttributeSet);
}
public RectangleView(Context context)
{
	super(context);
	this.context = context;
}

@Override
public void draw(Canvas paramCanvas)
{
  Paint localPaint = new Paint();
  localPaint.setColor(-65536);
  localPaint.setAntiAlias(true);
  // An 80 px square from the view's top left corner.
  paramCanvas.drawRect(0.0F, 0.0F, 80.0F, 80.0F, localPaint);
  // Called after the square is drawn, so the background and children paint over it.
  super.draw(paramCanvas);
}


}
