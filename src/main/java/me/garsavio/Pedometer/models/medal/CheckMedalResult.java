/*
 * Maps the medal_list array of the reply into Medal objects, each holding its name, obtain date
 * and is_new flag as strings.
 */
package me.garsavio.Pedometer.models.medal;

import java.util.ArrayList;

import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;

public class CheckMedalResult extends JSONableObject {
	
	public static class Medal extends JSONableObject{
		@JSONDict(key = "medal_name")
		public String medalName;
		
		@JSONDict(key = "obtain_date")
		public String obtainDate;
		
		@JSONDict(key = "is_new")
		public String isNew;
	}
	
	@JSONDict(key = "medal_list")
    public ArrayList<Medal> medalList;

}
