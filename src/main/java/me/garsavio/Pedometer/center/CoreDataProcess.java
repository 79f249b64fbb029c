/*
 * Turns a list of (date string, count) entries, newest first, into chart series:
 * Sunday-to-Saturday weeks of daily counts, groups of seven weekly totals, and groups of seven
 * monthly totals, each with label lists kept in the same order. A subclass fills stepData in
 * loadData. initLists then resets the label lists, puts in a single zero entry for today when
 * there is no data, and derives per-day fields. computeAll builds the weeks first, because the
 * weekly grouping reads the month and day labels that step leaves behind. Every series is stored
 * oldest first.
 */
package me.garsavio.Pedometer.center;

import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import me.garsavio.Pedometer.Manager.DateManager;
import me.garsavio.Pedometer.utils.AppUtils;

public abstract class CoreDataProcess {
	private static final String logTag = "DEBUG-DEV: " + CoreDataProcess.class.getSimpleName();
	// 一周数据
	private ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> weekData;
	/**
	 * 以下为三行数据集合
	 */
	// 采集的所有数据：日期、步数
	protected ArrayList<Pair<String,Integer>> stepData;
	// 月份
	private ArrayList<Integer> monthNumbers;
	// 月英文
	private ArrayList<String> monthNames;
	// 日期(日数字)
	private ArrayList<Integer> dayOfMonthList;
	/**
	 * One list per entry of weekData, in the same order, holding seven "month/day" labels from
	 * Sunday (slot 0) to Saturday; month 3 day 10 gives "3/10".
	 */
	private ArrayList<ArrayList<String>> dayLabels;
	// 周英文
	private ArrayList<String> weekdayNames;

	// 1周为1列，多列为一组
	private ArrayList<Pair<int[],ArrayList<Pair<String, String>>>> groupedData;
	/**
	 * One list per entry of groupedData holding seven "M/d-M/d" week ranges, slot 6 being the
	 * newest week of the group.
	 */
	private ArrayList<ArrayList<String>> groupRangeLabels;
	/**
	 * One list per week, parallel to dayLabels, of seven English month abbreviations; groupByWeeks
	 * reads slot 0, the Sunday, as the week's month.
	 */
	private ArrayList<ArrayList<String>> monthLabels;
	/**
	 * Groups of seven monthly totals, oldest group first, each paired with seven (year, month)
	 * strings; slot 6 is the group's newest month.
	 */
	private ArrayList<Pair<int[],ArrayList<Pair<String, String>>>> monthlyData;
	/**
	 * One list per entry of monthlyData of "year/month" strings, built from its pairs.
	 */
	private ArrayList<ArrayList<String>> monthlyLabels;

	/**
	 * Weekday slot of the newest entry, 0 for Sunday to 6 for Saturday, set by buildWeekData.
	 */
	private int todayIndex;

	/**
	 * Must assign stepData newest first; it runs inside the base constructor, so it runs before
	 * any subclass constructor body.
	 */
	public abstract void loadData();

	/**
	 * Set before loadData because computeAll, which a subclass may call from loadData, shifts
	 * dates through it.
	 */
	protected DateManager dateManager;
	private ArrayList<Integer> stepCounts;
	/**
	 * dateStrings, stepCounts and years are parallel to stepData; groupByWeeks reads dateStrings
	 * to find Sundays.
	 */
	private ArrayList<String> dateStrings;
	private ArrayList<Integer> years;

	/**
	 * The order matters: loadData supplies stepData, initLists resets the lists the builders
	 * append to and makes sure there is at least one entry, and only then can computeAll index
	 * get(0) and get(size - 1).
	 */
	public CoreDataProcess() {
		dateManager = DateManager.getInstance();
		loadData(); // 1
		initLists(); // 2
		computeAll(); // 3
	}

	/**
	 * Call only after initLists, since the three builders append to dayLabels, monthLabels,
	 * groupRangeLabels and monthlyLabels without clearing them.
	 */
	public final void computeAll() {
		// 每周日期列表
		weekData = buildWeekData(stepData);
		// Must follow buildWeekData, which fills this.monthLabels and dayLabels in the order of
		// weekData.
		groupedData = groupByWeeks(weekData);
		monthlyData = buildMonthlyData(stepData);
	}

