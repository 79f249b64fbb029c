/*
 * Keeps a per-date step history that serializes to JSON through its JSONDict keys: a list of dated
 * entries, each holding a step count, a pending flag and a list of per-slot records, plus the
 * highest count seen. Most lookups first call ensureToday, which lazily creates the list and adds
 * an entry for the current date once per day, so callers always see today. insertDate places new
 * dates by comparing days, while recordSteps appends unknown dates at the end. The neighbour and
 * search methods read the list in stored order.
 */
package me.garsavio.Pedometer.Manager;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;

@Deprecated
public class StepCounterData extends JSONableObject {
	/**
	 * One day's entry, matched by exact string equality on the date text produced and parsed by
	 * CalendarUtils.
	 */
	public static class StepCounterDateStep extends JSONableObject {

		@JSONDict(key = "date")
		protected String date;

		@JSONDict(key = "p")
		public boolean pending = false;
		@JSONDict(key = "r")
		public ArrayList<Integer> records = new ArrayList();

		@JSONDict(key = "step")
		protected int stepCount;



		public StepCounterDateStep() {

		}

		public StepCounterDateStep(String date, int stepCount) {
			setDate(date);
			setStepCount(stepCount);
		}

		private void setDate(String date) {
			this.date = date;
		}

		private void setRecords(ArrayList<Integer> records) {
			this.records = records;
		}

		public final String getDate() {
			return this.date;
		}

		public final int getStepCount() {
			return this.stepCount;
		}

		public final void setStepCount(int stepCount) {
			this.stepCount = stepCount;
		}

	}

	@JSONDict(key = "max_step")
	protected int maxStep = -1;


	/**
	 * Has no JSONDict key, so it is empty after loading and the first ensureToday call always runs
	 * insertDate.
	 */
	private String lastDate = "";

	@JSONDict(key = "steps")
	protected ArrayList<StepCounterDateStep> steps;



	/**
	 * Lazily creates the list so callers never get null, but it does not add today's entry the way
	 * ensureToday does.
	 */
	public final ArrayList<StepCounterDateStep> getSteps(){
		if(this.steps == null){
			this.steps = new ArrayList();
		}
		return this.steps;
	}

	private int getMaxStep() {
		return this.maxStep;
	}

	private void setMaxStep(int maxStep){
		this.maxStep = maxStep;
	}


    /**
     * Returns 0 both for an empty date string and for a date with no entry, so neither case can be
     * told apart from a stored 0.
     */
    private int getStepsOfDate(String dateStr){
    	if(!TextUtils.isEmpty(dateStr)) {
    		ensureToday();
    		Iterator iterator = steps.iterator();
			while (iterator.hasNext()) {
				StepCounterDateStep listStep = (StepCounterDateStep) iterator.next();
				if(dateStr.equals(listStep.getDate())){
					return listStep.getStepCount();
                }
			}
    	}
    	return 0;
    }

	/**
	 * The loop does not stop at the first match, so every entry with this date gets the count. A
	 * date with no entry is appended at the end, not inserted in date order.
	 */
	private void recordSteps(String dateStr, int stepCount) {
		if(stepCount > this.maxStep){
			this.maxStep = stepCount;
		}
		ensureToday();
		Iterator iterator = steps.iterator();
		StepCounterDateStep a = null;
		while (iterator.hasNext()) {
			StepCounterDateStep listStep = (StepCounterDateStep) iterator.next();
			if (dateStr.equals(listStep.getDate())) {
				listStep.setStepCount(stepCount);
				a = listStep;
			}
		}
		if (a == null) {
			StepCounterDateStep aStep = new StepCounterDateStep(dateStr, stepCount);
			this.steps.add(aStep);
		}
	}

	
	/**
	 * The scan stops before index 0, so the first entry yields "", just as an unknown date does.
	 */
	private String getPreviousDate(String dateStr) {
		ensureToday();
		int size = steps.size();
		int l = size - 1;
		while(l > 0){
			if(dateStr.equals(steps.get(l).getDate())){
				return steps.get(l - 1).getDate();
			}
			l--;
		}
		return "";
	}

	/**
	 * The scan stops before the last index, so the newest stored entry yields "", just as an
	 * unknown date does.
	 */
	private String getNextDate(String dateStr) {
		ensureToday();
		int j = 0;
		while(j < steps.size() - 1){
			if(dateStr.equals(steps.get(j).getDate())){
				return steps.get(j + 1).getDate();
			}
			j++;
		}
		return "";
	}

