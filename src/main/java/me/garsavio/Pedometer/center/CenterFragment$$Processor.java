/*
 * Returns fragment_center from layoutResource for CenterFragment targets. The fragment and context
 * passed in are ignored, so every target gets the same layout.
 */
package me.garsavio.Pedometer.center;

import android.content.Context;
import android.support.v4.app.Fragment;

import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.processor.V4FragmentProcessor;

public class CenterFragment$$Processor<T extends CenterFragment> extends V4FragmentProcessor {

    @Override
    protected int layoutResource(Fragment target, Context context) {
        return layoutId();
    }

    private static int layoutId(){
        return R.layout.fragment_center;
    }
}
