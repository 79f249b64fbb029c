package me.garsavio.Assistant.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.garsavio.Assistant.activity.SleepTimeSettingActivity;
import me.garsavio.Assistant.data.TalkContentDetail;
import me.garsavio.Assistant.data.TalkDetail;
import me.garsavio.Assistant.utils.AssistantAudioLoader;
import me.garsavio.Assistant.widget.SportLengthView;
import me.garsavio.G7Annotation.Navigator.NV;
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

    final Handler handler = new Handler(Looper.getMainLooper());
    ActionListener actionListener;
    private final Context context;
    private final List<TalkDetail> talks;
    private MediaPlayer player;

    public AssistantListAdapter(Context context, List<TalkDetail> talks, ActionListener actionListener) {
        this.context = context;
        this.talks = talks;
        this.actionListener = actionListener;
    }

    /** The cached audio's length in seconds; not above 0 when it can't be read. */
    static int access$3600(String url) {
        return AssistantAudioLoader.getAudioDuration(AssistantAudioLoader.getCacheFilePath(url));
    }

    static void access$4700(AssistantListAdapter adapter, String url, TalkDetail detail) {
        String path = AssistantAudioLoader.getCacheFilePath(url);
        AssistantAudioLoader.getInstance(adapter.context).downloadAudio(url, path, new AssistantListAdapter$12(adapter, path, url, detail));
    }

    static void access$5600(AssistantListAdapter adapter, String path, TalkDetail detail) {
        try {
            if (adapter.player == null) {
                adapter.player = new MediaPlayer();
            } else {
                adapter.player.reset();
            }
            adapter.player.setDataSource(path);
            adapter.player.setOnCompletionListener(mp -> {
                mp.release();
                if (adapter.player == mp) {
                    adapter.player = null;
                }
            });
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TalkDetail talk = talks.get(position);
        TalkContentDetail content = talk.getContentDetail();
        LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cell_assistant_talk, parent, false);
        boolean user = TalkDetail.ROLE_USER.equals(talk.getRole());
        row.setGravity(user ? Gravity.END : Gravity.START);
        View bubble = row.findViewById(R.id.assistant_talk_bubble);
        bubble.setBackgroundResource(user ? R.color.assistant_talk_user : R.color.assistant_talk_robot);
        TextView text = (TextView) row.findViewById(R.id.assistant_talk_text);
        text.setText(content.getContent());
        switch (content.getType()) {
            case TalkContentDetail.TYPE_IMAGE:
                WebImageView image = (WebImageView) row.findViewById(R.id.assistant_talk_image);
                image.setVisibility(View.VISIBLE);
                image.loadImage(NetworkConfig.toMediaUrl(content.getContent()), context);
                text.setVisibility(View.GONE);
                bubble.setOnClickListener(new AssistantListAdapter$9(this, context, talk));
                break;
            case TalkContentDetail.TYPE_AUDIO:
                text.setText(context.getResources().getStringArray(R.array.assistant_audio_states)[content.getAudioState()]
                        + (content.getAudioState() == 2 ? content.getDuration() + "\"" : ""));
                bubble.setOnClickListener(new AssistantListAdapter$8(this, talk));
                break;
            case TalkContentDetail.TYPE_NEWS:
                text.setText(content.getTitle() + "\n" + content.getDigest());
                bubble.setOnClickListener(new AssistantListAdapter$2(this, context, talk));
                break;
            case TalkContentDetail.TYPE_JUMP_TO_URL:
                text.setText(content.getTitle());
                bubble.setOnClickListener(new AssistantListAdapter$6(this, talk));
                break;
            case TalkContentDetail.TYPE_TODAY_STEP:
                bubble.setOnClickListener(new AssistantListAdapter$3(this, context));
                break;
            case TalkContentDetail.TYPE_WEEKLY_STEP:
                bubble.setOnClickListener(new AssistantListAdapter$4(this, context));
                break;
            case TalkContentDetail.TYPE_COMPARISON_STEP:
                bubble.setOnClickListener(new AssistantListAdapter$5(this, context));
                break;
            case TalkContentDetail.TYPE_SLEEP1:
            case TalkContentDetail.TYPE_SLEEP2:
                bubble.setOnClickListener(new AssistantListAdapter$7(this, context));
                break;
            case TalkContentDetail.TYPE_WALK_LENGTH:
            case TalkContentDetail.TYPE_RUN_LENGTH:
                bubble.setOnClickListener(new AssistantListAdapter$10(this, context));
                break;
            case TalkContentDetail.TYPE_SPORT_LENGTH:
                SportLengthView chart = (SportLengthView) row.findViewById(R.id.assistant_talk_sport_length);
                chart.setVisibility(View.VISIBLE);
                List<SportLengthView.KV> lengths = new ArrayList<>();
                for (TalkContentDetail.SportLengthData length : content.getSportLengthList()) {
                    lengths.add(new SportLengthView.KV(length.timeName, (int) Double.parseDouble(length.timeValue)));
                }
                chart.setTitle(content.getTitle());
                chart.setData(lengths);
                bubble.setOnClickListener(new AssistantListAdapter$11(this, context));
                break;
            case TalkContentDetail.TYPE_MODIFY_SLEEP_DATA:
                bubble.setOnClickListener(v -> NV.o(context, SleepTimeSettingActivity.class));
                break;
            default:
                bubble.setOnLongClickListener(new AssistantListAdapter$1(this, content.getContent(), context));
                break;
        }
        return row;
    }
}
