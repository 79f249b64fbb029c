/*
 * Models a server reply listing sleep records. Each record is parsed from JSON and can be sorted
 * newest first by a timestamp derived from its date string.
 */
package me.garsavio.Pedometer.Data;

import java.util.ArrayList;

import me.garsavio.base.utils.DateUtils;
import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;

public class SleepListData extends JSONableObject {
    @JSONDict(key = "success")
    public boolean success;

    @JSONDict(key = "err_msg")
    public String errMsg;

    @JSONDict(key = "data")
    public ArrayList<SleepData> data;

    public static class SleepData extends SportData
        implements Comparable
    {

        @JSONDict(key="duration")
        public int duration;
        @JSONDict(key="sleep_time")
        public String sleepTime;
        @JSONDict(key="awake_time")
        public String awakeTime;
        @JSONDict(key="date")
        public String date;

        public SleepData(){

        }

        /**
         * Builds a record from a known timestamp. The date stays null, so the timestamp is the
         * only time this record carries.
         */
        public SleepData(long timestamp, int duration){
            super();
            this.timestamp = timestamp;
            this.duration = duration;
        }


        @Override
        public int compareTo(Object other) {
            // Because of the cast, comparing with anything other than a SleepData throws
            // ClassCastException.
            return this.compareByTime((SleepData)other);
        }

        private int compareByTime(SleepData another){
            // Larger timestamps order first: with 200 and 100, 200 compares as -1, so sorting
            // yields newest first. Equal times give 0.
            return this.timestamp == another.timestamp ? 0 :
                (this.timestamp > another.timestamp ? -1 : 1);
        }}

    /**
     * Sets each timestamp from its date string in place. Unlike the step list, this list is not
     * sorted here, and a null list is left alone.
     */
    public static void fillTimestamps(ArrayList<SleepListData.SleepData> sleepDatas) {
        if(sleepDatas != null){
            for(int i = 0; i < sleepDatas.size(); i++){
                sleepDatas.get(i).timestamp
                    = DateUtils.parseDateToMillis(sleepDatas.get(i).date);

            }
        }
    }
}
