/*
 * Lazily creates a single CoreDataProcess whose input is SleepManager's sleep data. The list is
 * reversed in place before the shared pipeline rebuilds its lists and series.
 */
package me.garsavio.Pedometer.center;

import java.util.Collections;

import me.garsavio.Pedometer.Manager.SleepManager;

public class SleepDataProcess extends CoreDataProcess {

	private static final String logTag = "DEBUG-DEV: " + SleepDataProcess.class.getSimpleName();
	private static SleepDataProcess s_sleepDataProcess = null;

	public static SleepDataProcess getInstance() {
		if (s_sleepDataProcess == null) {
			s_sleepDataProcess = new SleepDataProcess();
		}
		return s_sleepDataProcess;
	}

	private SleepDataProcess() {
	}

	@Override public final void loadData() {
		// The instance call comes before the static data read.
		SleepManager.getInstance();
		stepData = SleepManager.getSleepData();
		Collections.reverse(stepData);
		initLists();
		computeAll();
	}
}
