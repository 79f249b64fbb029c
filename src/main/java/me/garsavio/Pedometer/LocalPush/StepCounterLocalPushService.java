/*
 * Runs as a started background service that books daily wake-up alarms, and offers static helpers
 * that build the pedometer's local notifications. onStartCommand reads two on/off preferences and,
 * for each enabled kind, asks scheduleAlarm for a broadcast to AlarmReceiver at 21:00, 13:00 or
 * 19:00 plus a random minute offset, each kind under its own request code and action. The static
 * show and check methods post notifications that open the main activity with extras and a data URI
 * tagging the push kind. The competition ones read the shared user and card-set singletons, and
 * the afternoon and evening checks first fetch friends from the server and record the day in
 * preferences, so each fires at most once a day.
 */
package me.garsavio.Pedometer.LocalPush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.garsavio.GarsavioDoctor.Utility.UIUtils;
import me.garsavio.G7Annotation.Service.ServiceRegister;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.Pedometer.Account.User;
import me.garsavio.Pedometer.Competition.ListContent.Card;
import me.garsavio.Pedometer.Competition.ListContent.CardSet;
import me.garsavio.Pedometer.Competition.WebResults.CardsResult;
import me.garsavio.Pedometer.Manager.CalendarUtils;
import me.garsavio.Pedometer.Manager.StepCounterManager;
import me.garsavio.Pedometer.Meizu.MeizuUtils;
import me.garsavio.Pedometer.WebOperations.SimpleOperation;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.cypedometer.R;
import me.garsavio.g7network.G7HttpRequestCallback;

@ServiceRegister(id = "step_counter_local")
public class StepCounterLocalPushService extends Service {

	/**
	 * Preference flag set to true each time a competition notification is posted; the daily step
	 * push leaves it untouched.
	 */
	public static final String pushFlagKey = "me.garsavio.Pedometer.HasNewPush";
	/**
	 * Action for the daily step alarm; the afternoon and evening notification intents also use it
	 * as their intent action.
	 */
	public static final String localPushAction = "me.garsavio.Pedometer.STEP_COUNTER_LOCAL_PUSH_ACTION";
	public static final String startServiceAction = "me.garsavio.Pedometer.STEP_COUNTER_START_SERVICE_ACTION";
	public static final String stopServiceAction = "me.garsavio.Pedometer.STEP_COUNTER_STOP_SERVICE_ACTION";
	public static final String competitionAction = "me.garsavio.Pedometer.ACTION_PEDOMETER_COMPETITION";
	/**
	 * Doubles as the preference key holding the date of the last afternoon push and as the value
	 * of the c4 extra.
	 */
	public static final String competitionAfternoonAction = "me.garsavio.Pedometer.ACTION_PEDOMETER_COMPETITION_AFTERNOON";
	public static final String competitionEveningAction = "me.garsavio.Pedometer.ACTION_PEDOMETER_COMPETITION_EVENING";
	/**
	 * Notification ids are this base plus 1 to 4, one per push kind, so each kind gets a distinct
	 * id.
	 */
	protected static final int noticeIdBase = 130523452;
    protected static final int alarmIdBase = 130422096;

