/*
 * Dialog styled with R.style.LoadingDialog that sets the loading_dialog layout as its content when
 * created.
 */
package com.pelvevan.voice.idiom_game;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public final class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
	}

}
