/*
 * Binds one competition card view to the pairing between the user and a friend, in one of two
 * modes. bindSummary builds the summary card from a Card's friend data, and bindDay builds the
 * card for one entry of the card's day results. The constructor looks up every child view once;
 * the caller then assigns the public listener fields and calls bindListeners. Both bind methods
 * share a set of show* helpers that fill the title, invite text, date, portraits, medals, names,
 * step texts and a red/blue progress bar. Each bind also stores the chosen result text in
 * resultMessage, which getResultMessage returns for sharing, and getShareBitmap captures the
 * rendered card.
 */
package me.garsavio.Pedometer.Competition.ListContent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Calendar;

import me.garsavio.GarsavioDoctor.Utility.UIUtils;
import me.garsavio.Pedometer.Account.User;
import me.garsavio.Pedometer.Manager.CalendarUtils;
import me.garsavio.Pedometer.Manager.StepCounterManager;
import me.garsavio.Pedometer.Widget.PedometerArcView;
import me.garsavio.Pedometer.Widget.PortraitImageView;
import me.garsavio.base.widget.WebImageView;
import me.garsavio.Pedometer.medal.MedalUtil;
import me.garsavio.Pedometer.utils.AppUtils;
import me.garsavio.cypedometer.R;

public class CardViewHolder {
    /**
     * One day in milliseconds; bindDay adds a day of this length to the current time to work out
     * tomorrow's date string.
     */
    private static final long MILLIS_PER_DAY = 86400000L;
    /**
     * Unit appended after each step count in showSteps and shown after the number in the invite
     * text.
     */
    public static final String stepUnit = "步";
    private static final String TAG = "DEBUG-DEV: " + CardViewHolder.class.getSimpleName();
    /**
     * Set by the owner before bindListeners; bindSummary also puts it on the action button when no
     * friend is paired.
     */
    public View.OnClickListener inviteListener;
    /**
     * True when the card's friend has an empty union id; set on every bindSummary call and read
     * only inside it.
     */
    private boolean noFriend;
    public View.OnClickListener wakeUpListener;
    /**
     * Last result text chosen by bindSummary or bindDay; it stays null until the first bind, and
     * getResultMessage then falls back to a default string.
     */
    private String resultMessage;
    private int blueColor;
    /**
     * Read only by bindListeners, so it must be assigned before that call.
     */
    public View.OnClickListener detailListener;
    /** The retry text's tap: a local broadcast with action "CompetitionFragment" reloads the cards. */
    private final View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            Intent intent = new Intent();
            intent.setAction("CompetitionFragment");
            LocalBroadcastManager.getInstance(CardViewHolder.this.context).sendBroadcast(intent);
        }
    };
    private int redColor;
    protected RelativeLayout friendLayout;
    private Context context;
    public View.OnClickListener shareListener;
    protected View detailButton;
    protected PedometerArcView arcView;
    protected TextView resultText;
    protected TextView dateText;
    protected TextView friendStepsText;
    public LinearLayout progressBar;
    protected PortraitImageView meImage;
    protected WebImageView contentImage;
    protected TextView secondText;
    protected TextView firstText;
    protected View shareLayout;
    protected TextView actionButton;
    protected View shareButton;
    protected View bottomLogo;
    protected RelativeLayout meLayout;
    protected TextView titleText;
    protected PortraitImageView friendImage;
    protected TextView contentText;
    protected TextView inviteText;
    protected ImageView meMedalImage;
    protected ImageView friendMedalImage;
    protected TextView meNameText;
    protected TextView friendNameText;
    protected TextView meStepsText;
    protected PortraitImageView headerImage;

    private void findViews(View view) {
        this.titleText = (TextView)view.findViewById(R.id.contest_tv_card_title); 
        this.shareButton = view.findViewById(R.id.card_iv_share);
        this.detailButton = view.findViewById(R.id.card_iv_detail_information); 
        this.headerImage = (PortraitImageView)view.findViewById(R.id.card_piv_header); 
        this.inviteText = (TextView)view.findViewById(R.id.card_textview_invite); 
        this.dateText = (TextView)view.findViewById(R.id.card_textview_date); 
        this.meLayout = (RelativeLayout)view.findViewById(R.id.card_relativelayout_me); 
        this.meImage = (PortraitImageView)view.findViewById(R.id.card_piv_me); 
        this.meMedalImage = (ImageView)view.findViewById(R.id.card_imageview_medal_me);
        this.meNameText = (TextView)view.findViewById(R.id.card_textview_my_name); 
        this.meStepsText = (TextView)view.findViewById(R.id.card_textview_steps_me); 
        this.friendLayout = (RelativeLayout)view.findViewById(R.id.card_relativelayout_friend);
        this.friendImage = (PortraitImageView)view.findViewById(R.id.card_piv_friend); 
        this.friendMedalImage = (ImageView)view.findViewById(R.id.card_imageview_medal_friend);
        this.friendNameText = (TextView)view.findViewById(R.id.card_textview_friend_name);
        this.friendStepsText = (TextView)view.findViewById(R.id.card_textview_steps_friend); 
        this.contentText = (TextView)view.findViewById(R.id.card_textview_content); 
        this.resultText = (TextView)view.findViewById(R.id.card_textview_result); 
        this.contentImage = (WebImageView)view.findViewById(R.id.card_webimageview_content); 
        this.bottomLogo = view.findViewById(R.id.bottom_logo); 
        this.shareLayout = view.findViewById(R.id.card_linearlayout_share); 
        this.actionButton = (TextView)view.findViewById(R.id.card_textview_button); 
        this.progressBar = (LinearLayout)view.findViewById(R.id.progress_bar); 
    }

    /**
     * Copies the listener fields' current values onto the views, so it must run after they are
     * assigned; a field reassigned later has no effect until this runs again.
     */
    public final void bindListeners() {
        this.detailButton.setOnClickListener(this.detailListener);
        this.shareButton.setOnClickListener(this.shareListener);
        this.inviteText.setOnClickListener(this.inviteListener);
    }

    /**
     * Resolves all child views once so binds reuse the references; the context must be non-null
     * because colours are read from its resources immediately.
     */
    public CardViewHolder(View view, Context context) {
        this.titleText = (TextView)view.findViewById(R.id.contest_tv_card_title); 
        this.shareButton = view.findViewById(R.id.card_iv_share); 
        this.detailButton = view.findViewById(R.id.card_iv_detail_information); 
        this.headerImage = (PortraitImageView)view.findViewById(R.id.card_piv_header); 
        this.inviteText = (TextView)view.findViewById(R.id.card_textview_invite); 
        this.dateText = (TextView)view.findViewById(R.id.card_textview_date); 
        this.meLayout = (RelativeLayout)view.findViewById(R.id.card_relativelayout_me); 
        this.meImage = (PortraitImageView)view.findViewById(R.id.card_piv_me); 
        this.meMedalImage = (ImageView)view.findViewById(R.id.card_imageview_medal_me);
        this.meNameText = (TextView)view.findViewById(R.id.card_textview_my_name); 
        this.meStepsText = (TextView)view.findViewById(R.id.card_textview_steps_me); 
        this.friendLayout = (RelativeLayout)view.findViewById(R.id.card_relativelayout_friend);
        this.friendImage = (PortraitImageView)view.findViewById(R.id.card_piv_friend); 
        this.friendMedalImage = (ImageView)view.findViewById(R.id.card_imageview_medal_friend);
        this.friendNameText = (TextView)view.findViewById(R.id.card_textview_friend_name);
        this.friendStepsText = (TextView)view.findViewById(R.id.card_textview_steps_friend); 
        this.contentText = (TextView)view.findViewById(R.id.card_textview_content); 
        this.resultText = (TextView)view.findViewById(R.id.card_textview_result); 
        this.contentImage = (WebImageView)view.findViewById(R.id.card_webimageview_content); 
        this.bottomLogo = view.findViewById(R.id.bottom_logo); 
        this.shareLayout = view.findViewById(R.id.card_linearlayout_share); 
        this.actionButton = (TextView)view.findViewById(R.id.card_textview_button); 
        this.progressBar = (LinearLayout)view.findViewById(R.id.progress_bar); 
        this.context = context;
        this.redColor = this.context.getResources().getColor(R.color.contest_card_text_red);
        this.blueColor = this.context.getResources().getColor(R.color.pedometer_sky_blue);
    }

    // Intentionally empty.
    private static void noop() {
    }

    /**
     * Uses INVISIBLE rather than GONE when a medal is missing, so the portrait layout keeps its
     * space; the user's own medal comes from the User singleton and the friend's comes from the
     * argument.
     */
    private void showMedals(String friendMedal) {
        if (!TextUtils.isEmpty(User.getInstance().getMedal())) {
            this.meMedalImage.setVisibility(View.VISIBLE);
            this.meMedalImage.setImageResource(MedalUtil.getMedalIcon(User.getInstance().getMedal(), MedalUtil.MedalLevel.MIDDLE));
        } else {
            this.meMedalImage.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(friendMedal)) {
            this.friendMedalImage.setVisibility(View.VISIBLE);
            this.friendMedalImage.setImageResource(MedalUtil.getMedalIcon(friendMedal, MedalUtil.MedalLevel.MIDDLE));
        } else {
            this.friendMedalImage.setVisibility(View.INVISIBLE);
        }
    }

    private void showHeaderPortrait(String portrait) {
        this.headerImage.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(portrait)) {
            this.headerImage.setImageResource(R.drawable.portrait_default);
        } else {
            this.headerImage.loadPortrait(portrait);
        }
    }

    /**
     * An empty portrait string shows the bundled default drawable; otherwise the image view loads
     * the given value.
     */
    private void showMyPortrait(String portrait) {
        if (TextUtils.isEmpty(portrait)) {
            this.meImage.setImageResource(R.drawable.portrait_default);
        } else {
            this.meImage.loadPortrait(portrait);
        }
    }

    /**
     * Renders the share area and the bottom logo to separate bitmaps and joins them with UIUtils
     * into one image for sharing.
     */
    public final Bitmap getShareBitmap() {
        Bitmap shareBitmap = UIUtils.captureView(this.shareLayout, 2500000);
        Bitmap logoBitmap = UIUtils.captureView(this.bottomLogo, 2500000);
        return UIUtils.mergeBitmaps(shareBitmap, logoBitmap);
    }

    private void showFriendPortrait(String portrait) {
        if (TextUtils.isEmpty(portrait)) {
            this.friendImage.setImageResource(R.drawable.portrait_default);
        } else {
            this.friendImage.loadPortrait(portrait);
        }
    }

    /**
     * The left name is always the fixed "me" string; an empty friend name falls back to a default
     * name resource.
     */
    private void showNames(String friendName) {
        this.meNameText.setText(R.string.general_me);
        if (TextUtils.isEmpty(friendName)) {
            this.friendNameText.setText(R.string.pedometer_competition_default_name);
        } else {
            this.friendNameText.setText(friendName);
        }
    }

    /**
     * Summary mode: the title has no PK prefix, the share and detail buttons are hidden, and the
     * invite text shows the friend's steps. With no paired friend the card becomes an invite
     * prompt; otherwise it shows a live comparison before 21:00 and the stored result from 21:00
     * on. A frozen friend overrides the result with a wake-up button.
     */
    public final void bindSummary(Friend friend, Card card) {
        // An empty union id is the only test for "no friend paired"; everything below branches on
        // it.
        this.noFriend = TextUtils.isEmpty(card.getFriend().getUnionId());
        if (this.noFriend) {
            this.headerImage.setVisibility(View.GONE);
        } else {
            String figure = card.getFriend().getFigure();
            this.headerImage.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(figure)) {
                this.headerImage.setImageResource(R.drawable.portrait_default);
            } else {
                this.headerImage.loadPortrait(figure);
            }
        }
        showTitle(card.getFriend().getNickName(), false);
        // -1 tells showInvite to show the enabled invite prompt instead of a step count.
        showInvite(this.noFriend ? -1 : card.getFriend().getSteps(), false);
        showShareButtons(false);
        // With a friend the date reads "today"; without one, showDate gets an empty string and the
        // date text is cleared.
        showDate(!this.noFriend, false, "");
        showMyPortrait(User.getInstance().getPortrait());
        showFriendPortrait(card.getFriend().getFigure());
        showMedals(card.getFriend().latestMedal);
        showNames(card.getFriend().getNickName());
        // showSteps(-1, -1) blanks both step texts, and showProgress(1, 1) splits the bar evenly,
        // for example 25 cells become 12 red and 13 blue.
        if (this.noFriend) {
            showSteps(-1, -1);
            showProgress(1, 1);
            this.contentText.setVisibility(View.GONE);
            this.actionButton.setVisibility(View.VISIBLE);
            // The action button reuses the invite listener, so tapping it starts the same invite
            // flow as the invite text.
            this.actionButton.setOnClickListener(this.inviteListener);
            this.resultText.setVisibility(View.GONE);
            this.contentImage.setVisibility(View.GONE);
        } else {
            // From 21:00 the day is settled, so the stored server result replaces the live
            // comparison.
            if (isDayOver()) {
                // After 21:00 the user's side comes from the friend argument's step count, not
                // from the live step counter.
                showProgress(friend.getSteps(), card.getFriend().getSteps());
                friend.getSteps();
                card.getFriend().getSteps();
                this.contentText.setVisibility(View.VISIBLE);
                this.contentText.setText(R.string.pedometer_competition_over);
                this.resultText.setVisibility(View.VISIBLE);
                this.contentImage.setVisibility(View.VISIBLE);
                // With no result image, the unknown-result drawable is shown, and tapping the
                // result text sends the reload broadcast.
                if (TextUtils.isEmpty(card.getFriend().getImage())) {
                    this.resultMessage = "比赛结果被堵在路上，请点击重试！";
                    this.contentImage.setImageResource(R.drawable.competition_unknown);
                    this.resultText.setOnClickListener(this.retryListener);
                } else {
                    this.resultMessage = card.getFriend().getMessage();
                    this.contentImage.loadImage(card.getFriend().getImage(), this.context);
                }
                this.resultText.setText(this.resultMessage);
                showSteps(friend.getSteps(), card.getFriend().getSteps());
            } else {
                // Before 21:00, the user's side is the live step count from StepCounterManager and
                // the friend's side is the last value the card holds.
                showProgress(StepCounterManager.getInstance().getTodaySteps(), card.getFriend().getSteps());
                int imageRes;
                // compare gives 1, -1 or 0; for example, 4000 own steps against 5200 gives -1, and
                // the lose message reports a gap of 1200 steps.
                switch (compare(StepCounterManager.getInstance().getTodaySteps(), card.getFriend().getSteps())) {
                    case -1:
                        this.resultMessage = String.format("%s领先你%d步，出去溜达溜达灭了TA！",
                                card.getFriend().getNickName(),
                                Integer.valueOf(card.getFriend().getSteps() - StepCounterManager.getInstance().getTodaySteps()));
                        imageRes = R.drawable.competition_lose;
                        break;
                    case 1:
                        this.resultMessage = String.format("你已领先%d步，%s被甩在身后！",
                                Integer.valueOf(StepCounterManager.getInstance().getTodaySteps() - card.getFriend().getSteps()),
                                card.getFriend().getNickName());
                        imageRes = R.drawable.competition_win;
                        break;
                    default:
                        this.resultMessage = String.format("居然势均力敌？快趁%s不注意超过TA吧！",
                                card.getFriend().getNickName());
                        imageRes = R.drawable.competition_draw;
                        break;
                }
                this.resultText.setVisibility(View.VISIBLE);
                this.resultText.setText(this.resultMessage);
                this.contentImage.setVisibility(View.VISIBLE);
                this.contentImage.setImageResource(imageRes);
                this.contentText.setVisibility(View.VISIBLE);
                showSteps(StepCounterManager.getInstance().getTodaySteps(), card.getFriend().getSteps());
            }
            // Reset first, so a view reused from a frozen friend does not keep showing the wake-up
            // button.
            this.actionButton.setVisibility(View.GONE);
            // A frozen friend hides the result text and replaces the image with the wake-up
            // drawable, and the action button then fires wakeUpListener.
            if (card.getFriend().frozen) {
                this.resultText.setVisibility(View.GONE);
                this.actionButton.setText("唤醒好友");
                this.actionButton.setVisibility(View.VISIBLE);
                this.actionButton.setOnClickListener(this.wakeUpListener);
                this.contentImage.setVisibility(View.VISIBLE);
                this.contentImage.setImageResource(R.drawable.competition_wakeup);
            }
        }
    }

    /**
     * Day mode for the result at position in card.getPkResults(). pkResult.date is compared with
     * today and tomorrow to pick one of three layouts: a preview of tomorrow after 21:00, a live
     * comparison today before 21:00, or a finished day otherwise. Today after 21:00 falls into the
     * finished-day branch.
     */
    public final void bindDay(Card card, int position) {
        // Starts as the draw image, so in the live branch an equal score, whose case sets no
        // image, shows it.
        int imageRes = R.drawable.competition_draw;
        PKResult pkResult = (PKResult) card.getPkResults().get(position);
        Calendar calendar = Calendar.getInstance();
        // The dates are compared as strings, so pkResult.date must use the same format as
        // CalendarUtils.formatDate.
        boolean isToday = CalendarUtils.formatDate(calendar).equals(pkResult.date);
        // Moves the same Calendar forward one day, so the isToday test above must run first.
        calendar.setTimeInMillis(calendar.getTimeInMillis() + 86400000L);
        boolean isTomorrow = CalendarUtils.formatDate(calendar).equals(pkResult.date);
        boolean dayOver = isDayOver();
        this.headerImage.setVisibility(View.GONE);
        showTitle(card.getFriend().getNickName(), true);
        showInvite(0, true);
        showShareButtons(true);
        // On today's card for a frozen friend, the share button is hidden after showShareButtons
        // made it visible.
        if (card.getFriend().isFrozen() && isToday) {
            this.shareButton.setVisibility(View.GONE);
        }
        showDate(isToday, isTomorrow, CalendarUtils.formatChineseDate(CalendarUtils.parseDate(pkResult.date)));
        showMyPortrait(User.getInstance().getPortrait());
        showFriendPortrait(card.getFriend().getFigure());
        showMedals(card.getFriend().latestMedal);
        showNames(card.getFriend().getNickName());
        // Only today before 21:00 shows the live count for the user; every other case shows the
        // stored step0. The friend side is always step1.
        showSteps(isToday && !dayOver ? StepCounterManager.getInstance().getTodaySteps() : pkResult.step0, pkResult.step1);
        // The tomorrow entry after 21:00 previews the next match, using the stored steps and the
        // outcome kept in pkResult.yesterday.
        if (isTomorrow && dayOver) {
            showProgress(pkResult.step0, pkResult.step1);
            int lastImageRes;
            // 1 picks the last-win text and image, -1 the last-loss pair, and any other value the
            // draw pair.
            switch (pkResult.yesterday) {
                case -1:
                    this.resultMessage = "明天快点到来，复仇的火焰已经吞噬了我！";
                    lastImageRes = R.drawable.competition_lastlose;
                    break;
                case 1:
                    this.resultMessage = "连胜就在我眼前，万事俱备，只等开战！";
                    lastImageRes = R.drawable.competition_lastwin;
                    break;
                default:
                    this.resultMessage = "今天居然打平了？明天一定要赢下来！";
                    lastImageRes = R.drawable.competition_draw;
                    break;
            }
            this.resultText.setVisibility(View.VISIBLE);
            this.resultText.setText(this.resultMessage);
            this.contentImage.setVisibility(View.VISIBLE);
            this.contentImage.setImageResource(lastImageRes);
            this.contentText.setVisibility(View.VISIBLE);
        } else if (isToday && !isDayOver()) {
            showProgress(StepCounterManager.getInstance().getTodaySteps(), card.getFriend().getSteps());
            switch (compare(StepCounterManager.getInstance().getTodaySteps(), card.getFriend().getSteps())) {
                case -1:
                    this.resultMessage = String.format("%s领先你%d步，出去溜达溜达灭了TA！",
                            card.getFriend().getNickName(),
                            Integer.valueOf(card.getFriend().getSteps() - StepCounterManager.getInstance().getTodaySteps()));
                    imageRes = R.drawable.competition_lose;
                    break;
                case 1:
                    this.resultMessage = String.format("你已领先%d步，%s被甩在身后！",
                            Integer.valueOf(StepCounterManager.getInstance().getTodaySteps() - card.getFriend().getSteps()),
                            card.getFriend().getNickName());
                    imageRes = R.drawable.competition_win;
                    break;
                // The equal case sets only the message, so imageRes keeps the draw image it
                // started with.
                default:
                    this.resultMessage = String.format("居然势均力敌？快趁%s不注意超过TA吧！",
                            card.getFriend().getNickName());
                    break;
            }
            this.resultText.setVisibility(View.VISIBLE);
            this.resultText.setText(this.resultMessage);
            this.contentImage.setVisibility(View.VISIBLE);
            this.contentImage.setImageResource(imageRes);
            this.contentText.setVisibility(View.VISIBLE);
            this.contentText.setText(R.string.pedometer_competition_end_away);
        } else {
            // A finished day shows the stored step0 and step1 and uses the server image and
            // message when present.
            showProgress(pkResult.step0, pkResult.step1);
            int mySteps = pkResult.step0;
            int friendSteps = pkResult.step1;
            this.contentText.setVisibility(View.VISIBLE);
            this.contentText.setText(R.string.pedometer_competition_over);
            this.resultText.setVisibility(View.VISIBLE);
            // Later binds of this holder never remove the retry listener.
            if (TextUtils.isEmpty(pkResult.img)) {
                this.resultMessage = "比赛结果被堵在路上，请点击重试！";
                this.contentImage.setImageResource(R.drawable.competition_unknown);
                this.resultText.setOnClickListener(this.retryListener);
            } else {
                this.contentImage.loadImage(((PKResult) card.getPkResults().get(position)).img, this.context);
                this.resultMessage = pkResult.msg;
            }
            this.resultText.setText(this.resultMessage);
        }
        // Reset before the wake check so that a reused view drops any earlier wake-up button.
        this.actionButton.setVisibility(View.GONE);
        // Only today's card can show the wake-up button, and only when the result sets wake.
        if (isToday && pkResult.wake) {
            this.resultText.setVisibility(View.GONE);
            this.actionButton.setText("唤醒好友");
            this.actionButton.setVisibility(View.VISIBLE);
            this.actionButton.setOnClickListener(this.wakeUpListener);
            this.contentImage.setVisibility(View.VISIBLE);
            this.contentImage.setImageResource(R.drawable.competition_wakeup);
        }
    }

    /**
     * Returns the text from the latest bind, or a default resource string when that text is null
     * or empty.
     */
    public final String getResultMessage() {
        return TextUtils.isEmpty(this.resultMessage)
                ? this.context.getString(me.garsavio.base.R.string.competition_default_message)
                : this.resultMessage;
    }

    // The day's competition counts as settled from 21:00 on.
    private static boolean isDayOver() {
        // Field 11 is Calendar.HOUR_OF_DAY in the device's default time zone, so hours 21 to 23
        // return true.
        return Calendar.getInstance().get(11) >= 21;
    }

    /**
     * Shows the content text and overwrites whatever the last bind put there.
     */
    public final void setContent(String text) {
        this.contentText.setVisibility(View.VISIBLE);
        this.contentText.setText(text);
    }

    /**
     * Returns 1 when the user leads, -1 when the friend leads, and 0 on a tie; the bind switches
     * rely on exactly these values.
     */
    private static int compare(int mySteps, int friendSteps) {
        return mySteps > friendSteps ? 1 : mySteps < friendSteps ? -1 : 0;
    }

    /**
     * A friendSteps of -1 clears both texts; any other value shows both counts with the step unit,
     * for example "3000步".
     */
    private void showSteps(int mySteps, int friendSteps) {
        if (friendSteps == -1) {
            this.meStepsText.setText("");
            this.friendStepsText.setText("");
        } else {
            this.meStepsText.setText(mySteps + stepUnit);
            this.friendStepsText.setText(friendSteps + stepUnit);
        }
    }

    // Fills the bar with red cells for my share of the steps and blue cells for the friend's.
    private void showProgress(int mySteps, int friendSteps) {
        // A red cell is inflated only to measure its width; measure(0, 0) passes UNSPECIFIED
        // specs, so the result is its natural size.
        View cellView = LayoutInflater.from(this.context).inflate(R.layout.progress_red_rect, null);
        cellView.measure(0, 0);
        int cellWidth = cellView.getMeasuredWidth();
        // The bar width is the full display width minus 152dp of side content.
        int availableWidth = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()
                - AppUtils.dpToPx(this.context, 152.0F);
        if (cellWidth != 0) {
            // One cell fewer than will fit; for example, 624px available and 24px cells give 26 -
            // 1 = 25 cells.
            int cellCount = availableWidth / cellWidth - 1;
            int redCount;
            // When the friend has 0 steps, the user gets half the bar at 0 steps and the whole bar
            // otherwise, which avoids dividing by zero.
            if (friendSteps == 0) {
                if (mySteps == 0) {
                    redCount = cellCount / 2;
                } else {
                    redCount = cellCount;
                }
            } else {
                // Integer share of the cells; for example, 3000 own steps against 1000 over 25
                // cells gives 75000 / 4000 = 18 red and 7 blue.
                redCount = mySteps * cellCount / (friendSteps + mySteps);
            }
            int blueCount = cellCount - redCount;
            // A bar that already has cells is recoloured in place, the first redCount red and the
            // rest up to cellCount blue, so rebinding does not add cells.
            if (this.progressBar.getChildCount() != 0) {
                int index;
                for (index = 0; index < redCount; index++) {
                    ((ImageView) ((ViewGroup) this.progressBar.getChildAt(index)).getChildAt(0))
                            .setImageResource(R.drawable.progressbar_red_rect);
                }
                for (; index < cellCount; index++) {
                    ((ImageView) ((ViewGroup) this.progressBar.getChildAt(index)).getChildAt(0))
                            .setImageResource(R.drawable.progressbar_blue_rect);
                }
            } else {
                // First fill: red cells are appended, then blue ones, so red always sits on the
                // left.
                for (int index = 0; index < redCount; index++) {
                    View redCell = LayoutInflater.from(this.context).inflate(R.layout.progress_red_rect, null);
                    this.progressBar.addView(redCell);
                }
                for (int index = 0; index < blueCount; index++) {
                    View blueCell = LayoutInflater.from(this.context).inflate(R.layout.progress_blue_rect, null);
                    this.progressBar.addView(blueCell);
                }
            }
        }
    }

    private void showResultText(String message, int imageRes) {
        if (TextUtils.isEmpty(message)) {
            this.resultText.setVisibility(View.GONE);
        } else {
            this.resultText.setVisibility(View.VISIBLE);
            this.resultText.setText(message);
        }
        if (imageRes == 0) {
            this.contentImage.setVisibility(View.GONE);
        } else {
            this.contentImage.setVisibility(View.VISIBLE);
            this.contentImage.setImageResource(imageRes);
        }
    }

    /**
     * An empty title shows the default race string and leaves the title's drawables as they are;
     * otherwise PK mode adds a "PK " prefix and a leading icon with 10dp of padding.
     */
    private void showTitle(String title, boolean pk) {
        if (TextUtils.isEmpty(title)) {
            this.titleText.setText(R.string.pedometer_competition_race);
        } else {
            this.titleText.setText(pk ? "PK " + title : title);
            if (pk) {
                this.titleText.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.pk), null, null, null);
                this.titleText.setCompoundDrawablePadding(AppUtils.dpToPx(this.context, 10.0F));
            } else {
                // Clears any PK icon left from an earlier day bind on this view.
                this.titleText.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Hidden on day cards. On the summary it is either an enabled invite prompt or a disabled
     * label showing the friend's steps.
     */
    private void showInvite(int steps, boolean isCard) {
        if (isCard) {
            this.inviteText.setVisibility(View.GONE);
            return;
        }

        this.inviteText.setVisibility(View.VISIBLE);
        // -1 marks "no friend", so the text stays enabled and taps reach the invite listener.
        if (steps == -1) {
            this.inviteText.setEnabled(true);
            this.inviteText.setText(R.string.pedometer_competition_invite);
        } else {
            this.inviteText.setEnabled(false);
            // The number and the step unit are wrapped in two font colours and rendered through
            // Html.fromHtml.
            String str = String.format("<font color=\"#E75C49\">%d</font><font color=\"#2C5163\">步</font>", steps);
            this.inviteText.setText(Html.fromHtml(str));
        }
    }

    /**
     * The share and detail buttons are VISIBLE only on day cards, which pass true. Otherwise
     * they are GONE.
     */
    private void showShareButtons(boolean isMyCard) {
        int i;
        if (isMyCard) {
            i = View.VISIBLE;
        }else {
            i = View.GONE;
        }
        this.shareButton.setVisibility(i);
        this.detailButton.setVisibility(i);
    }

    /**
     * "today" takes priority over "tomorrow"; only when neither applies is the given date string
     * shown.
     */
    private void showDate(boolean isToday, boolean isTomorrow, String date) {
        if(isToday){
            dateText.setText(R.string.general_today);
        }else if (isTomorrow) {
            dateText.setText(R.string.general_tomorrow);
        } else {
            dateText.setText(date);
        }
    }
}
