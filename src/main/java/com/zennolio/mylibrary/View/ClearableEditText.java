/*
 * Extends EditText with a clear icon on the right that shows while the field holds text, optional
 * phone-number spacing and a list of focus callbacks. After the first layout, a pre-draw pass
 * either takes the existing right compound drawable or builds an XDrawable, and it records where
 * the icon's touch area begins. onTextChanged shows or hides the icon and reformats the text.
 * onTouchEvent empties the field when a touch is released inside the icon area. Focus changes are
 * forwarded to every registered focusChangeListener, and a wrapping layout uses this to recolor
 * itself.
 */
package com.zennolio.mylibrary.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.Drawable.XDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * edittext,输入框删除的时候右边显示图标修改，调用setPhoneNumberStyle()
 * 后显示手机号码格式，此时可以使用getPhoneNumber()
 * 得到真实的手机号码，不含空格
 */
public class ClearableEditText extends EditText implements View.OnFocusChangeListener, TextWatcher
{

	/**
	 * 清除文本按钮图片
	 */
	private Drawable _right;
	/**
	 * Listeners are only ever added; each focus change calls them in the order they were
	 * registered.
	 */
	List<focusChangeListener> focusList = new ArrayList<>(3);
	/**
	 * 图标的位置
	 */
	private int drawableLeft;
	
	/**
	 * 是否显示手机格式显示
	 */
	private boolean isPhoneNumberStyle;
	
	public ClearableEditText(Context context)
	{
		super(context);
		init();
	}
	
	/**
	 * Callback fired from onFocusChange with the view and its new focus state.
	 */
	public interface focusChangeListener{
		void focusChange(View v,boolean currentfocus);
	}
	
	public void setFocusChangeListener(focusChangeListener l){
		focusList.add(l);
	}
	
	private int mClearColor;
	public void setClearColor(int color){
		mClearColor = color;
		// _right stays null until the first pre-draw, so calls before then only store the color,
		// which is used later when the icon is built.
		if(_right!= null){
			// The cast requires the right drawable to be an XDrawable, which is the kind built in
			// the pre-draw pass when the view had no right drawable.
			XDrawable draw = (XDrawable) _right;
			draw.setColor(color);
			_right.invalidateSelf();
		}
	}
	
	/**
	 * 手机格式显示
	 */
	public void setPhoneNumberStyle(){
		isPhoneNumberStyle = true;
		// Thirteen characters leave room for eleven input characters plus the two spaces that
		// onTextChanged inserts at indexes 3 and 8.
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
	}
	
	private boolean isBankCardStyle;
	/**
	 * 银行卡显示方式
	 */
	public void setBandCardStyle(){
		isBankCardStyle = true;
	}
	
