/*
 * Holds one speed test's shared state: a cancel flag, a status object republished through
 * LiveData, and the task to run.
 */
package app.task.worker.impl;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.speedtest.SpeedTestTask;
import app.speedtest.TestStatus;

public class SpeedTestViewModel extends ViewModel {
	/**
	 * Volatile, so a cancel set on one thread is seen by another thread polling it.
	 */
	public volatile boolean cancelled;
	public TestStatus state = new TestStatus();
	public MutableLiveData<TestStatus> holder = new MutableLiveData<>();
	public SpeedTestTask task = new SpeedTestTask();
}
