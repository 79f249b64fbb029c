/*
 * Holds one dialogue response decoded from JSON: a success flag, an error code and message, a
 * reload flag, the dialogue id and a list of TalkDetail entries. parseFromJSON fills the fields
 * from the keys present in the object and returns the same instance. fromJSONObject simply
 * delegates to it. A key that is absent leaves its field untouched, so on a new instance that
 * field stays false, 0 or null.
 */
package me.garsavio.Assistant.data;

import java.util.ArrayList;

import me.garsavio.g7json.JSONableObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicDetail extends JSONableObject {

	/**
	 * Stays null until a parse sees the dialogue_content key; after that it is a new list,
	 * possibly empty.
	 */
	private ArrayList<TalkDetail> mContentList;

	private int mDialogueId;

	private boolean mSuccess;
	private String mErrMsg;
	private int mErrorCode;
	private boolean mNeedLoadAgain;

	public TopicDetail() {
		super();
	}

	@Override
	public Object fromJSONObject(JSONObject tempObj) {
		// Returns this same instance, filled in place, rather than a new object.
		TopicDetail obj = parseFromJSON(tempObj);
		return obj;
	}

	public final TopicDetail parseFromJSON(JSONObject obj) {
		super.fromJSONObject(obj);

		// Each field is written only when its key exists, so a response without, for example,
		// err_msg keeps the earlier value (null on a new instance).
		if (obj.has("success"))
			mSuccess = obj.optBoolean("success");

		if (obj.has("error_code"))
			mErrorCode = obj.optInt("error_code");

		if (obj.has("need_load_again"))
			mNeedLoadAgain = obj.optBoolean("need_load_again");

		if (obj.has("err_msg"))
			mErrMsg = obj.optString("err_msg");

		if (obj.has("dialogue_id"))
			mDialogueId = obj.optInt("dialogue_id");

		if (obj.has("dialogue_content")) {
			// A new list replaces any earlier one; if the value is not an array or is empty, the
			// list stays empty instead of null.
			mContentList = new ArrayList<TalkDetail>();
			JSONArray contentArray = obj.optJSONArray("dialogue_content");

			if (contentArray != null && contentArray.length() > 0) {
				for (int i = 0; i < contentArray.length(); i++) {
					// optJSONObject gives null for elements that are not objects; entries for
					// which populateFromJSON returns null are skipped, so the list can be shorter
					// than the array.
					JSONObject subContentObj = contentArray.optJSONObject(i);
					TalkDetail talkDetail = new TalkDetail()
							.populateFromJSON(subContentObj);
					if (talkDetail != null)
						mContentList.add(talkDetail);
				}
			}
		}
		// Returning this lets callers chain the call, as in new TopicDetail().parseFromJSON(jo).
		return this;
	}

	@SuppressWarnings("unused")
	private void parseContent(JSONObject obj) {

		// Unlike parseFromJSON, this always resets the list, so a missing dialogue_content key
		// yields an empty list rather than keeping the old one.
		mContentList = new ArrayList<TalkDetail>();
		JSONArray contentArray = obj.optJSONArray("dialogue_content");

		if (contentArray != null && contentArray.length() > 0) {
			for (int i = 0; i < contentArray.length(); i++) {
				JSONObject subContentObj = contentArray.optJSONObject(i);
				TalkDetail talkDetail = new TalkDetail()
						.populateFromJSON(subContentObj);
				if (talkDetail != null)
					mContentList.add(talkDetail);
			}
		}
	}

	public final boolean isNeedLoadAgain() {
		return mNeedLoadAgain;
	}

	@SuppressWarnings("unused")
	private void setNeedLoadAgain(boolean mNeedLoadAgain) {
		this.mNeedLoadAgain = mNeedLoadAgain;
	}

	public final int getErrorCode() {
		return mErrorCode;
	}

	@SuppressWarnings("unused")
	private void setErrorCode(int mErrorCode) {
		this.mErrorCode = mErrorCode;
	}

	public final ArrayList<TalkDetail> getContentList() {
		// Returns the internal list itself, so changes made by a caller show up here; null if no
		// parse has set it.
		return mContentList;
	}

	@SuppressWarnings("unused")
	private void setContentList(ArrayList<TalkDetail> mContentList) {
		this.mContentList = mContentList;
	}

	public final int getDialogueId() {
		return mDialogueId;
	}

	private void setDialogueId(int mDialogueId) {
		this.mDialogueId = mDialogueId;
	}

	public final String getErrMsg() {
		return mErrMsg;
	}

	@SuppressWarnings("unused")
	private void setErrMsg(String mErrMsg) {
		this.mErrMsg = mErrMsg;
	}

	public final boolean isSuccess() {
		return mSuccess;
	}

	@SuppressWarnings("unused")
	private void setSuccess(boolean mSuccess) {
		this.mSuccess = mSuccess;
	}

	@Override
	public String toString() {
		return "TopicDetail{" + "mContentList=" + mContentList
				+ ", mDialogueId=" + mDialogueId + ", mSuccess=" + mSuccess
				+ ", mErrMsg='" + mErrMsg + '\'' + ", mErrorCode="
				+ mErrorCode + ", mNeedLoadAgain=" + mNeedLoadAgain + '}';
	}
}
