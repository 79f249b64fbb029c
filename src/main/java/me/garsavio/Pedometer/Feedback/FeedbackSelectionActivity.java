/*
 * Shows the feedback screen as one list: the user's feedback history, four fixed entries for
 * starting new feedback, and FAQs. onCreate opens the shared database and wires the adapter and
 * click listener. It then shows a loading dialog and starts the history and FAQ requests on one
 * scheduler. Each callback fills histories or faqs, from the server or from the database on error,
 * then calls checkLoaded. The second such call rebuilds the list and closes the dialog. Coming
 * back with request code 37282 and RESULT_OK reloads histories from the database.
 */
package me.garsavio.Pedometer.Feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

import me.garsavio.GarsavioDoctor.Dialog.ProgressDialogFragment;
import me.garsavio.G7Annotation.Adapter.G7BaseAdapter;
import me.garsavio.G7Annotation.Adapter.G7ViewHolder;
import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.Pedometer.Base.SupportMethods;
import me.garsavio.Pedometer.Databse.PedometerDb;
import me.garsavio.Pedometer.Feedback.Model.Creation;
import me.garsavio.Pedometer.Feedback.Model.FAQ;
import me.garsavio.Pedometer.Feedback.Model.Feedback;
import me.garsavio.Pedometer.Feedback.Model.History;
import me.garsavio.Pedometer.WebOperations.SimpleOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.annotation.ContentView;
import me.garsavio.g7anno.annotation.ViewBinding;
import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;
import me.garsavio.g7network.G7HttpRequestCallback;

@ContentView(id = R.layout.activity_feedback_selection)
public class FeedbackSelectionActivity extends PActivity {
	/**
	 * Counts finished loads; goes back to 0 once both have arrived.
	 */
	private int loadCount = 0;
	ArrayList<History> histories = new ArrayList<History>();
	/**
	 * Fixed Creation entries, shown as a group even when both loads come back empty.
	 */
	private Collection<Object> infos = new LinkedList<Object>();
	ArrayList<FAQ> faqs = new ArrayList<FAQ>();

	PedometerDb db;
	G7BaseAdapter adapter;
	private SupportMethods support;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		support = new SupportMethods(this);

		// title
		getTitleBar().setTitle(R.string.settings_feedback);
		getTitleBar().showBackButton();
			
		// load data
		db = PedometerDb.getInstance(this);
		// The adapter must exist before the requests start, since checkLoaded rebuilds the list
		// through it.
		setupAdapter();
		
		ProgressDialogFragment f = new ProgressDialogFragment();
        f.setMessage(getString(R.string.loading));
        // The tag loading is what checkLoaded uses to dismiss this dialog.
        support.showFragment(f, "loading");
		
		addInfoItems();
		
		WebOperationScheduler scheduler = new WebOperationScheduler(this);
        loadHistory(scheduler);
        loadFaq(scheduler);
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with getInstance in onCreate.
		PedometerDb.release();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 37282) {
			// refresh history
			histories = db.loadHistories();
			refreshList();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void setupAdapter() {
		adapter = new G7BaseAdapter(this);
		adapter.setHolderForObject(G7BaseAdapter.GroupTitle.class, TitleViewHolder.class);
		adapter.setHolderForObject(History.class, HistoryViewHolder.class);
		adapter.setHolderForObject(Creation.class, CreationViewHolder.class);
		adapter.setHolderForObject(FAQ.class, FAQViewHolder.class);
		
		ListView lv = (ListView) findViewById(R.id.feedback_lv_container);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new FeedbackItemClickListener(this));
	}
	
	private void addInfoItems() {
		infos.add(new Creation(getString(R.string.feedback_sensitive)));
		infos.add(new Creation(getString(R.string.feedback_bug)));
		infos.add(new Creation(getString(R.string.feedback_function)));
		infos.add(new Creation(getString(R.string.feedback_other)));
	}
	
	private void loadHistory(WebOperationScheduler scheduler) {
		SimpleOperation op = new SimpleOperation("/feedback/history/", FeedbackHistory.class, new HistoryLoadCallback(this));
		scheduler.execute(op, new G7HttpRequestCallback[0]);
	}
	
	private void loadFaq(WebOperationScheduler scheduler) {
		SimpleOperation op = new SimpleOperation("/feedback/faqinfo/", FeedbackFAQ.class, new FaqLoadCallback(this));
        scheduler.execute(op, new G7HttpRequestCallback[0]);
	}
	
	/**
	 * Synchronized so two callbacks finishing together cannot lose an increment. Example: the
	 * history reply lands first and the count becomes 1 with no other effect. The FAQ reply then
	 * makes it 2, so the count resets to 0, the list is rebuilt and the dialog is dismissed.
	 */
	final synchronized void checkLoaded() {
		loadCount++;
		if (loadCount == 2) {
			loadCount = 0;
		
			refreshList();
			
			support.dismissFragment("loading");
		}
	}
	
	private void refreshList() {
		// Clears and re-adds every group so the list matches the current fields; empty history and
		// FAQ groups are skipped, the info group never is.
		adapter.clearItems();
		
		if (histories.size() > 0)
			adapter.addGroup(histories, getString(R.string.feedback_my));
		adapter.addGroup(infos, getString(R.string.feedback_info));
		if (faqs.size() > 0)
			adapter.addGroup(faqs, getString(R.string.feedback_faq));
		
		adapter.notifyDataSetChanged();
	}

	public static class TitleViewHolder extends G7ViewHolder {
		@ViewBinding(id = R.id.feedback_tv_title)
		TextView mTVTitle;
		
		@Override
		public int getViewLayout(Object obj) {
			return R.layout.item_title;
		}

		@Override
		protected void setData(Context context, Object obj) {
			G7BaseAdapter.GroupTitle title = (G7BaseAdapter.GroupTitle) obj;
			mTVTitle.setText(title.getTitle());
		}
		
	}
	
	/**
	 * Shared binding for all feedback rows; the subclasses below only give the adapter a distinct
	 * holder class per model type.
	 */
	public static class FeedbackViewHolder<T extends Feedback> extends G7ViewHolder {
		
		@ViewBinding(id = R.id.feedback_tv_title)
		TextView mTVTitle;
		
		public Feedback feedback;
		
		@Override
		public int getViewLayout(Object obj) {
			return R.layout.item_feedback;
		}
		
		@Override
		protected void setData(Context context, Object obj) {
			Feedback f = (Feedback) obj;
			feedback = f;
			mTVTitle.setText(f.getSummary());
			
			// A red dot sits on the right while isViewed is true; passing null removes a dot left
			// from an earlier binding.
			Drawable right = f.isViewed() ? context.getResources().getDrawable(R.drawable.circle_red) : null;
			mTVTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
		}
		
	}
	
	public static class HistoryViewHolder extends FeedbackViewHolder<History> {
	}
	
	public static class CreationViewHolder extends FeedbackViewHolder<Creation> {	
	}
	
	public static class FAQViewHolder extends FeedbackViewHolder<FAQ> {
	}
	
	/**
	 * Shape of the JSON replies: the list sits under the key result, and the callbacks cast the
	 * operation's data to these types.
	 */
	public static class FeedbackHistory extends JSONableObject {
		@JSONDict(key = "result")
		public ArrayList<History> result;
	}
	
	public static class FeedbackFAQ extends JSONableObject {
		@JSONDict(key = "result")
		public ArrayList<FAQ> result;
	}
	
}
