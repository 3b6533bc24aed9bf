package app.task.worker.impl;

import common.state.BaseModel;
import common.state.Holder;

import app.speedtest.SpeedTestTask;
import app.task.worker.TimerState;

public class DailyBillItem extends BaseModel {
	/**
	 * Volatile so a cancel from another thread reaches the adapter's polling loop.
	 */
	public volatile boolean cancelled;
	public TimerState state = new TimerState();
	public Holder<TimerState> holder = new Holder<>();
	public SpeedTestTask task = new SpeedTestTask();
}
