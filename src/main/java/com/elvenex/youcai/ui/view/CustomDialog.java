/*
 * A plain Dialog subclass with a nested Builder whose setters return the same builder so calls can
 * be chained.
 */
package com.elvenex.youcai.ui.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog set up through its Builder, which takes a title and a message.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Builder setTitle(String title) {
			return this;
		}

		public Builder setMessage(String message) {
			return this;
		}
	}
}