	/**
	 * 密码显示方式
	 */
	@SuppressLint("NewApi")
	public void setPassWordStyle(){
		setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
	/**
	 * 普通显示方式
	 */
	@SuppressLint("NewApi")
	public void setNormalStyle(){
		setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	}
	
	public ClearableEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	public ClearableEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	@SuppressLint("NewApi")
	private void init(){
		
		// Compares the whole input type, so any flag beyond text class plus password variation
		// makes this false; the result is only logged.
		boolean isPass = (InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD)==getInputType();
		Log.i("isPass", isPass?"密码显示":"正常显示");
		
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			public boolean onPreDraw() {
				int height = getMeasuredHeight();
				// The icon side is a third of the view height, so a view 120 px tall gets a 40 px
				// icon.
				int scale = height/3;
				int width = getMeasuredWidth();
				// Removed on its first call, so this setup runs once per view.
				getViewTreeObserver().removeOnPreDrawListener(this);
				// Index 2 is the right drawable; a drawable already set there is kept instead of
				// building an XDrawable.
				_right = getCompoundDrawables()[2];
				// The touch area is a square at the right edge, as wide as the view is tall; a
				// 600x120 view accepts touches where x is greater than 480.
				drawableLeft = width-height;
				if(_right ==null){
					// A clear color of 0 is treated as unset and falls back to black.
					_right = new XDrawable(mClearColor==0?Color.BLACK:mClearColor,scale,scale, ViewUtils.DIP2PX(getContext(), 1));
				}
				// Bounds must be set here because setCompoundDrawables, which shows the icon, does
				// not size drawables itself.
				_right.setBounds(0, 0, scale, scale);
				return true;
			}
		});
		// The view registers itself as the listener, so an outside call to
		// setOnFocusChangeListener on this view would replace the forwarding to focusList.
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
		setCompoundDrawablePadding(ViewUtils.DIP2PX(getContext(),10));
	}

	private View.OnTouchListener _t;

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A clear tap is handled only while the icon is flagged as shown and a right drawable is
		// actually present.
		if (
				isCurrentX //当前显示的x
				&&  getCompoundDrawables()[2] != null //当前 右边有Drawable
				)
		{
			int w= getMeasuredHeight();
			// Only the x coordinate is tested, against the boundary computed in pre-draw.
			boolean isInnerWidth = event.getX() > drawableLeft;
			if(isInnerWidth){
				if(event.getAction() == MotionEvent.ACTION_UP){
					setText("");
					return true;
				}
				// Down and move events inside the icon area are consumed as well, so they never
				// reach EditText's own touch handling.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 当前显示的右边的是否是X
	 */
	private boolean isCurrentX;

	private void setClearIconVisible(boolean visible)
	{
		isCurrentX = visible;
		// Hiding passes null for the right slot and keeps the other three compound drawables.
		Drawable right = visible ? _right : null;
		Drawable[] oldDrawables = getCompoundDrawables();
		setCompoundDrawables(oldDrawables[0], oldDrawables[1], right,
				oldDrawables[3]);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		
		// The size is read once, so a listener added while listeners are being called is not
		// called this time.
		for(int i =0,size = focusList.size();i<size;i++){
			focusChangeListener f = focusList.get(i);
			f.focusChange(v, hasFocus);
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after)
	{
		
		
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		
	}
	
  /**
   * 这个方法，输入是手机格式，得到里面真实的手机号码
   * @return
   */
  public String getPhoneNumber(){
	  // Removes every space, which undoes the separators that phone formatting inserts.
	  String phone = getText().toString().replace(" ", "");
	  return phone;
  }
  
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		//x与文字是否为空的显示
		if(!isCurrentX){
			if (s.length() > 0){
				setClearIconVisible(true);
			}else{
				setClearIconVisible(false);
			}
		}else{
			if (s.length() == 0){
				setClearIconVisible(false);
			}
		}
		//手机输入样式
		if(isPhoneNumberStyle){
			// An empty field needs no formatting, and returning here also skips the superclass
			// callback.
			if (s == null || s.length() == 0){
				return;
			}
			StringBuilder sb = new StringBuilder();
		    // Characters at input indexes 3 and 8 are kept even when they are spaces, because
		    // those are the separator slots; any other space is dropped. When the builder reaches
		    // length 4 or 9 with a non-space last character, a space is inserted before that
		    // character. For example, "12345678901" becomes "123 4567 8901".
		    for (int i = 0; i < s.length(); i++){
		    	if (i == 3 || i == 8 || s.charAt(i) != ' '){
		    		sb.append(s.charAt(i));
		    		if ((sb.length() == 4 || sb.length() == 9)
		    				&& sb.charAt(sb.length() - 1) != ' '){
		    			sb.insert(sb.length() - 1, ' ');
		    		}
		        }
		    }
		    // The text is rewritten only when formatting changed it. setText calls onTextChanged
		    // again, and on that second pass the strings already match, which stops the recursion.
		    if (!sb.toString().equals(s.toString())){
		    	// The cursor starts just after the edited position and moves around a separator.
		    	// For example, typing a fourth character after "123" gives start 3 and before 0,
		    	// and sb becomes "123 4" with a space at index 3. The index therefore becomes 5,
		    	// the end of the text. During a deletion, a separator at start moves the cursor
		    	// back one instead.
		    	int index = start + 1;
		    	if (start < sb.length() && sb.charAt(start) == ' '){
		    		if (before == 0){
		    			index++;
		    		}else{
		    			index--;
		    		}
		    	}else{
		    		if (before == 1){
		    			index--;
		    		}
		    	}
		    	setText(sb.toString());
		    	// Clamped because the computed index can go past the new length.
		    	setSelection(Math.min(index, sb.length()));
		    }
	    //普通输入样式
		}else if(isBankCardStyle){
			
		}else{
			// Only the plain style calls the superclass; both formatting styles skip this call.
			super.onTextChanged(s, start, before, count);
		}
		
		
	}
	
	/**
	 * Unlike setClearColor, this tints the icon with a multiply color filter, which works on any
	 * drawable type. Both methods store the color for an icon that has not been built yet.
	 */
	public void setXColor(int color){
		mClearColor = color;
		if(_right!=null){
			_right.setColorFilter(color,PorterDuff.Mode.MULTIPLY);
		}
	}
	
	/**
	 * Sets only the flag that onTouchEvent and onTextChanged read; the drawables on screen are
	 * left unchanged.
	 */
	public void setCurrentX(boolean currentX){
		isCurrentX = currentX;
	}

}
