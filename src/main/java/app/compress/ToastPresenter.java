/*
 * Callback that shows its String result as a short toast. It first cancels the toast stored in
 * ImageActions.toast, so a new message replaces the old one instead of waiting behind it.
 */
package app.compress;

import android.widget.Toast;

import com.lorleto.compressify.App;

import app.compress.task.ImageOptions;

public final class ToastPresenter implements ImageOptions.Callback {

	public static final ToastPresenter INSTANCE = new ToastPresenter();

	@Override
	public final void onResult(Object obj) {
		// The result must be a String; any other type throws a ClassCastException here.
		String str = (String) obj;
		Toast toast = ImageActions.toast;
		if (toast != null) {
			toast.cancel();
		}
		(ImageActions.toast = Toast.makeText(App.instance, str, 0)).show();
	}
}
