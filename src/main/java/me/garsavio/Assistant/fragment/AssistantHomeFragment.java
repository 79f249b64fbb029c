/*
 * Runs the assistant conversation screen. Talk rows live in one list shared with
 * AssistantListAdapter, and the user answers by tapping choice buttons built from each reply. send
 * starts or continues a dialogue through GetTopicOperation. replyCallback then either resends with
 * records uploaded, shows the reply and its new choices, or reports a network error. dialogueId
 * and lastChoices carry the conversation state between requests.
 */
package me.garsavio.Assistant.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import me.garsavio.Assistant.activity.SleepTimeSettingActivity;
import me.garsavio.Assistant.adapter.AssistantListAdapter;
import me.garsavio.Assistant.app.LocalDocuments;
import me.garsavio.Assistant.app.SharePreferenceNameForAssistant;
import me.garsavio.Assistant.data.TalkContentDetail;
import me.garsavio.Assistant.data.TalkDetail;
import me.garsavio.Assistant.data.TopicDetail;
import me.garsavio.Assistant.operation.GetTopicOperation;
import me.garsavio.Pedometer.Base.PFragment;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;
import me.garsavio.cypedometer.R;

/**
 * The assistant tab: the chat with the health robot. The robot's talk and the user's choices are
 * listed; a choice goes back to the robot, and when the robot asks for the data, the step and
 * sleep records go with it. The first visit opens with the robot's self-introduction.
 */
public class AssistantHomeFragment extends PFragment {
    /** True while the profile wizard edits the archive for the assistant. */
    public static boolean isEditingArchives;

    /**
     * This is the same list object the adapter reads, so rows appear once something is added here
     * and notifyDataSetChanged is called.
     */
    private final ArrayList<TalkDetail> talks = new ArrayList<>();
    private AssistantListAdapter adapter;
    private ListView mTalkList;
    private LinearLayout mChoices;
    private View mReplyWait;
    /**
     * Null until the first reply arrives; each reply overwrites it, so the next request continues
     * that dialogue.
     */
    private Integer dialogueId;
    /**
     * Holds the ids sent with the latest user choice, so a reply that asks for records can repeat
     * the same request with upload on.
     */
    private ArrayList<String> lastChoices;

    private final WebOperation.WebOperationCallback replyCallback = new WebOperation.WebOperationCallback() {
        @Override
        public void onOperationReturn(WebOperation operation, WebOperation.WebOperationRequestResult result) {
            TopicDetail topic = (TopicDetail) result.getData();
            // A missing or unsuccessful topic goes down the error path, so the user sees the same
            // message in either case.
            if (topic == null || !topic.isSuccess()) {
                onOperationError(operation, null);
                return;
            }
            // Stored before the reload check so that the repeated request carries the new dialogue
            // id.
            dialogueId = topic.getDialogueId();
            if (topic.isNeedLoadAgain()) {
                // the robot asks for the step and sleep records before it answers
                send(lastChoices, true);
                // The wait indicator stays visible through the repeat, and no rows or choices are
                // shown yet.
                return;
            }
            mReplyWait.setVisibility(View.GONE);
            show(topic.getContentList());
        }

        @Override
        public void onOperationError(WebOperation operation, Exception e) {
            mReplyWait.setVisibility(View.GONE);
            // the choices last offered stay, to be tapped again
            mChoices.setVisibility(View.VISIBLE);
            String[] phrases = LocalDocuments.networkErrorPhrases;
            say(TalkDetail.ROLE_ROBOT, phrases[new Random().nextInt(phrases.length)]);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assistant_home, container, false);
        mTalkList = (ListView) view.findViewById(R.id.assistant_lv_talk);
        mChoices = (LinearLayout) view.findViewById(R.id.assistant_ll_choices);
        mReplyWait = view.findViewById(R.id.assistant_reply_wait);
        adapter = new AssistantListAdapter(getActivity(), talks,
                (url, title) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        mTalkList.setAdapter(adapter);
        SharedPreferences prefs = assistantPrefs();
        // Defaults to true, so a missing flag counts as a first visit. The flag is cleared right
        // away, so the introduction appears on that one run only.
        if (prefs.getBoolean(SharePreferenceNameForAssistant.IS_FIRST_VISIT, true)) {
            say(TalkDetail.ROLE_ROBOT, LocalDocuments.selfIntroductionPhrases);
            prefs.edit().putBoolean(SharePreferenceNameForAssistant.IS_FIRST_VISIT, false).apply();
        }
        // Runs after the introduction is added, so the introduction rows come before any reply. A
        // null dialogue id and null choices start a new dialogue.
        send(null, false);
        return view;
    }

    private SharedPreferences assistantPrefs() {
        return getActivity().getSharedPreferences(SharePreferenceNameForAssistant.SHARED_PREFS_NAME, 0);
    }

    private void say(String role, String... texts) {
        for (String text : texts) {
            talks.add(new TalkDetail(role, new TalkContentDetail(text)));
        }
        adapter.notifyDataSetChanged();
        mTalkList.setSelection(talks.size() - 1);
    }

    /** Starts the dialogue (no choices yet), or answers it; upload sends the step and sleep records. */
    private void send(ArrayList<String> choices, boolean upload) {
        mReplyWait.setVisibility(View.VISIBLE);
        SharedPreferences prefs = assistantPrefs();
        // Absent keys are passed as null rather than 0, so an unset time stays distinct from a
        // stored timestamp.
        Long sleepTime = prefs.contains(SleepTimeSettingActivity.SLEEP_TIME) ? prefs.getLong(SleepTimeSettingActivity.SLEEP_TIME, 0) : null;
        Long awakeTime = prefs.contains(SleepTimeSettingActivity.AWAKE_TIME) ? prefs.getLong(SleepTimeSettingActivity.AWAKE_TIME, 0) : null;
        // The request time goes as whole seconds; for example, 12,345,999 ms gives "12345". The
        // flag that follows it is passed as !upload.
        new WebOperationScheduler(getActivity()).execute(new GetTopicOperation(dialogueId, choices, sleepTime, awakeTime,
                String.valueOf(System.currentTimeMillis() / 1000), !upload, 1, 1, replyCallback));
    }

    /** The robot's talk, one row per piece of content, and its children as the user's choices. */
    private void show(List<TalkDetail> dialogue) {
        // Old choice buttons are removed first, so only the latest reply's choices are offered.
        mChoices.removeAllViews();
        mChoices.setVisibility(View.VISIBLE);
        for (TalkDetail talk : dialogue) {
            for (TalkContentDetail content : talk.getContentList()) {
                // A reply talk with several content items becomes several rows, and each row keeps
                // the talk's role.
                talks.add(new TalkDetail(talk.getRole(), content));
            }
            for (TalkDetail choice : talk.getChildren() == null ? Collections.<TalkDetail>emptyList() : talk.getChildren()) {
                addChoice(choice);
            }
        }
        adapter.notifyDataSetChanged();
        mTalkList.setSelection(talks.size() - 1);
    }

    private void addChoice(TalkDetail choice) {
        // The button text is the choice's first content item, so a choice with an empty content
        // list throws here.
        String text = choice.getContentList().get(0).getContent();
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(v -> {
            // The choices are hidden while the request is out; the error path shows them again so
            // the user can try once more.
            mChoices.setVisibility(View.GONE);
            say(TalkDetail.ROLE_USER, text);
            lastChoices = new ArrayList<>(Collections.singletonList(choice.getCurrentId()));
            send(lastChoices, false);
        });
        mChoices.addView(button);
    }
}
