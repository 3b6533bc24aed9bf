package app.task.worker.impl;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.speedtest.SpeedTestTask;
import app.task.worker.TimerState;

public class DailyBillItem extends ViewModel {
	/**
	 * Volatile so a cancel from another thread reaches the adapter's polling loop.
	 */
	public volatile boolean cancelled;
	public TimerState state = new TimerState();
	public MutableLiveData<TimerState> holder = new MutableLiveData<>();
	public SpeedTestTask task = new SpeedTestTask();
}
