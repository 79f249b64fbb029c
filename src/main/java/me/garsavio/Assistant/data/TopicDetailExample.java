/*
 * Declares an empty public class with no fields or methods.
 */
package me.garsavio.Assistant.data;

public class TopicDetailExample {
}
