/*
 * Turns a list of TalkDetail items into chat rows and ties each row's bubble to the action its
 * content type calls for. getView builds every row from scratch, sets its side and colour from the
 * role, and attaches one of the nested listeners, which keep the adapter so they can reach its
 * handler, player and ActionListener. Audio rows keep their state in each TalkContentDetail.
 * AudioClickListener either plays a cached file or marks the row downloading and posts
 * DownloadAudioTask, whose AudioDownloadCallback later marks it playable or failed. Each state
 * change is followed by notifyDataSetChanged, and all playback shares the adapter's one
 * MediaPlayer.
 */
package me.garsavio.Assistant.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.garsavio.Assistant.activity.AssistantShowCenter;
import me.garsavio.Assistant.activity.AssistantShowFunction;
import me.garsavio.Assistant.activity.NewsActivity;
import me.garsavio.Assistant.activity.SleepTimeSettingActivity;
import me.garsavio.Assistant.data.TalkContentDetail;
import me.garsavio.Assistant.data.TalkDetail;
import me.garsavio.Assistant.utils.AssistantAudioLoader;
import me.garsavio.Assistant.widget.SportLengthView;
import me.garsavio.Assistant.widget.ViewPhotoActivity;
import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.Pedometer.Base.consts.UMengUtils;
import me.garsavio.Pedometer.ToastHelper;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.center.CenterFragment;
import me.garsavio.base.GarsavioApp.NetworkConfig;
import me.garsavio.base.widget.WebImageView;
import me.garsavio.cypedometer.R;

/**
 * The assistant chat: a row per piece of talk, the robot's on the left and the user's on the
 * right, drawn by its content type. A row opens what its content names; an audio row is
 * downloaded (state 1), then played (state 2), or fails (state 3).
 */
public class AssistantListAdapter extends BaseAdapter {
    /** Hears a row's action: the page it names and its title. */
    public interface ActionListener {
        void onAction(String actionUrl, String actionTitle);
    }

    /**
     * Bound to the main looper, so tasks posted here, such as DownloadAudioTask, run on the UI
     * thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    ActionListener actionListener;
    private final Context context;
    private final List<TalkDetail> talks;
    /**
     * One player is shared by every audio row, so starting another clip resets whatever is
     * playing; it is null until the first playAudio and again after a clip completes.
     */
    private MediaPlayer player;

    public AssistantListAdapter(Context context, List<TalkDetail> talks, ActionListener actionListener) {
        this.context = context;
        this.talks = talks;
        this.actionListener = actionListener;
    }

    /** The cached audio's length in seconds; not above 0 when it can't be read. */
    static int getAudioDuration(String url) {
        return AssistantAudioLoader.getAudioDuration(AssistantAudioLoader.getCacheFilePath(url));
    }

    /**
     * The cache path comes from the URL, so AudioDownloadCallback checks and plays the same file
     * that AudioClickListener looked for.
     */
    static void downloadAudio(AssistantListAdapter adapter, String url, TalkDetail detail) {
        String path = AssistantAudioLoader.getCacheFilePath(url);
        AssistantAudioLoader.getInstance(adapter.context).downloadAudio(url, path, new AudioDownloadCallback(adapter, path, url, detail));
    }

