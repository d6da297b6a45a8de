/*
 * Shares one toast with a custom layout across the app: the first call inflates it with that
 * caller's context, and later calls only change the text and show it again, so quick successive
 * calls reuse one toast instead of queueing several.
 */
package com.galbeno.sc.Custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeno.sc.R;

public class ToastUtils {
	private static Toast toast;
	private static TextView textView;;

	public static void showToast(Context ctxt, String txt){
		// Built only once; the first caller's context stays referenced by the static toast for the
		// life of the process.
		if(toast == null){
			LayoutInflater inflater = (LayoutInflater) ctxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.item_toast_bg, null);
			textView = (TextView) layout.findViewById(R.id.tv_toast_text);
			toast = new Toast(ctxt);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
		}
		
		// Text is updated before show(), so a toast already on screen shows the newest message.
		textView.setText(txt);
		toast.show();
	}
}
