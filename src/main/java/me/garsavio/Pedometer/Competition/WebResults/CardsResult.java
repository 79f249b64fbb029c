/*
 * Models a reply that carries one account card plus a friend list. The top level holds succeed,
 * err_msg and a Result, which nests the Account below and an ArrayList of Friend entries.
 */
package me.garsavio.Pedometer.Competition.WebResults;

import java.util.ArrayList;

import me.garsavio.Pedometer.Competition.ListContent.Friend;
import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;

public class CardsResult extends JSONableObject {

    @JSONDict(key = "result")
    public Result result;

    @JSONDict(key = "succeed")
    public boolean succeed;

    @JSONDict(key = "err_msg")
    public String errMsg;


    /**
     * Separate from WebResults.Account despite the same simple name. It uses underscore keys such
     * as nick_name and union_id and has its own field set.
     */
    public static class Account extends JSONableObject {

        @JSONDict(key = "nick_name")
        public String nickName;

        @JSONDict(key = "figure")
        public String figure;

        @JSONDict(key = "union_id")
        public String unionId;

        @JSONDict(key = "latest_medal")
        public String latestMedal;
    }

    public static class Result extends JSONableObject {

        @JSONDict(key = "account")
        public Account account;

        /**
         * Private, so code outside this file reaches the list only through getFriends.
         */
        @JSONDict(key = "friends")
        private ArrayList<Friend> friends;
    }

    /**
     * Returns the parsed list object itself, and reads result without a check, so a reply with no
     * result object throws NullPointerException here.
     */
    public final ArrayList<Friend> getFriends() {
        return result.friends;
    }
}
