/*
 * Models a server reply listing daily step counts. Each entry gets a timestamp from its date
 * string, and the list can then be ordered newest first.
 */
package me.garsavio.Pedometer.Data;

import java.util.ArrayList;
import java.util.Collections;

import me.garsavio.base.utils.DateUtils;
import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;

public class StepListData extends JSONableObject {
    @JSONDict(key = "success")
    public boolean success;

    @JSONDict(key = "err_msg")
    public String errMsg;

    @JSONDict(key = "data")
    public ArrayList<StepData> data;

    public static class StepData extends SportData
        implements Comparable
    {

        @JSONDict(key="steps")
        public int steps;


        @JSONDict(key="date")
        public String date;

        public StepData()
        {

        }

        /**
         * Private, so records with a preset timestamp can only be built inside this class. The
         * date is left null.
         */
        private StepData(long timestamp, int stepNum){
            super();

            this.timestamp = timestamp;
            this.steps = stepNum;
        }

        @Override
        public int compareTo(Object other) {
            return this.compareByTime((StepData)other);
        }

        private int compareByTime(StepData another){
            // Orders by timestamp, descending: a later day compares as smaller and so sorts ahead,
            // for example 300 before 100.
            return this.timestamp == another.timestamp ? 0 :
                (this.timestamp > another.timestamp ? -1 : 1);
        }
    }

    /**
     * Timestamps must be filled before sorting, because compareTo reads only the timestamp. A null
     * list is skipped, and an empty one is left as it is.
     */
    private static void fillTimestampsAndSort(ArrayList<StepData> stepDatas) {
        if(stepDatas != null){
            for(int i = 0; i < stepDatas.size(); i++){
                stepDatas.get(i).timestamp
                    = DateUtils.parseDateToMillis(stepDatas.get(i).date);
            }
            Collections.sort(stepDatas);
        }
    }
}
