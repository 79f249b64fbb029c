/*
 * Wraps a coin-balance reply: succeed and err_msg sit at the top level, and the nested Result
 * holds gold_coin as a String, so any numeric use needs parsing.
 */
package me.garsavio.Pedometer.Competition.WebResults;

import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;

public class AccountCoin extends JSONableObject {

    @JSONDict(key = "result")
    public Result result;

    @JSONDict(key = "succeed")
    public boolean succeed;

    @JSONDict(key = "err_msg")
    public String errMsg;

    public static class Result extends JSONableObject {

        @JSONDict(key = "gold_coin")
        public String goldCoin;

    }
}
