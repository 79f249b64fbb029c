/*
 * Holds one competition friend as parsed from JSON, with each field mapped to a key by JSONDict,
 * plus that friend's day results in pkResults. CardViewHolder reads it through a card: the union
 * id decides whether a friend is paired, the steps feed the comparison, the image and message give
 * the stored result, and frozen switches on the wake-up button. The string fields start as empty
 * strings, while latestMedal starts as null.
 */
package me.garsavio.Pedometer.Competition.ListContent;

import java.util.ArrayList;

import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;

public class Friend extends JSONableObject {

    private final static String KEY_UNION_ID = "union_id";
    private final static String KEY_NICK_NAME = "nick_name";
    private final static String KEY_FIGURE = "figure";
    private final static String KEY_STEP = "step";
    private final static String KEY_IMAGE = "image";
    private final static String KEY_MSG = "msg";
    private final static String KEY_FROZEN = "frozen";
    private final static String KEY_LATEST_MEDAL = "latest_medal";

	/**
	 * CardViewHolder treats an empty value as "no friend paired".
	 */
	@JSONDict(key = KEY_UNION_ID)
    protected String unionId = "";
	@JSONDict(key = KEY_NICK_NAME)
    protected String nickName = "";
	@JSONDict(key = KEY_FIGURE)
    protected String figure = "";
    /**
     * The friend's step count, compared with the user's count on summary cards and shown in the
     * invite text.
     */
    @JSONDict(key = KEY_STEP)
    protected int steps;
    @JSONDict(key = KEY_IMAGE)
    protected String image = "";
    @JSONDict(key = KEY_MSG)
    protected String message = "";
    /**
     * When true, the summary card and today's day card show the wake-up action.
     */
    @JSONDict(key = KEY_FROZEN)
    protected boolean frozen;
    /**
     * Has no initial value, so it is null until parsed or set; showMedals treats null and empty
     * alike and hides the medal.
     */
    @JSONDict(key = KEY_LATEST_MEDAL)
    protected String latestMedal;
    /** The day results of the pairing with this friend, oldest first. */
    @JSONDict(key = "pk_results")
    protected ArrayList<PKResult> pkResults = new ArrayList<>();

    public Friend() {
        super();
    }

    public final String getUnionId() {
        return this.unionId;
    }

    public final void setUnionId(String userUnionId) {
        this.unionId = userUnionId;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final void setNickName(String userName) {
        this.nickName = userName;
    }

    public final String getFigure() {
        return this.figure;
    }

    public final void setFigure(String avatar) {
        this.figure = avatar;
    }

    public final int getSteps() {
        return this.steps;
    }

    public final void setSteps(int steps) {
        this.steps = steps;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean isFrozen() {
        return this.frozen;
    }

	public final void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

    public final void setLatestMedal(String latestMedal) {
        this.latestMedal = latestMedal;
    }

    private String getLatestMedal() {
        return this.latestMedal;
    }
}
