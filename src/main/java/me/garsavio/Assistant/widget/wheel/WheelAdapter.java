package me.garsavio.Assistant.widget.wheel;

/** The items of a picker wheel. */
public interface WheelAdapter {
    int getItemsCount();

    int getMinIndex();

    String getItem(int index);
}
