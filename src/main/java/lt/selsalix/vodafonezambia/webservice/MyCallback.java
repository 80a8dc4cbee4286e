/*
 * Retrofit callback that shows a loading indicator when constructed and hides it on success or
 * failure. Passing a LoadingButton puts it into loading state at once, and passing a ProgressBar
 * makes it visible. The no-argument form tracks no indicator. failure also prints the error's
 * stack trace.
 */
package lt.selsalix.vodafonezambia.webservice;

import android.view.View;
import android.widget.ProgressBar;

import lt.selsalix.vodafonezambia.views.LoadingButton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyCallback<T> implements Callback<T> {

	public MyCallback(LoadingButton button) {
		this.loadingButton = button;
		loadingButton.setLoading(true);
	}

	public MyCallback(ProgressBar progress) {
		this.progress = progress;
		progress.setVisibility(View.VISIBLE);
	}

	public MyCallback() {

	}

	ProgressBar progress;
	LoadingButton loadingButton;

	@Override
	public void success(T t, Response response) {
		if(progress != null) {
			progress.setVisibility(View.GONE);
		}
		if(loadingButton != null) {
			loadingButton.setLoading(false);
		}
	}

	@Override
	public void failure(RetrofitError error) {
		if(loadingButton != null) {
			loadingButton.setLoading(false);
		}
		if(progress != null) {
			progress.setVisibility(View.GONE);
		}
		error.printStackTrace();
	}
}
