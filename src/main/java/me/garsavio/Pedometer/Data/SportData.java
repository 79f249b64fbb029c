/*
 * Base for sport records, giving each one a millisecond timestamp used for ordering.
 */
package me.garsavio.Pedometer.Data;

import me.garsavio.g7json.JSONableObject;

public class SportData extends JSONableObject {

    public long timestamp;

}
