package me.garsavio.Pedometer.Function.Dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps an adapter's highlighted position in line with the item its gallery selects.
 */
class PedometerUserInfoDialog$1
  implements AdapterView.OnItemSelectedListener
{
  final PedometerUserInfoDialog this$0;
  final PedometerUserInfoDialog.ValueAdapter adapter;

  PedometerUserInfoDialog$1(PedometerUserInfoDialog dialog, PedometerUserInfoDialog.ValueAdapter adapter)
  {
    this.this$0 = dialog;
    this.adapter = adapter;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    this.adapter.setSelectedPosition(position);
  }

  /**
   * With nothing selected, the adapter keeps its last position.
   */
  @Override
  public void onNothingSelected(AdapterView<?> parent)
  {
  }
}
