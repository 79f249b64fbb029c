package me.garsavio.Assistant.fragment;

import android.support.v4.app.Fragment;

/** The assistant tab. */
public class AssistantHomeFragment extends Fragment {
    /** True while the profile wizard edits the archive for the assistant. */
    public static boolean isEditingArchives;
}