	//region getter
	private ArrayList<Pair<String, Integer>> getStepData() {
		return stepData;
	}
	public final ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> getWeekData() {
		return weekData;
	}

	public final ArrayList<ArrayList<String>> getDayLabels() {
		return dayLabels;
	}

	public final ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> getGroupedData() {
		return groupedData;
	}

	public final ArrayList<ArrayList<String>> getGroupRangeLabels() {
		return groupRangeLabels;
	}

	public final ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> getMonthlyData() {
		return monthlyData;
	}

	public final ArrayList<ArrayList<String>> getMonthlyLabels() {
		return monthlyLabels;
	}

	public final int getTodayIndex() {
		return todayIndex;
	}
	//endregion

	public final void initLists() {
		dateStrings = new ArrayList<>();
		stepCounts = new ArrayList<>();
		// 月Label
		monthLabels = new ArrayList<>();
		dayOfMonthList = new ArrayList<>();
		weekdayNames = new ArrayList<>();
		monthNumbers = new ArrayList<>();
		monthNames = new ArrayList<>();
		years = new ArrayList<>();
		dayLabels = new ArrayList<>();
		groupRangeLabels = new ArrayList<>();
		monthlyLabels = new ArrayList<>();

		// With an empty list, a single zero-count entry for today in yyyy-MM-dd form keeps later
		// get(0) and get(size - 1) calls in range.
		if (stepData == null || stepData.size() == 0) {
			// 占位数据
			stepData = new ArrayList<>();
			Date date = new Date();
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			String dateString = s.format(date);
			stepData.add(Pair.create(dateString, 0));
		}
		for (int i = 0; i < stepData.size(); i++) {
			// 按原始顺序添加汇总列表
			String dateString = stepData.get(i).first;
			dateStrings.add(dateString);
			stepCounts.add(stepData.get(i).second);
			dayOfMonthList.add(getDayOfMonth(dateString));
			// Locale.ENGLISH keeps abbreviations such as "Sun" the same on any device.
			weekdayNames.add(new SimpleDateFormat("EEE", Locale.ENGLISH).format(AppUtils.parseDate(dateString)));
			monthNumbers.add(getMonth(dateString));
			monthNames.add(getMonthName(dateString));
			years.add(getYear(dateString));
		}
	}



