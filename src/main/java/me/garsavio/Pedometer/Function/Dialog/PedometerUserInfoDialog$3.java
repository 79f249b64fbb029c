package me.garsavio.Pedometer.Function.Dialog;

import android.widget.RadioGroup;

/**
 * On a gender change, both galleries jump to that gender's default height and weight.
 */
class PedometerUserInfoDialog$3
  implements RadioGroup.OnCheckedChangeListener
{
  final PedometerUserInfoDialog this$0;

  PedometerUserInfoDialog$3(PedometerUserInfoDialog dialog)
  {
    this.this$0 = dialog;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    int height;
    int weight;
    // Any state other than male checked, including none, uses the female defaults.
    if (this.this$0.mMaleButton.isChecked())
    {
      height = PedometerUserInfoDialog.DEFAULT_MALE_HEIGHT;
      weight = PedometerUserInfoDialog.DEFAULT_MALE_WEIGHT;
    }
    else
    {
      height = PedometerUserInfoDialog.DEFAULT_FEMALE_HEIGHT;
      weight = PedometerUserInfoDialog.DEFAULT_FEMALE_WEIGHT;
    }
    // Gallery position equals value minus minimum. A default of 170 with a minimum of 100 selects
    // position 70.
    this.this$0.mHeightGallery.setSelection(height - PedometerUserInfoDialog.MIN_HEIGHT);
    this.this$0.mWeightGallery.setSelection(weight - PedometerUserInfoDialog.MIN_WEIGHT);
  }
}