	/**
	 * Returns the highest-count entry among those dated before dateStr, or null if there is none.
	 * On equal counts the later entry wins because of >=. The scan returns at the first entry not
	 * before the date, so it relies on the list being in ascending date order. Entries whose dates
	 * do not parse are skipped.
	 */
	private Pair<String, Integer> findMaxStepsBefore(String dateStr) {
		Calendar dCal = CalendarUtils.parseDate(dateStr);
		Pair<String, Integer> stepPair = null;
		if(dCal != null){
			Iterator iterator = steps.iterator();
			while (iterator.hasNext()) {
				StepCounterDateStep listStep = (StepCounterDateStep) iterator.next();
				Calendar lCal = CalendarUtils.parseDate(listStep.getDate());
				if(lCal != null){
					if(dCal.after(lCal)){
						if(stepPair == null ||
								listStep.getStepCount() >= (Integer)stepPair.second){
							stepPair = new Pair<String, Integer>(listStep.getDate(),
									Integer.valueOf(listStep.getStepCount()));
						}
					} else{
						return stepPair;
					}
				}
			}
		}
		return stepPair;
	}


	/**
	 * Returns the list size after any insertion; indexOfDate, setRecordAt and getRecords use that
	 * value as their loop bound.
	 */
	private int ensureToday(){
		if (this.steps == null) {
			this.steps = new ArrayList<StepCounterDateStep>();
		}
		String str = CalendarUtils.formatDate(Calendar.getInstance());
		if (!this.lastDate.equals(str)) {
			insertDate(str);
		}
		return this.steps.size();
	}

	private void insertDate(String s) {
		// lastDate is set first, so a given day is processed only once even when s is already
		// stored.
		this.lastDate = s;
		if(this.steps.size() != 0){
			int i = steps.size() - 1;
			Calendar sCal = CalendarUtils.parseDate(s);
			boolean isMiddleInsert = false;
			// Scanning backward, the first entry with a positive daysBetween to s puts s right
			// after it, and a zero gap means s is already stored, so nothing is added. If the scan
			// runs past the front, s goes in at index 0. For example, with three entries and a
			// positive gap at index 2, i becomes 3, which equals the size, so s is appended.
			for( ; i >= 0; --i) {
				Calendar lCal = CalendarUtils.parseDate(steps.get(i).getDate());
				int between = CalendarUtils.daysBetween(lCal, sCal);
				if(between > 0){
					isMiddleInsert = true;
					i++;
					break;
				} else if (between == 0){
					break;
                }
			}
			if(!isMiddleInsert){
                if (i < 0){
					this.steps.add(0, new StepCounterDateStep(s, 0));
                }
			} else {
				if (this.steps.size() == i) {
					this.steps.add(new StepCounterDateStep(s, 0));
				} else {
					this.steps.add(i, new StepCounterDateStep(s, 0));
                }
			}
		} else {
			this.steps.add(new StepCounterDateStep(s, 0));
		}
	}

	private String getDateAt(int i) {
		ensureToday();
		String date = this.steps.get(i).getDate();
		return date;
	}

	/**
	 * Falls back to 0 when no entry matches, the same value returned for a match at the first
	 * entry.
	 */
	private int indexOfDate(String date){
		for(int i = 0; i < ensureToday(); i++){
			if(steps.get(i).getDate().equals(date)){
				return i;
			}
		}
		return 0;
	}

	/**
	 * The entry is found the same way as in indexOfDate, so an unknown date writes into the first
	 * entry.
	 */
	private void setRecordAt(String date, int slot, int value){
		ensureToday();
		ArrayList<StepCounterDateStep> listStep = this.steps;
		int j =0;
		for(int i = 0; i < ensureToday(); i++){
			if(steps.get(i).getDate().equals(date)){
				j = i;
				break;
			}
		}
		ArrayList<Integer> record = listStep.get(j).records;
		int lastValue = record.size() > 0 ? record.get(record.size() - 1) : 0;
        // Writing inside the list also raises every later slot to at least value, so [10, 20] with
        // slot 0 set to 30 becomes [30, 30].
        if(record.size() > slot){
			record.set(slot, value);
			int k = slot + 1;
			while(k < record.size()){
				record.set(k, Math.max(value, record.get(k)));
				k++;
			}
        } else {
			// Writing past the end pads with the previous last value, then keeps the larger of
			// that and value at the slot. So [10, 20] with slot 4 set to 15 becomes [10, 20, 20,
			// 20, 20].
			while(record.size() <= slot){
				record.add(lastValue);
            }
			if(value > record.get(slot)){
				record.set(slot, value);
            }
        }
	}

	/**
	 * Uses the same lookup as setRecordAt and returns the entry's own list, so any change by the
	 * caller alters the stored entry.
	 */
	private ArrayList<Integer> getRecords(String date) {
		ensureToday();
		ArrayList<StepCounterDateStep> listStep = this.steps;
		int j =0;
		for(int i = 0; i < ensureToday(); i++){
			if(steps.get(i).getDate().equals(date)){
				j = i;
				break;
			}
		}
		StepCounterDateStep stepCounterDateStep = listStep.get(j);

		return stepCounterDateStep.records;
	}
}
