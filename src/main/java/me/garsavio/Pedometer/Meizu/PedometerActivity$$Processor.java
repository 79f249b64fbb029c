/*
 * Binds PedometerActivity to the ActivityProcessor framework. It supplies the activity_pedometer
 * layout, subscribes to the single "login_succeed" action, and routes each received broadcast to
 * the activity's resetPortrait method.
 */
package me.garsavio.Pedometer.Meizu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.processor.ActivityProcessor;

public class PedometerActivity$$Processor<T extends PedometerActivity> extends ActivityProcessor
{
	@Override
	protected String[] getBroadcastActions(Activity activity)
	{
		return getDefaultBroadcastActions();
	}

	@Override
	protected int layoutResource(Activity activity, Context context)
	{
		return getDefaultLayoutResource();
	}

	@Override
	public void onReceiveBroadcastInternal(Activity activity, Intent intent)
	{
		dispatchBroadcast((PedometerActivity)activity, intent);
	}

	private static int getDefaultLayoutResource()
	{
		return R.layout.activity_pedometer;
	}

	private static String[] getDefaultBroadcastActions()
	{
		return new String[] { "login_succeed" };
	}

	private static void dispatchBroadcast(PedometerActivity target, Intent intent)
	{
		// Switches on the action string, so any other action matches no case and does nothing.
		switch (intent.getAction())
		{
		   case "login_succeed":
			   target.resetPortrait(target, intent);
			   break;
		}
	}
}