    /**
     * Reuses the existing player after reset instead of creating a new one per click; any
     * IOException or RuntimeException is printed and swallowed, leaving the row's audio state as
     * it was.
     */
    static void playAudio(AssistantListAdapter adapter, String path, TalkDetail detail) {
        try {
            if (adapter.player == null) {
                adapter.player = new MediaPlayer();
            } else {
                adapter.player.reset();
            }
            adapter.player.setDataSource(path);
            // The player is released when the clip ends. The field is cleared only if it still
            // points at this player, so a player created by a later playAudio is not dropped.
            adapter.player.setOnCompletionListener(mp -> {
                mp.release();
                if (adapter.player == mp) {
                    adapter.player = null;
                }
            });
            // prepare is synchronous, so start is only reached once the local file is ready.
            adapter.player.prepare();
            adapter.player.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return talks.size();
    }

    @Override
    public TalkDetail getItem(int position) {
        return talks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when talks are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TalkDetail talk = talks.get(position);
        TalkContentDetail content = talk.getContentDetail();
        // convertView is ignored and a fresh row is inflated each time, so the image and chart
        // that some types make VISIBLE never carry over into another row.
        LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cell_assistant_talk, parent, false);
        // Any role other than ROLE_USER is drawn as a robot row on the start side.
        boolean user = TalkDetail.ROLE_USER.equals(talk.getRole());
        row.setGravity(user ? Gravity.END : Gravity.START);
        View bubble = row.findViewById(R.id.assistant_talk_bubble);
        bubble.setBackgroundResource(user ? R.color.assistant_talk_user : R.color.assistant_talk_robot);
        TextView text = (TextView) row.findViewById(R.id.assistant_talk_text);
        // The raw content is the default text; the image, audio, news and jump cases below replace
        // or hide it.
        text.setText(content.getContent());
        switch (content.getType()) {
            case TalkContentDetail.TYPE_IMAGE:
                WebImageView image = (WebImageView) row.findViewById(R.id.assistant_talk_image);
                image.setVisibility(View.VISIBLE);
                image.loadImage(NetworkConfig.toMediaUrl(content.getContent()), context);
                // For images the content is a media path, turned into a full URL for loading, so
                // the raw text is hidden.
                text.setVisibility(View.GONE);
                bubble.setOnClickListener(new ImageClickListener(this, context, talk));
                break;
            case TalkContentDetail.TYPE_AUDIO:
                // The label is the audio_states entry indexed by the state, so the state must stay
                // within that array. In state 2 the duration is appended, e.g. a duration of "5"
                // gives the label followed by 5".
                text.setText(context.getResources().getStringArray(R.array.assistant_audio_states)[content.getAudioState()]
                        + (content.getAudioState() == 2 ? content.getDuration() + "\"" : ""));
                bubble.setOnClickListener(new AudioClickListener(this, talk));
                break;
            case TalkContentDetail.TYPE_NEWS:
                text.setText(content.getTitle() + "\n" + content.getDigest());
                bubble.setOnClickListener(new NewsClickListener(this, context, talk));
                break;
            case TalkContentDetail.TYPE_JUMP_TO_URL:
                text.setText(content.getTitle());
                bubble.setOnClickListener(new ActionClickListener(this, talk));
                break;
            case TalkContentDetail.TYPE_TODAY_STEP:
                bubble.setOnClickListener(new FunctionClickListener(this, context));
                break;
            case TalkContentDetail.TYPE_WEEKLY_STEP:
                bubble.setOnClickListener(new CenterClickListener(this, context, CenterFragment.TAB_STEP));
                break;
            case TalkContentDetail.TYPE_COMPARISON_STEP:
                bubble.setOnClickListener(new CenterClickListener(this, context, CenterFragment.TAB_STEP));
                break;
            case TalkContentDetail.TYPE_SLEEP1:
            case TalkContentDetail.TYPE_SLEEP2:
                bubble.setOnClickListener(new CenterClickListener(this, context, CenterFragment.TAB_SLEEP));
                break;
            case TalkContentDetail.TYPE_WALK_LENGTH:
            case TalkContentDetail.TYPE_RUN_LENGTH:
                bubble.setOnClickListener(new CenterClickListener(this, context, CenterFragment.TAB_STEP));
                break;
            case TalkContentDetail.TYPE_SPORT_LENGTH:
                SportLengthView chart = (SportLengthView) row.findViewById(R.id.assistant_talk_sport_length);
                chart.setVisibility(View.VISIBLE);
                List<SportLengthView.KV> lengths = new ArrayList<>();
                for (TalkContentDetail.SportLengthData length : content.getSportLengthList()) {
                    // timeValue must parse as a double; the fraction is cut off by the int cast,
                    // so "12.7" becomes 12.
                    lengths.add(new SportLengthView.KV(length.timeName, (int) Double.parseDouble(length.timeValue)));
                }
                chart.setTitle(content.getTitle());
                chart.setData(lengths);
                bubble.setOnClickListener(new FunctionClickListener(this, context));
                break;
            case TalkContentDetail.TYPE_MODIFY_SLEEP_DATA:
                // Only this type opens SleepTimeSettingActivity; it goes through NV.o with the
                // class alone.
                bubble.setOnClickListener(v -> NV.o(context, SleepTimeSettingActivity.class));
                break;
            default:
                // Only types not listed above get a long-press copy; those rows get no click
                // action.
                bubble.setOnLongClickListener(new CopyTextListener(this, content.getContent(), context));
                break;
        }
        return row;
    }