	// ds : 时间和步数
	private ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> buildWeekData(ArrayList<Pair<String,Integer>> ds) {
		// Walks from each Sunday toward newer, lower indices to fill seven slots; it adds one week
		// for the days older than the oldest Sunday, or one week when there is no Sunday. Days
		// outside the data get zero counts and computed dates.
		ArrayList<Pair<int[],ArrayList<Pair<String, String> >>> weekData =
				new ArrayList<Pair<int[], ArrayList<Pair<String, String> >>>();

		ArrayList<String> daysInString = new ArrayList<String>();
		ArrayList<Integer> numOfSteps = new ArrayList<Integer>();
		for(int i = 0 ; i < ds.size(); i++){
			daysInString.add(ds.get(i).first);
			numOfSteps.add(ds.get(i).second);
		}
		// Ascending indices, so the newest Sunday comes first; each Sunday's later days sit at
		// smaller indices.
		ArrayList<Integer> indexes = findSundayIndices(daysInString);

		ArrayList<ArrayList<Pair<String, String>>> weekDays =
				new ArrayList<ArrayList<Pair<String, String>>>();
		ArrayList<int[]> stepNumPerDays = new ArrayList<int[]>();

		int monthNameFromDayIndex;
		ArrayList<String> monthLabels;
		for(int i = 0; i < indexes.size(); i++) {
			ArrayList<Pair<String, String>> dayList = new ArrayList<Pair<String, String>>();
			ArrayList<String> dayLabel = new ArrayList<String>();
			int[] stepNumPerDay = new int[7];
			// This local shadows the field; this.monthLabels is the field.
			monthLabels = new ArrayList<String>();
			int maxIndex = indexes.get(i);
			for(int j = 0 ; j < 7 ; j++){
				// A negative index is a day after the newest entry, so it is padded with zero.
				if ((maxIndex - j) >= 0) {
					Pair<String, String> p = weekdayAndDay(daysInString.get(maxIndex - j));
					monthNameFromDayIndex = getMonth(daysInString.get(maxIndex - j));
					dayList.add(p);
					dayLabel.add(monthNameFromDayIndex + "/" + p.second);
					stepNumPerDay[j] = numOfSteps.get(maxIndex - j);
					monthLabels.add(getMonthName(daysInString.get(maxIndex - j)));
					if((maxIndex - j) == 0){
						todayIndex = j;
					}
					continue;
				} else {
					// 补 0
					String DateString = dateManager.getDateDaysAgo(daysInString.get(0), (maxIndex - j));
					Pair<String, String> p = weekdayAndDay(DateString);
					// Despite its name, day holds the month number, used for the "month/day"
					// label.
					int day = getMonth(DateString);
					dayList.add(p);
					dayLabel.add(day + "/" + p.second);
					stepNumPerDay[j] = 0;
					monthLabels.add(getMonthName(DateString));
				}
			}
			weekDays.add(dayList);
			stepNumPerDays.add(stepNumPerDay);
			this.monthLabels.add(monthLabels);
			dayLabels.add(dayLabel);
		}

		// There are entries older than the oldest Sunday. maxIndex is the Sunday one week earlier.
		// With 10 entries and the oldest Sunday at 5, maxIndex is 12: slots 0 to 2 (indices 12 to
		// 10) are padded with offsets 3, 2, 1 from the oldest entry, and slots 3 to 6 read indices
		// 9 to 6.
		if(indexes.size() != 0 && indexes.get(indexes.size() - 1).intValue() < ds.size() - 1){
			ArrayList<Pair<String, String>> dayList = new ArrayList<Pair<String, String>>();
			ArrayList<String> dayLabel = new ArrayList<String>();
			int[] stepNumPerDay = new int[7];
			monthLabels = new ArrayList<String>();
			int maxIndex = indexes.get(indexes.size() - 1) + 7;
			for(int j = 0 ; j < 7 ; j++){
				if((maxIndex - j) <= ds.size() - 1){
					Pair<String, String> p = weekdayAndDay(daysInString.get(maxIndex - j));
					monthNameFromDayIndex = getMonth(daysInString.get(maxIndex - j));
					dayList.add(p);
					dayLabel.add(monthNameFromDayIndex + "/" + p.second);
					stepNumPerDay[j] = numOfSteps.get(maxIndex - j);

					monthLabels.add(getMonthName(daysInString.get(maxIndex - j)));
					continue;
				} else {
					String DateString = dateManager.getDateDaysAgo(daysInString.get(ds.size() - 1), (maxIndex - j - ds.size() + 1));
					Pair<String, String> p = weekdayAndDay(DateString);
					int day = getMonth(DateString);
					dayList.add(p);
					dayLabel.add(day + "/" + p.second);
					stepNumPerDay[j] = 0;
					monthLabels.add(getMonthName(DateString));
					continue;
				}
			}
			weekDays.add(dayList);
			stepNumPerDays.add(stepNumPerDay);
			this.monthLabels.add(monthLabels);
			dayLabels.add(dayLabel);
		}

		// With no Sunday, the slots from the oldest weekday to the newest are filled. Newest
		// Wednesday (4, slot 3) and oldest Monday (slot 1) map slots 1 to 3 to indices 2 to 0.
		// Slot 0 pads with offset 1 from Monday, and slots 4 to 6 pad with -3 to -5.
		if(indexes.size() == 0){
			ArrayList<Pair<String, String>> dayList = new ArrayList<Pair<String, String>>();
			ArrayList<String> dayLabel = new ArrayList<String>();
			int[] stepNumPerDay = new int[7];
			monthLabels = new ArrayList<String>();
			int minIndex = getDayOfWeek(daysInString.get(daysInString.size() - 1)) - 1;
			int todayindex = getDayOfWeek(daysInString.get(0)) - 1;
			int maxIndex = todayindex;
			todayIndex = todayindex;
			for(int j = 0 ; j < 7 ; j++){
				if(j >= minIndex && j <= maxIndex){
					Pair<String, String> p = weekdayAndDay(daysInString.get(maxIndex - j));
					monthNameFromDayIndex = getMonth(daysInString.get(maxIndex - j));
					dayList.add(p);
					dayLabel.add(monthNameFromDayIndex + "/" + p.second);
					stepNumPerDay[j] = numOfSteps.get(maxIndex -j);

					monthLabels.add(getMonthName(daysInString.get(maxIndex -j )));
					continue;
				} else {
					String DateString = dateManager.getDateDaysAgo(daysInString.get(ds.size() - 1), (minIndex - j));
					Pair<String,String> day1 = weekdayAndDay(DateString);
					int day = getMonth(DateString);
					dayList.add(day1);
					dayLabel.add(day + "/" + day1.second);
					stepNumPerDay[j] = 0;
					monthLabels.add(getMonthName(DateString));
					continue;
				}
			}

			weekDays.add(dayList);
			stepNumPerDays.add(stepNumPerDay);
			this.monthLabels.add(monthLabels);
			dayLabels.add(dayLabel);
		}
		// Weeks were collected newest first, with the older partial week last; reversing these
		// labels and filling weekData from the end gives all three the same oldest-first order.
		Collections.reverse(this.monthLabels);
		Collections.reverse(dayLabels);
		for(int i = weekDays.size() - 1; i >= 0; i--){
			weekData.add(Pair.create(stepNumPerDays.get(i), weekDays.get(i)));
		}
		return weekData;
	}

