/*
 * Logs the subscription and every received event under one tag; errors and completion are ignored.
 */
package app.icon;

import android.util.Log;

import com.lanrevan.LanrevanUtils.Resources.model.Event;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class LogObserver implements Observer<Event>{
	

	@Override
	public void onSubscribe(Disposable s) {
		String identifier = "NZ.NZResourceProvider";
		Log.i(identifier, "SUBSCRIBED TO ...");
	}

	@Override
	public void onNext(Event event) {
		String identifier = "NZ.NZResourceProvider";
		Log.i(identifier, event.toString());
	}

	@Override
	public void onError(Throwable ex) {
		
	}

	@Override
	public void onComplete() {
		
	}

}
