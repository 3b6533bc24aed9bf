/*
 * Receives Integer notifications and ignores every one, including errors and completion, so a
 * subscription using it matters only for what its source does.
 */
package app.task.worker.impl;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class EmptyObserver implements Observer<Integer> {
	
	public EmptyObserver(SpeedTestViewModel viewModel) {
	}
	
	@Override
	public void onSubscribe(Disposable d) {
	}
	
	@Override
	public void onNext(Integer value) {

	}
	
	@Override
	public void onError(Throwable error) {
	}
	
	@Override
	public void onComplete() {
	}
	
}