	/**
	 * Sums each week and labels it by its Sunday's month and day and its Sunday-to-Saturday range.
	 * Then, from the newest week back, it cuts the totals into groups of seven, padding group
	 * slots older than the first week with zeros and computed Sundays.
	 */
	private ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> groupByWeeks(
			ArrayList<Pair<int[],ArrayList<Pair<String, String>>>> weekData
	) {

		ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> pairs =
				new ArrayList<>();
		ArrayList<Integer> weeklySums = new ArrayList<>();
		ArrayList<Pair<String, String>> weeklyPairs = new ArrayList<>();
		ArrayList<String> dayRangeLabels = new ArrayList<>();
		for(int j = 0; j < weekData.size(); j++){
			Pair<int[],ArrayList<Pair<String, String>>> pair = weekData.get(j);
			int[] steps = pair.first;
			ArrayList<Pair<String, String>> items = pair.second;
			ArrayList<String> monthLabels = this.monthLabels.get(j);
			int sum = 0;
			for(int i = 0 ; i < steps.length ; i++){
				sum = sum + steps[i];
			}
			// Slot 0 is the Sunday, giving the (month name, day of month) form the padding below
			// matches.
			Pair<String, String> month = Pair.create(monthLabels.get(0), items.get(0).second);
			weeklySums.add(sum);
			weeklyPairs.add(month);
			ArrayList<String> dayLabel = this.dayLabels.get(j);
			String range = dayLabel.get(0) + "-" + dayLabel.get(dayLabel.size() - 1);
			dayRangeLabels.add(range);
		}
		// Kept in stepData order, so the last element is the oldest Sunday; filterSundays supplies
		// a computed Sunday when none exists.
		ArrayList<String> sundays = filterSundays(dateStrings);
		ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> rankWeeklySums = new ArrayList<>();
		// With 9 weeks, the first group covers indices 2 to 8. The second group starts at week 1,
		// pads slots 0 to 4 (indices -5 to -1), and puts indices 0 and 1 in slots 5 and 6.
		for (int week = weeklySums.size() - 1; week >= 0 ; week = week - 7) {
			// int[] : 7周的步数合计
			int[] rankedDay = new int[7];
			ArrayList<Pair<String,String>> rankWeeklyPairs = new ArrayList<>(7);
			ArrayList<String> rankWeeklyRanges = new ArrayList<>(7);
			for(int i = 0; i < 7; i++){
				rankWeeklyPairs.add(null);
				rankWeeklyRanges.add(null);
			}
			for (int day = 6; day >= 0; day--) {
				if(week + day - 6 < 0){
					// 前补0
					// sundays：按原始顺序add
					String sun = sundays.get(sundays.size() - 1);
					// The oldest week starts a week before that Sunday when a partial week comes
					// first (more weeks than Sundays), else on it. A slot one week before the
					// first gives (-1 - 1) * -7 = 14 or -1 * -7 = 7 days back from that Sunday.
					String date = dateManager.getDateDaysAgo(sun, (week + day - 6 - (weeklySums.size() > sundays.size() ? 1 : 0)) * (-7));
					// The -6 offset goes the same negative direction used above for days after the
					// newest entry, so the range covers the padded week from its Sunday.
					String mon = dateManager.getDateDaysAgo(date, -6);
					Pair<String, String> weekly = Pair.create(getMonthName(date), String.valueOf(getDayOfMonth(date)));
					int weekly_range = 0;
					rankedDay[day] = weekly_range;
					rankWeeklyPairs.set(day, weekly);
					String range = getMonth(date) + "/" + getDayOfMonth(date) + "-" + getMonth(mon) + "/" + getDayOfMonth(mon);
					rankWeeklyRanges.set(day, range);
				}else{
					rankedDay[day] = weeklySums.get(week + day - 6);
					rankWeeklyPairs.set(day, weeklyPairs.get(week + day - 6));
					rankWeeklyRanges.set(day, dayRangeLabels.get(week + day - 6));
				}
			}
			rankWeeklySums.add(Pair.create(rankedDay, rankWeeklyPairs));
			groupRangeLabels.add(rankWeeklyRanges);
		}
		// Groups were built newest first; both loops flip them so that groupedData and
		// groupRangeLabels run oldest first.
		for(int i = rankWeeklySums.size() - 1;  i >= 0 ; i--){
			pairs.add(rankWeeklySums.get(i));
		}
		Collections.reverse(groupRangeLabels);
		return pairs;
	}

