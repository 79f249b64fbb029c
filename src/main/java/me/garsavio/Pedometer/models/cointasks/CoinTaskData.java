/*
 * Maps the JSON reply of a coin-task request: err_msg, succeed and a nested result object carrying
 * regist_days and gold_coin, all kept as strings.
 */
package me.garsavio.Pedometer.models.cointasks;

import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;

public class CoinTaskData extends JSONableObject {
	
	public static class Result extends JSONableObject{
		@JSONDict(key = "regist_days")
		public String registDays;
		
		@JSONDict(key = "gold_coin")
		public String goldCoin;
	}

    @JSONDict(key = "err_msg")
    public String errorMessage;
    
    @JSONDict(key = "succeed")
    public String succeed;
    
    @JSONDict(key = "result")
    public Result result;
}
