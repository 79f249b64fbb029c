/*
 * Builds a fragment's view from the G7Processor found for its class. The processor supplies a
 * layout id and binds the inflated view to the fragment.
 */
package me.garsavio.G7Annotation.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.garsavio.g7anno.G7Anno;
import me.garsavio.g7anno.processor.G7Processor;

/** A support fragment whose view is the layout its processor names, with the views bound. */
public class G7Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        G7Processor processor = G7Anno.adaptProcessor(getClass());
        if (processor == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        int layout = processor.getLayout(this, getActivity());
        // A layout id of 0 means no view is inflated, but bind still runs with a null view and
        // null is returned.
        View view = layout == 0 ? null : inflater.inflate(layout, container, false);
        processor.bind(this, view);
        return view;
    }
}
