/*
 * A Dialog themed with R.style.dialog that sets R.layout.dialogwindow as its content the first
 * time it is created.
 */
package com.pelvevan.voice.idiom_game;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public final class CustomDialog extends Dialog {
	public CustomDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.dialogwindow);
	}

}