	/**
	 * Totals the counts per calendar month, from the oldest entry forward, into (year, month)
	 * keys. It groups the totals by seven from the newest month, padding older slots with zero and
	 * earlier months.
	 */
	private ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> buildMonthlyData(ArrayList<Pair<String, Integer>> ds) {
		ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> pairs = new ArrayList<>();
		ArrayList<String> daysInString = new ArrayList<>();
		ArrayList<Integer> numOfSteps = new ArrayList<>();
		for(int i = 0 ; i < ds.size(); i++){
			daysInString.add(ds.get(i).first);
			numOfSteps.add(ds.get(i).second);
		}
		ArrayList<Integer> monthTotals = new ArrayList<>();
		ArrayList<Pair<String, String>> monthKeys = new ArrayList<>();

		int sumForMonth = 0;
		// end of last month
		int month = getMonth(daysInString.get(ds.size() - 1));
		for(int i = ds.size() - 1 ; i >= 0 ; i--){
			int currentMonth = getMonth(daysInString.get(i));
			// Only the month number is compared, so consecutive entries with the same month number
			// fall into one total.
			if (month == currentMonth) {
				sumForMonth = sumForMonth + numOfSteps.get(i);
			} else {
				monthTotals.add(sumForMonth);
				// 上个月的年份取自该月最后处理的一天
				String lastMonthStartDay = "" + getYear(daysInString.get(i + 1));
				monthKeys.add(Pair.create(lastMonthStartDay, String.valueOf(month)));
				sumForMonth = 0 + numOfSteps.get(i);
				month = currentMonth;
			}
			// start of this month
			if(i == 0){
				monthTotals.add(sumForMonth);
				String start = "" + getYear(daysInString.get(i));
				monthKeys.add(Pair.create(start, String.valueOf(month)));
			}
		}
		ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> rankMonthlySums = new ArrayList<>();
		for (int week = monthTotals.size() - 1; week >= 0 ; week = week - 7) {
			int[] rankedDay = new int[ 7 ];
			ArrayList<Pair<String,String>> lastMonths = new ArrayList<>( 7 );
			for(int i = 0; i < 7; i++){
				lastMonths.add( null );
			}
			for (int day = 6; day >= 0; day--) {
				if(week + day -6 < 0){
					// The padding counts back from the oldest month. Month 2 of year Y at index -3
					// gives -1, which wraps to 11 of Y-1. Offsets never go below -6, so a single
					// +12 wrap is enough.
					Pair<String, String> m = monthKeys.get(0);
					int year = Integer.valueOf(m.first);
					int lastMonth = week + day - 6 + Integer.valueOf(m.second);
					if(lastMonth <= 0){
						lastMonth = lastMonth + 12;
						year = year - 1;
					}
					m = Pair.create(String.valueOf(year), String.valueOf(lastMonth));
					rankedDay[day] = 0;
					lastMonths.set(day, m);
				}else{
					rankedDay[day] = monthTotals.get(week + day - 6);
					lastMonths.set(day, monthKeys.get(week + day - 6));
				}
			}
			rankMonthlySums.add(Pair.create(rankedDay, lastMonths));
		}
		// Groups were built newest first; this makes them oldest first, in the same order as
		// monthlyLabels.
		for(int i = rankMonthlySums.size() - 1; i >= 0; i--){
			pairs.add(rankMonthlySums.get(i));
		}

		for(int i = 0; i < pairs.size(); i++){
			ArrayList<Pair<String,String>> d = pairs.get(i).second;
			ArrayList<String> ls = new ArrayList<>();
			for(int j = 0; j < d.size(); j++){
				String s = d.get(j).first + "/" + d.get(j).second;
				ls.add(s);
			}
			monthlyLabels.add(ls);
		}
		return pairs;
	}

