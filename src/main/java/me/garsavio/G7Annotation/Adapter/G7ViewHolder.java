/*
 * Base holder for one list row. inflateView inflates the layout named by getViewLayout, lets the
 * annotation processor for the runtime subclass bind its fields to the new views, and stores
 * itself in the row's tag_first tag. G7BaseAdapter reads that tag to reuse or rebuild rows.
 * showData then fills the row through setData.
 */
package me.garsavio.G7Annotation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.garsavio.G7Anno.R;
import me.garsavio.g7anno.G7Anno;
import me.garsavio.g7anno.processor.GeneralProcessor;

/**
 * 默认绑定Item的ViewHolder，支持自定义的Annotation
 */
abstract public class G7ViewHolder<T> {
    protected View.OnClickListener mChildViewOnClickListener;

    public void setChildViewOnClickListener(View.OnClickListener listener) {
        mChildViewOnClickListener = listener;
    }
    /**
     * 返回item的layout资源id
     */
    public abstract int getViewLayout(T object);

    /**
     * 填充专用View
     */
    public View inflateView(Context context, T object, ViewGroup parent) {
        LayoutInflater inflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing false attaches no view to the parent; the list adds the returned row itself
        // while the parent's layout params still apply.
        View v = inflator.inflate(getViewLayout(object), parent, false);

        // The processor is looked up for the concrete subclass, so the binding follows that
        // subclass's own annotated fields.
        GeneralProcessor processor = (GeneralProcessor) G7Anno.adaptProcessor(getClass());
        processor.bindViews(this, v);

        // G7BaseAdapter reads this tag back to find the holder for a row, both on reuse and right
        // after inflation.
        v.setTag(R.id.tag_first, this);

        return v;
    }

    public void showData(Context context, T object) {
        setData(context, object);
    }

    /**
     * view是否适用当前viewHolder
     * 默认匹配成功
     */
    public boolean fitObject(T object, View view) {
        return true;
    }

    /**
     * 绑定当前object对应的view
     */
    protected abstract void setData(Context context, T object);

}
