/*
 * RecyclerView adapter that collects drawable ids once, in the constructor, by probing numbered
 * resource names. It then builds one square ImageView per row and binds one drawable to each. The
 * row at selectedPosition gets HIGHLIGHT_COLOR as its background. Callers move the highlight
 * through setSelectedPosition, which rebinds every row.
 */
package com.telvotor.AllahClock;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every tick face, ticks_c1, ticks_c2, ..., as small images side by side. The selected one
 * is highlighted.
 */
public class TicksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int HIGHLIGHT_COLOR = Color.rgb(255, 193, 7);

    public final Context context;
    public final List<Integer> drawableIds = new ArrayList<>();
    /**
     * NO_POSITION matches no row, so nothing is highlighted until a position is set.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public TicksAdapter(Context context) {
        this(context, "ticks_c%d");
    }

    /**
     * Lists the drawables named by drawableName with 1, 2, ... until one is missing.
     */
    protected TicksAdapter(Context context, String drawableName) {
        this.context = context;
        int resID;
        // getIdentifier gives 0 for a missing name, which ends the loop. The number is size() + 1,
        // so probing starts at 1 and stops at the first gap: with ticks_c3 missing, ticks_c4 and
        // later faces are never listed.
        while ((resID = context.getResources().getIdentifier(
                String.format(drawableName, drawableIds.size() + 1),
                "drawable", context.getPackageName())) != 0) {
            drawableIds.add(resID);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row because both the old and the new highlighted row must change.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 80 dp in pixels; at density 2 this is 160 px, with 16 px of padding on each side.
        int size = Math.round(80 * context.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setPadding(size / 10, size / 10, size / 10, size / 10);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        imageView.setImageResource(drawableIds.get(position));
        // Set on every bind, because a recycled view keeps whatever background it had before.
        imageView.setBackgroundColor(position == selectedPosition ? HIGHLIGHT_COLOR : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return drawableIds.size();
    }
}
