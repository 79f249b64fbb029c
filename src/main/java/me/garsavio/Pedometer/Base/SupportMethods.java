/*
 * Shows and dismisses dialog fragments for one activity through its support fragment manager.
 * dismissFragment finds a dialog by the tag that showFragment added it under, so both calls must
 * use the same tag.
 */
package me.garsavio.Pedometer.Base;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import me.garsavio.GarsavioDoctor.Dialog.ProgressDialogFragment;
import me.garsavio.G7Annotation.Utils.ReflectUtils;

public class SupportMethods {
    private AppCompatActivity activity;

    public SupportMethods(AppCompatActivity activity) {
        this.activity = activity;
    }

    public final void showFragment(DialogFragment fragment, String tag) {
        try {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            // These private DialogFragment fields are set by reflection to the state show() gives
            // them. If either field is missing, the stack trace is printed and nothing is added.
            ReflectUtils.setFieldValue(fragment, "mDismissed", false);
            ReflectUtils.setFieldValue(fragment, "mShownByMe", true);
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, tag);
            // commitAllowingStateLoss does not throw after the activity has saved its state, but
            // the add may be lost if that state is restored.
            ft.commitAllowingStateLoss();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    private void showProgressDialog(String title, String tag) {
        ProgressDialogFragment fragment = new ProgressDialogFragment().setMessage(title);
        showFragment(fragment, tag);
    }

    @SuppressWarnings("unused")
    private void showProgressDialogById(int strId, String tag) {
        String title = activity.getString(strId);
        ProgressDialogFragment fragment = new ProgressDialogFragment().setMessage(title);
        showFragment(fragment, tag);
    }

    public final void dismissFragment(String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The tag must belong to a DialogFragment, or this cast throws ClassCastException; an
        // unknown tag gives null, and nothing happens.
        final DialogFragment diaFrg = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        if (diaFrg != null) {
            try {
                diaFrg.dismiss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