    /**
     * Copies a row's raw text to the clipboard on long press.
     */
    static class CopyTextListener implements View.OnLongClickListener {
        final AssistantListAdapter adapter;
        final Context context;
        final String text;

        CopyTextListener(AssistantListAdapter assistantListAdapter, String text, Context context) {
            this.adapter = assistantListAdapter;
            this.text = text;
            this.context = context;
        }

        @Override // android.view.View.OnLongClickListener
        public boolean onLongClick(View view) {
            ((ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.text);
            Toast.makeText(view.getContext(), this.context.getResources().getString(R.string.assistant_paste_content), Toast.LENGTH_SHORT).show();
            // Returning true marks the long click as handled.
            return true;
        }
    }

    /**
     * Logs an analytics event, then passes the news id to NV.o with NewsActivity.
     */
    static class NewsClickListener implements View.OnClickListener {
        final AssistantListAdapter adapter;
        final Context context;
        final TalkDetail detail;

        NewsClickListener(AssistantListAdapter assistantListAdapter, Context context, TalkDetail talkDetail) {
            this.adapter = assistantListAdapter;
            this.context = context;
            this.detail = talkDetail;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            UMengUtils.logEvent("AssistantNewsTypeClick");
            // The news id arrives as text and is parsed as a double before the int cast, so
            // "123.0" yields 123; text that is not a number throws here.
            NV.o(this.context, NewsActivity.class, "z0", Integer.valueOf((int) Double.parseDouble(this.detail.getContentDetail().getNewsId())));
        }
    }

    /**
     * Shared by today-step and sport-length rows; it passes AssistantShowFunction to NV.o with no
     * extras.
     */
    static class FunctionClickListener implements View.OnClickListener {
        final AssistantListAdapter adapter;
        final Context context;

        FunctionClickListener(AssistantListAdapter assistantListAdapter, Context context) {
            this.adapter = assistantListAdapter;
            this.context = context;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            NV.o(this.context, AssistantShowFunction.class, new Object[0]);
        }
    }

    /**
     * Click handler that reports the click, then calls NV.o with AssistantShowCenter and "z4" set to
     * its tab, CenterFragment.TAB_STEP or TAB_SLEEP.
     */
    static class CenterClickListener implements View.OnClickListener {
        final AssistantListAdapter adapter;
        final Context context;
        final int tab;

        CenterClickListener(AssistantListAdapter assistantListAdapter, Context context, int tab) {
            this.adapter = assistantListAdapter;
            this.context = context;
            this.tab = tab;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            NV.o(this.context, AssistantShowCenter.class, "z4", this.tab);
        }
    }

    /**
     * Hands a jump-to-URL row's URL and title to the adapter's ActionListener, which must be set
     * before such a row is clicked.
     */
    static class ActionClickListener implements View.OnClickListener {
        final AssistantListAdapter adapter;
        final TalkDetail detail;

        ActionClickListener(AssistantListAdapter assistantListAdapter, TalkDetail talkDetail) {
            this.adapter = assistantListAdapter;
            this.detail = talkDetail;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            this.adapter.actionListener.onAction(this.detail.getContentDetail().getUrl(), this.detail.getContentDetail().getTitle());
        }
    }

    /**
     * Drives an audio row through its states on click.
     */
    static class AudioClickListener implements View.OnClickListener {
        final AssistantListAdapter adapter;
        final TalkDetail detail;

        AudioClickListener(AssistantListAdapter assistantListAdapter, TalkDetail talkDetail) {
            this.adapter = assistantListAdapter;
            this.detail = talkDetail;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            // Play the cached audio file, or download it first when it is missing
            if (this.detail.getContentDetail().getAudioState() == 0 || this.detail.getContentDetail().getAudioState() == 3) {
                String path = AssistantAudioLoader.getCacheFilePath(this.detail.getContentDetail().getContent());
                // Unlike AudioDownloadCallback, this check does not test the file length. It needs
                // the file to exist and getAudioDuration to be above zero.
                if (!new File(path).exists() || AssistantListAdapter.getAudioDuration(this.detail.getContentDetail().getContent()) <= 0) {
                    // State 1 (downloading) is set before the delayed download, and clicks in
                    // state 1 fall through both branches, so repeated taps start no second
                    // download.
                    this.detail.getContentDetail().setAudioState(1);
                    this.adapter.notifyDataSetChanged();
                    // The row is shown in state 1 first. downloadAudio then runs one second later
                    // through the adapter's handler.
                    this.adapter.handler.postDelayed(new DownloadAudioTask(this), 1000L);
                    return;
                }
                // A cached file with a readable duration skips the download: the row goes straight
                // to state 2 with that duration and plays.
                this.detail.getContentDetail().setAudioState(2);
                this.detail.getContentDetail().setDuration(String.valueOf(AssistantListAdapter.getAudioDuration(this.detail.getContentDetail().getContent())));
                this.adapter.notifyDataSetChanged();
                AssistantListAdapter.playAudio(this.adapter, path, this.detail);
            } else if (this.detail.getContentDetail().getAudioState() == 2) {
                AssistantListAdapter.playAudio(this.adapter, AssistantAudioLoader.getCacheFilePath(this.detail.getContentDetail().getContent()), this.detail);
            }
        }
    }

