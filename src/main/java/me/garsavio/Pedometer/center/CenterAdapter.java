/*
 * Feeds a ViewPager with chart pages built on demand from two parallel lists, both indexed by page
 * position. data gives each page's bar values and labels gives its captions. The period type sets
 * how pages are tagged, and the shared selected bar sets which one is highlighted. Because every
 * page reports POSITION_NONE, each notifyDataSetChanged rebuilds all pages from the current lists
 * and selection.
 */
package me.garsavio.Pedometer.center;

import android.support.v4.view.PagerAdapter;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import me.garsavio.Pedometer.Widget.StepChartView;

/**
 * The data center's chart pages: one StepChartView per seven-slot page of the period (type 0 day,
 * 1 week, 2 month), oldest first, tagged "StepChartView" + type + position.
 */
public class CenterAdapter extends PagerAdapter {
    private final LayoutInflater inflater;
    private final StepChartView.CurIndexCallback callback;
    private final int dataType;
    private ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> data;
    private ArrayList<ArrayList<String>> labels;
    private int type;
    /**
     * This bar index is highlighted on each newly built page. Setting it alone does not redraw
     * pages that already exist.
     */
    private int selectedPosition;

    public CenterAdapter(LayoutInflater inflater, ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> data,
                         StepChartView.CurIndexCallback callback, int type, ArrayList<ArrayList<String>> labels, int dataType) {
        this.inflater = inflater;
        this.data = data;
        this.callback = callback;
        this.type = type;
        this.labels = labels;
        this.dataType = dataType;
    }

    public void setData(ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> data, int type, ArrayList<ArrayList<String>> labels) {
        this.data = data;
        this.type = type;
        this.labels = labels;
        notifyDataSetChanged();
    }

    public void updateData(ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        StepChartView chart = new StepChartView(inflater.getContext());
        // The tag lets other code find a live page with findViewWithTag by type and position.
        chart.setTag("StepChartView" + type + position);
        // labels must hold at least as many lists as data has pages, or get throws. Only the int
        // array of each data pair is drawn.
        chart.setData(data.get(position).first, labels.get(position), dataType, callback);
        chart.setCurIndex(selectedPosition);
        container.addView(chart);
        return chart;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be destroyed and recreated on notifyDataSetChanged, so new data and
        // a new type reach pages already on screen.
        return POSITION_NONE;
    }
}
