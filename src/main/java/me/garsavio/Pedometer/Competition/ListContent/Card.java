package me.garsavio.Pedometer.Competition.ListContent;

import java.util.List;

/** One contest card: a friend and the day results of the pairing with that friend. */
public class Card {
    private final Friend friend;
    /** A friend with an account who is not frozen takes part in today's contest. */
    public boolean competing;

    Card(Friend friend) {
        this.friend = friend;
        competing = !friend.getUnionId().isEmpty() && !friend.isFrozen();
    }

    public Friend getFriend() {
        return friend;
    }

    public List<PKResult> getPkResults() {
        return friend.pkResults;
    }
}