    @Override
	public void onCreate() {
		super.onCreate();
		// The analytics session opened here is closed in onDestroy, so the two calls must stay
		// paired.
		FlurryAgent.onStartSession(this, this.getString(R.string.flurry_key));
		FlurryAgent.a("local_push");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		FlurryAgent.onEndSession(this);
	}

/**
 * Builds the daily step summary notification from the manager's text; the h12 extra carries a
 * yyyy-MM-dd date taken from the text's leading month and day when present, otherwise today.
 */
public static void showDailyStepPush(Context context) {
	StepCounterManager manager = StepCounterManager.getInstance();
	Intent intent = new Intent(context.getApplicationContext(), MeizuUtils.getMainActivityClass());
	intent.putExtra("att", 1);
	String text = manager.getDailyPushText();
	// the text starts with a month/day date, which is passed on as yyyy-MM-dd
	Matcher m = Pattern.compile("^([0-9]+)月([0-9]+)日.*").matcher(text);
	if (m.find()) {
		// The year comes from the current clock and month and day are zero-padded, so a leading 3
		// and 5 give the current year followed by -03-05.
		intent.putExtra("h12",
				String.format(Locale.getDefault(), "%d-%02d-%02d",
						Calendar.getInstance().get(Calendar.YEAR),
						Integer.valueOf(m.group(1)), Integer.valueOf(m.group(2))));
	} else {
		// Fallback when the text does not start with a month and day, for example an empty string.
		intent.putExtra("h12", CalendarUtils.formatDateIso(Calendar.getInstance()));
	}
	MobclickAgent.onEvent(context, "PedometerNotify");
	// The push query parameter of the data URI tags the notification kind: pedometer here,
	// competition variants below.
	intent.setData(new Uri.Builder().scheme("data").appendQueryParameter(
			"push", "pedometer").build());
	UIUtils.showNotification(context, noticeIdBase + 1, intent, context.getString(me.garsavio.base.R.string.w),
			text);
}

/**
 * Posts an end-of-day match notice naming one friend from the cached card set; returns silently
 * when the account is inactive, the set is empty, or no card has a nickname.
 */
public static void showCompetitionResultPush(Context context) {
	if (!User.getInstance().isWxAccountActive()) {
		return;
	}

	StepCounterManager scm = StepCounterManager.getInstance();
	scm.updateSteps();
    ArrayList<Card> cards = CardSet.getInstance().getCards();
	if (cards.size() != 0) {
		String name = "";
		// Starts at a random card and wraps around, so every card is tried once and a different
		// friend may be named each time; with 3 cards and r = 2 the order is 2, 0, 1.
		int r = new Random().nextInt(cards.size());
		for (int i = 0 ; i < cards.size(); ++i) {
			name = cards.get((r + i) % cards.size()).getFriend().getNickName();
			if (!TextUtils.isEmpty(name)) {
				break;
			}
		}
		// name stays empty when no card has a nickname, and then nothing is shown.
		if (!TextUtils.isEmpty(name)){
			Intent intent = new Intent(context.getApplicationContext(), MeizuUtils.getMainActivityClass());
			intent.putExtra("att", 1);
			String text = String.format("你和好友%s的今日PK已结束，快去看看谁胜谁负吧", name);

			MobclickAgent.onEvent(context, "CompetitionNotify");
			intent.setData(new Uri.Builder().scheme("data").appendQueryParameter(
					"push", "competition").build());
            PreferenceUtils.set(GarsavioApp.getAppContext(),pushFlagKey,true);
			UIUtils.showNotification(context, noticeIdBase + 2, intent, context.getString(me.garsavio.base.R.string.w), text);
		}
	}
}

/**
 * Fetches the friend list, stores it in the shared CardSet and notifies about one competing friend
 * who leads the user by more than 100 steps; returns early when the account is inactive or this
 * push was already shown today.
 */
public static void checkAfternoonCompetition(final Context context) {
	Context applicationContext = GarsavioApp.getAppContext();
	boolean hasContest = User.getInstance().isWxAccountActive();
	if (!hasContest) {
		return;
	}

	String today = CalendarUtils.formatDate(Calendar.getInstance());
	// Holds the formatted date of the last afternoon push; the empty default means none yet, so
	// the check passes.
	String lastPush = PreferenceUtils.get(applicationContext, competitionAfternoonAction, "");
	if (today.equals(lastPush)) {
		return;
	}

	// Runs when the request completes; a null result, missing or empty friends, or no lead above
	// 100 ends it with no notification and no date recorded, so a later call the same day can try
	// again.
	WebOperation.WebOperationCallback callback = new WebOperation.WebOperationCallback() {
		@Override
		public final void onOperationReturn(WebOperation operation, WebOperation.WebOperationRequestResult result) {
			if (result == null) {
				return;
			}

			CardsResult crr = (CardsResult) result.getData();
			if (crr == null || crr.getFriends() == null
					|| crr.getFriends().size() == 0) {
				return;
			}

			CardSet cs = CardSet.getInstance();
			// Replaces the shared card set with the fetched friends, which
			// showCompetitionResultPush later reads through getCards.
			cs.setCards(crr.getFriends());
            ArrayList<Card> users = cs.getCards();

			if (users.size() == 0) {
				return;
			}

			// Same random wrap-around scan as the result push; non-competing cards are skipped and
			// the first leader found wins.
			int r = new Random().nextInt(users.size());
			int mySteps = StepCounterManager.getInstance().getTodaySteps();
			for (int i = 0; i < users.size(); ++i) {
                Card p = users.get((r + i) % users.size());
				if (!p.competing) {
					continue;
				}
				int steps = p.getFriend().getSteps();
				// Positive when the friend is ahead: friend 5200 and user 5050 give 150, which
				// passes; 5150 gives 100, which does not.
				int stepsDelta = steps - mySteps;
				if (stepsDelta > 100) {
					Intent intent = new Intent(context.getApplicationContext(), MeizuUtils.getMainActivityClass());
					intent.putExtra("att", 1);
					// The friend's union id and the originating action travel as extras to the
					// activity opened by the notification.
					intent.putExtra("z0", p.getFriend().getUnionId());
					intent.putExtra("c4", competitionAfternoonAction);
					intent.setAction(localPushAction);

					String text = String.format("你的好友%s已经领先了你%d步，午饭后去溜达一圈，灭了他！",
							p.getFriend().getNickName(), stepsDelta);

					MobclickAgent.onEvent(context, "CompetitionAfternoon");
					intent.setData(new Uri.Builder().scheme("data").appendQueryParameter(
							"push", "competition afternoon").build());
					// Today is recorded only once a notification is actually shown.
					PreferenceUtils.set(applicationContext, competitionAfternoonAction,
							CalendarUtils.formatDate(Calendar.getInstance()));
                    PreferenceUtils.set(applicationContext,pushFlagKey,true);
					UIUtils.showNotification(context, noticeIdBase + 3, intent, context.getString(me.garsavio.base.R.string.w), text);
					break;
				}
			}
		}

		// Errors are ignored; nothing is recorded, so a later run the same day may retry.
		@Override
		public final void onOperationError(WebOperation operation, Exception exception) {
		}
	};
	WebOperation op = new SimpleOperation(
			"/api/pedometer/friends/?union_id="
					+ User.getInstance().getUnionId(),
			CardsResult.class, callback);
	WebOperationScheduler scheduler = new WebOperationScheduler(context);
	scheduler.execute(op, new G7HttpRequestCallback[0]);
}

/**
 * Same flow as the afternoon check, with its own preference key, extra, analytics event, text and
 * notification id (base plus 4), so the two checks keep separate once-a-day limits.
 */
public static void checkEveningCompetition(final Context context) {
    Context applicationContext = GarsavioApp.getAppContext();
    boolean hasContest = User.getInstance().isWxAccountActive();
    if (!hasContest) {
        return;
    }

    String today = CalendarUtils.formatDate(Calendar.getInstance());
    String lastPush = PreferenceUtils.get(applicationContext, competitionEveningAction, "");
    if (today.equals(lastPush)) {
        return;
    }

    WebOperation.WebOperationCallback callback = new WebOperation.WebOperationCallback() {
        @Override
        public final void onOperationReturn(WebOperation operation, WebOperation.WebOperationRequestResult result) {
            if (result == null) {
                return;
            }

            CardsResult crr = (CardsResult) result.getData();
            if (crr == null || crr.getFriends() == null
                    || crr.getFriends().size() == 0) {
                return;
            }

            CardSet cs = CardSet.getInstance();
            cs.setCards(crr.getFriends());
            ArrayList<Card> users = cs.getCards();

            if (users.size() == 0) {
                return;
            }

            int r = new Random().nextInt(users.size());
            int mySteps = StepCounterManager.getInstance().getTodaySteps();
            for (int i = 0; i < users.size(); ++i) {
                Card p = users.get((r + i) % users.size());
                if (!p.competing) {
                    continue;
                }
                int steps = p.getFriend().getSteps();
                int stepsDelta = steps - mySteps;
                if (stepsDelta > 100) {
                    Intent intent = new Intent(context.getApplicationContext(), MeizuUtils.getMainActivityClass());
                    intent.putExtra("att", 1);
                    intent.putExtra("z0", p.getFriend().getUnionId());
                    intent.putExtra("c4", competitionEveningAction);
                    intent.setAction(localPushAction);

                    String text = String.format("你的好友%s已经领先了你%d步，晚饭后去溜达一圈，灭了他！",
                            p.getFriend().getNickName(), stepsDelta);

                    MobclickAgent.onEvent(applicationContext, "CompetitionEvening");
                    intent.setData(new Uri.Builder().scheme("data").appendQueryParameter(
                            "push", "competition evening").build());
                    PreferenceUtils.set(applicationContext, competitionEveningAction,
                            CalendarUtils.formatDate(Calendar.getInstance()));
                    PreferenceUtils.set(applicationContext,pushFlagKey,true);
                    UIUtils.showNotification(context, noticeIdBase + 4, intent, context.getString(me.garsavio.base.R.string.w), text);
                    break;
                }
            }
        }

        @Override
        public final void onOperationError(WebOperation operation, Exception exception) {
        }
    };
    WebOperation op = new SimpleOperation(
            "/api/pedometer/friends/?union_id="
                    + User.getInstance().getUnionId(),
            CardsResult.class, callback);
    WebOperationScheduler scheduler = new WebOperationScheduler(context);
    scheduler.execute(op, new G7HttpRequestCallback[0]);
}

@Override
public IBinder onBind(Intent intent) {
	return null;
}

/**
 * Re-books the enabled alarms on every start; START_STICKY asks the system to recreate the service
 * after it is killed.
 */
@Override
public int onStartCommand(Intent intent, int flags, int startId) {
	super.onStartCommand(intent, flags, startId);

	Context context = GarsavioApp.getAppContext();

	if (PreferenceUtils.get(context, "pedometer_notify", true)) {
		// Step alarm at 21:00 plus a random 0 to 59 minutes (minute 1 in test builds); the
		// competition alarms add 0 to 9 minutes at 21:00, 13:00 and 19:00. These request codes
		// match the private schedule helpers below.
		scheduleAlarm(21, getResources().getBoolean(R.bool.on_test) ? 1 : new Random().nextInt(60), 130422097, localPushAction);
	}
	if (PreferenceUtils.get(context, "competition_notify", true)) {
		scheduleAlarm(21, getResources().getBoolean(R.bool.on_test) ? 0 : new Random().nextInt(10), 130422100, competitionAction);
		scheduleAlarm(13, getResources().getBoolean(R.bool.on_test) ? 0 : new Random().nextInt(10), 130422101, competitionAfternoonAction);
		scheduleAlarm(19, getResources().getBoolean(R.bool.on_test) ? 0 : new Random().nextInt(10), 130422103, competitionEveningAction);
	}

	return START_STICKY;
}

/**
 * Millis for today at the given hour with minute and second zeroed; the millisecond field keeps
 * its current value.
 */
private static long getTimeAtHour(int hour) {
	Calendar calendar = Calendar.getInstance();
	calendar.set(Calendar.HOUR_OF_DAY, hour);
	calendar.set(Calendar.MINUTE, 0);
	calendar.set(Calendar.SECOND, 0);
	return calendar.getTimeInMillis();
}

