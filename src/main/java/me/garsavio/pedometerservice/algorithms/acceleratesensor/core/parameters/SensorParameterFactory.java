/*
 * Picks a SensorParameter threshold set, either for the running device or for a supplied code.
 * createForDevice joins manufacturer and model, takes the code character from the first matching
 * table entry and maps it to a set. createForCode maps a supplied code through a similar but
 * different switch, which adds ScreenOffParameter and sends '5' to SmartestParameter. Each call
 * returns a new instance.
 */
package me.garsavio.pedometerservice.algorithms.acceleratesensor.core.parameters;

import android.os.Build;

public class SensorParameterFactory {

    private static final String TAG = "DEBUG-DEV: " + SensorParameterFactory.class.getSimpleName();

    //////////////////////////////////////////////////////////
    /////// MODEL TABLE
    //////////////////////////////////////////////////////////
    /**
     * 首字符为参数代码，"@" 之后为 厂商 + 型号
     */
    public static final String[] MODEL_TABLE = {
            "0@TBD",
            "1@TBD",
            "2@MeizuM353",
            "3@samsungSCH-N719",
            "4@TBD",
            "5@XiaomiHM NOTE 1TD",
            "6@XiaomiMI 3"
    };

    public static SensorParameter createForDevice() {
        final String phone = Build.MANUFACTURER + Build.MODEL;

        char parameterCode = '0';
        // Entries are checked in order and the first match wins. The code is read as a single
        // character, so only codes 0 to 9 fit.
        for (String model : MODEL_TABLE) {
            // An entry matches when it ends with the device string, so a device string that is
            // only the tail of an entry's name part also matches.
            if (model.endsWith(phone)) {
                parameterCode = model.charAt(0);
                break;
            }
        }

        SensorParameter sensorParameter;
        // Code '4' has no case here and falls to the default, SmartestParameter, as does any
        // character not listed.
        switch (parameterCode) {
            case '0': {
                sensorParameter = new DullestParameter();
                break;
            }

            case '1': {
                sensorParameter = new DullerParameter();
                break;
            }

            case '2': {
                sensorParameter = new NormalParameter();
                break;
            }

            case '3': {
                sensorParameter = new SmarterParameter();
                break;
            }

            case '5': {
                sensorParameter = new HMNoteParameter();
                break;
            }

            case '6': {
                sensorParameter = new MI3Parameter();
                break;
            }

            default: {
                sensorParameter = new SmartestParameter();
            }

        }

        return sensorParameter;
    }

    public static SensorParameter createForCode(int parameterCode) {
        SensorParameter sensorParameter;
        // The cases are character constants compared with an int, so code '0' means the value 48.
        // Integers such as 0 or 6 land in the default case.
        switch (parameterCode) {
            case '0': {
                sensorParameter = new DullestParameter();
                break;
            }

            case '1': {
                sensorParameter = new DullerParameter();
                break;
            }

            case '2': {
                sensorParameter = new NormalParameter();
                break;
            }

            case '3': {
                sensorParameter = new SmarterParameter();
                break;
            }

            case '4': {
                sensorParameter = new ScreenOffParameter();
                break;
            }

            case '5': {
                sensorParameter = new SmartestParameter();
                break;
            }

            default: {
                sensorParameter = new SmartestParameter();
            }
        }

        return sensorParameter;
    }

}
