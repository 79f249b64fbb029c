/*
 * Signals that an upload's Context had been collected before it ran.
 */
package me.garsavio.uploader.upload;

public class UnavailableContextException extends Exception
{

}
