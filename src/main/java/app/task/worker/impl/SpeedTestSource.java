package app.task.worker.impl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.speedtest.PingTask;
import app.speedtest.TestStatus;

public class SpeedTestSource implements ObservableOnSubscribe<Integer> {
	public final SpeedTestViewModel item;
	
	public SpeedTestSource(SpeedTestViewModel billItem) {
		this.item = billItem;
	}
	
	/**
	 * Publishes stages 2 to 6 through stage on the item's state object. Cancellation is
	 * checked only after sleeps, so stages 3 and 4 can both go out after a cancel.
	 */
	@Override
	public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
		// Each stage reposts this same state object, so observers holding it also see later
		// changes.
		TestStatus s = item.state;
		s.stage = 2;
		item.holder.postValue(s);
		
		// Stays -1 if the probe throws. After the 5 s timeout, whatever latency holds is used.
		int ping = -1;
		
		// wait at most 5 s for the latency probe
		try {
			PingTask pingTask = new PingTask(null);
			Thread pingThread = new Thread(pingTask);
			pingThread.start();
			// On timeout the probe thread is not stopped and may still finish later.
			pingThread.join(5000L);
			ping = pingTask.latency;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Thread.sleep(1000L);
		
		if (item.cancelled) return;
		
		s = item.state;
		s.stage = 3;
		s.measurement = ping;
		item.holder.postValue(s);
		
		Thread.sleep(1000L);
		
		s = item.state;
		s.stage = 4;
		item.holder.postValue(s);
		
		Thread downloadThread = new Thread(item.task);
		downloadThread.start();
		
		Thread.sleep(1000L);
		
		if (item.cancelled) return;
		
		// publish progress while the task is running
		while (downloadThread.isAlive()) {
			// A cancel ends polling at once, and the return after the loop then skips stage 6.
			if (item.cancelled) break;
			
			s = item.state;
			s.stage = 5;
			// The cast truncates, so a speed of 12.9 posts as 12.
			s.measurement = (int) item.task.result.speed;
			item.holder.postValue(s);
			
			Thread.sleep(600L);
		}
		
		if (item.cancelled) return;
		
		s = item.state;
		s.stage = 6;
		s.measurement = (int) item.task.result.avgSpeed;
		
		item.holder.postValue(s);
	}
}