	/**
	 * Same preference checks and alarms as onStartCommand, split into one helper per kind.
	 */
	private void scheduleAllAlarms() {
		Context context = GarsavioApp.getAppContext();
		if (PreferenceUtils.get(context, "pedometer_notify", true)) {
			scheduleStepAlarm();
		}
		if (PreferenceUtils.get(context, "competition_notify", true)) {
			scheduleCompetitionAlarm();
			scheduleAfternoonAlarm();
			scheduleEveningAlarm();
		}
	}

	private void scheduleStepAlarm() {
		int hour = 21;
		int minute = new Random().nextInt(60);
		scheduleAlarm(hour, getResources().getBoolean(R.bool.on_test) ? 1 : minute, getStepAlarmRequestCode(), localPushAction);
	}

	/**
	 * onStartCommand passes the same literal; the two must stay equal or the step alarm would be
	 * booked under two request codes.
	 */
	private static int getStepAlarmRequestCode() {
    	return 130422097;
	}

	private void scheduleCompetitionAlarm() {
		int hour = 21;
		int minute = new Random().nextInt(10);
		scheduleAlarm(hour, getResources().getBoolean(R.bool.on_test) ? 0 : minute, 130422100, competitionAction);
	}

	private void scheduleAfternoonAlarm() {
		int hour = 13;
		int minute = new Random().nextInt(10);
		scheduleAlarm(hour, getResources().getBoolean(R.bool.on_test) ? 0 : minute, 130422101, competitionAfternoonAction);
	}


