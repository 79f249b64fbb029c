/*
 * Empty JSON-capable type that adds nothing to its base class.
 */
package me.garsavio.Pedometer.medal;

import me.garsavio.g7json.JSONableObject;

public class MyMedalList extends JSONableObject {
}