    /**
     * Delayed task posted by AudioClickListener after it sets state 1.
     */
    static class DownloadAudioTask implements Runnable {
        /**
         * Keeps the listener so that, when it runs, it reads the row's current content URL and
         * adapter.
         */
        final AudioClickListener listener;

        DownloadAudioTask(AudioClickListener audioClickListener) {
            this.listener = audioClickListener;
        }

        @Override // java.lang.Runnable
        public void run() {
            // The content of an audio row is its URL, which also decides the cache path.
            String url = this.listener.detail.getContentDetail().getContent();
            AssistantListAdapter.downloadAudio(this.listener.adapter, url, this.listener.detail);
        }
    }

    /**
     * Passes the image's full media URL to NV.o with ViewPhotoActivity.
     */
    static class ImageClickListener implements View.OnClickListener {
        final AssistantListAdapter adapter;
        final Context context;
        final TalkDetail detail;

        ImageClickListener(AssistantListAdapter assistantListAdapter, Context context, TalkDetail talkDetail) {
            this.adapter = assistantListAdapter;
            this.context = context;
            this.detail = talkDetail;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            // The same toMediaUrl conversion as in getView, so the viewer gets the URL the
            // thumbnail came from.
            NV.o(this.context, ViewPhotoActivity.class, "j5", NetworkConfig.toMediaUrl(this.detail.getContentDetail().getContent()));
        }
    }

    /**
     * Receives the download result and moves the row to state 2 and plays, or to state 3.
     */
    static class AudioDownloadCallback implements WebOperation.WebOperationCallback {
        final AssistantListAdapter adapter;
        final TalkDetail detail;
        final String path;
        final String url;

        AudioDownloadCallback(AssistantListAdapter assistantListAdapter, String path, String url, TalkDetail talkDetail) {
            this.adapter = assistantListAdapter;
            this.path = path;
            this.url = url;
            this.detail = talkDetail;
        }

        @Override // me.garsavio.Pedometer.WebOperations.WebOperation.WebOperationCallback
        public final void onOperationReturn(WebOperation webOperation, WebOperation.WebOperationRequestResult webOperationRequestResult) {
            // The path was computed from the same URL before the download started, so it names the
            // file the loader wrote.
            File file = new File(this.path);
            // A reported success still counts as a failure unless the file exists, is non-empty, and
            // getAudioDuration gives a value above zero.
            if (!file.exists() || file.length() <= 0 || AssistantListAdapter.getAudioDuration(this.url) <= 0) {
                // Going through onOperationError keeps the failure path in one place: state 3, refresh
                // and toast.
                onOperationError(webOperation, null);
                return;
            }
            // The duration is read again from the cache here, e.g. a 7 second clip stores "7" and
            // the row shows 7".
            this.detail.getContentDetail().setAudioState(2);
            this.detail.getContentDetail().setDuration(String.valueOf(AssistantListAdapter.getAudioDuration(this.url)));
            // The list is refreshed before playAudio runs, so the row already shows state 2.
            this.adapter.notifyDataSetChanged();
            AssistantListAdapter.playAudio(this.adapter, this.path, this.detail);
        }

        @Override // me.garsavio.Pedometer.WebOperations.WebOperation.WebOperationCallback
        public final void onOperationError(WebOperation webOperation, Exception exc) {
            // State 3 lets the next click try again, since AudioClickListener treats it like state
            // 0.
            this.detail.getContentDetail().setAudioState(3);
            this.adapter.notifyDataSetChanged();
            ToastHelper.getInstance().showResText(R.string.download_audio_fail);
        }
    }
}
