// Stand-in for the RecyclerView fast scroller library: an alphabet column beside a RecyclerView; touching or dragging
// over a letter scrolls the list to it, and the letter of the section in view is highlighted.
package com.quavoza;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavoza.models.AlphabetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Touches on the alphabet column scroll the attached list only after setRecyclerView, and list
 * scrolling picks the active letter; setActive marks one letter bold and black.
 */
public class RecyclerViewFastScroller extends FrameLayout {
    private final RecyclerView alphabetView;
    private final TextView bubble;
    private final View handle;
    private RecyclerView recyclerView;
    private List<AlphabetItem> alphabet = new ArrayList<>();

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fast_scroller, this, true);
        bubble = (TextView) findViewById(R.id.fastscroller_bubble);
        handle = findViewById(R.id.fastscroller_handle);
        alphabetView = (RecyclerView) findViewById(R.id.alphabet);
        alphabetView.setLayoutManager(new LinearLayoutManager(context));
        alphabetView.setAdapter(new AlphabetAdapter());
        alphabetView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View child = alphabetView.findChildViewUnder(event.getX(), event.getY());
                int index = child == null ? RecyclerView.NO_POSITION : alphabetView.getChildAdapterPosition(child);
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    bubble.setVisibility(INVISIBLE);
                } else if (index != RecyclerView.NO_POSITION && recyclerView != null) {
                    AlphabetItem item = alphabet.get(index);
                    bubble.setText(item.word);
                    bubble.setY(child.getTop());
                    bubble.setVisibility(VISIBLE);
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(item.position, 0);
                    else
                        recyclerView.scrollToPosition(item.position);
                    setActive(index);
                }
                return true;
            }
        });
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                if (range > 0)
                    handle.setY((getHeight() - handle.getHeight()) * rv.computeVerticalScrollOffset() / (float) range);
                if (bubble.getVisibility() == VISIBLE || !(rv.getLayoutManager() instanceof LinearLayoutManager)) return;
                int first = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
                int active = -1;
                // With letters at positions 0, 5 and 12 and first visible item 7, active ends as
                // 1; above the first letter it stays -1, so none is marked.
                for (int i = 0; i < alphabet.size(); i++) if (alphabet.get(i).position <= first) active = i;
                setActive(active);
            }
        });
    }

    public void setUpAlphabet(List<AlphabetItem> alphabet) {
        this.alphabet = alphabet;
        alphabetView.getAdapter().notifyDataSetChanged();
    }

    private void setActive(int index) {
        for (int i = 0; i < alphabet.size(); i++) alphabet.get(i).isActive = i == index;
        alphabetView.getAdapter().notifyDataSetChanged();
    }

    private class AlphabetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alphabet_layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AlphabetItem item = alphabet.get(position);
            TextView word = (TextView) holder.itemView.findViewById(R.id.tv_word);
            word.setText(item.word);
            word.setTypeface(null, item.isActive ? Typeface.BOLD : Typeface.NORMAL);
            word.setTextColor(item.isActive ? Color.BLACK : Color.GRAY);
        }

        @Override
        public int getItemCount() {
            return alphabet.size();
        }
    }
}