	//region heper functions
	/**
	 * 找出日期列表中是Sunday的所有pos
	 * @param ds 日期列表
	 * @return 周日的下标列表
	 */
	private static ArrayList<Integer> findSundayIndices(ArrayList<String> ds) {
		// Locale.ENGLISH makes the "Sun" comparison hold regardless of the device language.
		SimpleDateFormat sf = new SimpleDateFormat("EEE", Locale.ENGLISH);
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		for(int i = 0 ; i < ds.size() ; i++){
			Date dd = AppUtils.parseDate(ds.get(i));
			String dayofweek = sf.format(dd);
			if(dayofweek.equals("Sun")){
				indexes.add(i);
			}
		}
		return indexes;
	}


	/**
	 *  get day of week of the date
	 */
	private static int getDayOfWeek(String v) {
		Date dt = AppUtils.parseDate(v);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(dt);
		// 周日为1
		return cal2.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 把ds中时间为Sun的时间都提取出来
	 * @param ds 时间日期数组
	 * @return Sun的日期列表
	 */
	private ArrayList<String> filterSundays(ArrayList<String> ds){
		SimpleDateFormat sf = new SimpleDateFormat("EEE", Locale.ENGLISH);
		ArrayList<String> Sundays = new ArrayList<>();
		for(int i = 0 ; i < ds.size() ; i++){
			Date dd = AppUtils.parseDate(ds.get(i));
			String dayofweek = sf.format(dd);
			if(dayofweek.equals("Sun")){
				Sundays.add(ds.get(i));
			}
		}
		// With no Sunday, it takes the Sunday on or before the first (newest) date: Wednesday (4)
		// gives 3 days back.
		if (Sundays.size() == 0 && ds.size() != 0) {
			//上周日
			int daysAgo = getDayOfWeek(ds.get(0)) - 1;
			Sundays.add(dateManager.getDateDaysAgo(ds.get(0), daysAgo));
		}
		return Sundays;
	}

	/**
	 * convert a string value to day of week (e.g., Mon) and day of month (e.g., 1)
	 */
	private static Pair<String,String> weekdayAndDay(String v){
		Date dt = AppUtils.parseDate(v);
		SimpleDateFormat s = new SimpleDateFormat("EEE", Locale.ENGLISH);
		String dayOfWeek = s.format(dt);
		int dayOfMonth = getDayOfMonth(v);
		// The day of month has no padding; the fifth gives "5".
		return Pair.create(dayOfWeek, "" + dayOfMonth);
	}


	/**
	 *  get day of month of the date
	 */
	private static int getDayOfMonth(String v){
		Date dt = AppUtils.parseDate(v);
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(dt);
		return cal1.get(Calendar.DAY_OF_MONTH);
	}

	// 月份
	private static int getMonth(String v){
		Date dt = AppUtils.parseDate(v);
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// Calendar.MONTH counts from 0 for January, so +1 gives 1 to 12.
		return cal.get(Calendar.MONTH) + 1;
	}
	// 年份
	private static int getYear(String v){
		Date dt = AppUtils.parseDate(v);
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		return cal.get(Calendar.YEAR);
	}
	// 月份数字转字符串
	private static String getMonthName(String v){
		Date dt = AppUtils.parseDate(v);
		// English three-letter abbreviation, such as "Jan".
		SimpleDateFormat s = new SimpleDateFormat("MMM", Locale.ENGLISH);
		return s.format(dt);
	}

	// 周几
	private static String getWeekdayName(String v){
		Date dt = AppUtils.parseDate(v);
		SimpleDateFormat s = new SimpleDateFormat("EEE", Locale.ENGLISH);
		return s.format(dt);
	}
	//endregion
}