	private void scheduleEveningAlarm() {
		int hour = 19;
		int minute = new Random().nextInt(10);
		scheduleAlarm(hour, getResources().getBoolean(R.bool.on_test) ? 0 : minute, 130422103, competitionEveningAction);
	}

	private static Class<?> getAlarmReceiverClass() {
		return AlarmReceiver.class;
	}


	/**
	 * Books a one-shot RTC_WAKEUP broadcast to AlarmReceiver at the next occurrence of
	 * hour:minute; request code and action identify the PendingIntent, so an existing one is found
	 * instead of duplicated.
	 */
	private void scheduleAlarm(int hour, int minute, int requestCode, String action) {
		long nowInMillisecond = Calendar.getInstance().getTimeInMillis();

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// The minute is added in milliseconds after the minute field is zeroed, so hour 21 and
		// minute 37 target 21:37 today.
		long targetInMilliSecond = calendar.getTimeInMillis() + minute * 60 * 1000;
		
		long interval = 24 * 60 * 60 * 1000;
		
		// if today's time has already passed, fire tomorrow instead
		long differenceInSecond = (nowInMillisecond - targetInMilliSecond) / 1000;
		// Target 21:37 and now 22:10 give a positive difference, so the alarm moves to 21:37
		// tomorrow; being less than a full second past the target still keeps today.
		if (differenceInSecond > 0) {
			targetInMilliSecond += interval;
		}

		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.setAction(action);
		// FLAG_NO_CREATE only looks up an existing PendingIntent and yields null when none exists,
		// so outside test builds an alarm already booked keeps its original time.
		PendingIntent intentMain = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_NO_CREATE);

		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// in test builds an existing alarm is replaced
		if (getResources().getBoolean(R.bool.on_test) && intentMain != null) {
			am.cancel(intentMain);
			intentMain = null;
		}
		// AlarmManager.set fires once; a later day's alarm needs this method to run again.
		if (intentMain == null) {
			intentMain = PendingIntent.getBroadcast(this, requestCode,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			am.set(AlarmManager.RTC_WAKEUP,
			targetInMilliSecond, intentMain);
		}
	}
}
