/*
 * Each resume registers for two local broadcasts and reloads. load shows either the bind offer or
 * the card pile, depending on whether the WeChat account is active. When it is active, load
 * fetches the friends for the union id and turns them into cards through CardSet, and that list
 * backs the adapter. bindCard wires each card view, and its listeners send invites, wake-ups or
 * shared images through sendToWechat. Selecting a card in the pile shows its latest day.
 */
package me.garsavio.Pedometer.Competition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.Utility.SNSUtils.WXSharePlatform;
import me.garsavio.Pedometer.Account.User;
import me.garsavio.Pedometer.Account.WechatAccountUtils;
import me.garsavio.Pedometer.Base.PFragment;
import me.garsavio.Pedometer.Competition.ListContent.Card;
import me.garsavio.Pedometer.Competition.ListContent.CardSet;
import me.garsavio.Pedometer.Competition.ListContent.CardViewHolder;
import me.garsavio.Pedometer.Competition.WebResults.CardsResult;
import me.garsavio.Pedometer.ToastHelper;
import me.garsavio.Pedometer.WebOperations.SimpleOperation;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;
import me.garsavio.Pedometer.Widget.PileupListView;
import me.garsavio.cypedometer.R;

/**
 * The contest tab: for a signed-in account, a stacked card per friend of the friends reply;
 * signed out, the offer to bind WeChat. Invitations and wake-ups go to friends through WeChat
 * with the link that opens the app on the sender's contest.
 */
public class CompetitionFragment extends PFragment {
    private PileupListView mCards;
    private View mBindOffer;
    /**
     * Replaced as a whole by each successful load; it stays empty until the first reply, and the
     * adapter always reads the current list.
     */
    private ArrayList<Card> cards = new ArrayList<>();

    /**
     * Receives only between onResume and onPause, on either action registered there.
     */
    private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Card getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view and holder on every call; the holder sits in the view's tag, which the
            // selection listener reads back.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_competition_card, parent, false);
            CardViewHolder holder = new CardViewHolder(view, getActivity());
            view.setTag(holder);
            bindCard(holder, cards.get(position));
            return view;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_competition, container, false);
        mCards = (PileupListView) view.findViewById(R.id.competition_lv_cards);
        mBindOffer = view.findViewById(R.id.competition_tv_bind);
        // The callback reloads after binding, so the offer gives way to the cards.
        mBindOffer.setOnClickListener(v -> WechatAccountUtils.bindWechat(this::load, getActivity()));
        mCards.setAdapter(adapter);
        // the card taken out of the stack shows its latest day result
        mCards.setSelectChangedListener(hasSelection -> {
            // With no selection the card is null and nothing is rebound; a card without results
            // keeps its summary.
            Card card = hasSelection ? cards.get(mCards.getSelectedAdapterPosition()) : null;
            if (card != null && !card.getPkResults().isEmpty()) {
                ((CardViewHolder) mCards.getSelectedView().getTag()).bindDay(card, card.getPkResults().size() - 1);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("activity_switch_competition");
        filter.addAction("CompetitionFragment");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reloadReceiver, filter);
        // Reloads on every return to the tab, so the sign-in state and the friends stay current.
        load();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reloadReceiver);
    }

    private void load() {
        // Signed out, only the bind offer shows and no request is sent.
        boolean signedIn = User.getInstance().isWxAccountActive();
        mBindOffer.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        mCards.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        if (!signedIn) {
            return;
        }
        // The union id is URL-encoded into the query.
        new SimpleOperation("/api/pedometer/friends/?union_id=" + Uri.encode(User.getInstance().getUnionId()), CardsResult.class,
                new WebOperation.WebOperationCallback() {
                    @Override
                    public void onOperationReturn(WebOperation operation, WebOperation.WebOperationRequestResult result) {
                        // setCards never returns an empty list; an empty friends reply yields one
                        // invite card.
                        cards = CardSet.getInstance().setCards(((CardsResult) result.getData()).getFriends());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onOperationError(WebOperation operation, Exception e) {
                        // On error the previous cards stay as they were.
                        ToastHelper.getInstance().showResText(R.string.load_network_error_msg);
                    }
                }).sendOperation(new WebOperationScheduler(getActivity()));
    }

    private void bindCard(CardViewHolder holder, Card card) {
        String name = card.getFriend().getNickName();
        // The invite text carries no friend name, unlike the wake-up and share texts.
        holder.inviteListener = v -> sendToWechat(getString(R.string.competition_invite_text), null);
        holder.wakeUpListener = v -> sendToWechat(getString(R.string.competition_wake_up_text, name), null);
        // Passes the holder's bitmap, so the share goes out as an image without the link.
        holder.shareListener = v -> sendToWechat(getString(R.string.competition_share_text, name), holder.getShareBitmap());
        // each tap shows the day before, from the latest round to the oldest
        int[] day = {card.getPkResults().size() - 1};
        holder.detailListener = v -> {
            // Steps back with wrap-around. With three results the index starts at 2, and taps give
            // (2+2)%3=1, then 0, then 2 again.
            day[0] = (day[0] + card.getPkResults().size() - 1) % card.getPkResults().size();
            holder.bindDay(card, day[0]);
        };
        holder.bindListeners();
        holder.bindSummary(card.getFriend(), card);
    }

    /** A message to a WeChat chat: the contest link, or the image when there is one. */
    private void sendToWechat(String text, Bitmap image) {
        // Without WeChat installed, only a toast shows.
        if (!WXSharePlatform.isWeixinInstalled(getActivity())) {
            ToastHelper.getInstance().showResText(R.string.no_weixin_app);
            return;
        }
        // The link points at the sender's contest through the sender's own union id.
        String link = getString(R.string.online_share_host) + "/pedometer/?union_id=" + Uri.encode(User.getInstance().getUnionId());
        // Exactly one of image or link is sent. WXSceneSession sends to a chat.
        new WXSharePlatform(getActivity(), getString(R.string.app_name), text, image, image == null ? link : null,
                SendMessageToWX.Req.WXSceneSession).share();
    }
}
