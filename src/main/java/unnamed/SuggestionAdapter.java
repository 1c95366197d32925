/*
 * Renders each SuggestionItem's text in the platform one-line row layout and forwards a tapped
 * row's item to the listener field. The owner assigns items and listener directly and must notify
 * the adapter itself after changing items, since nothing here does.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Search suggestions; a tap hands the suggestion to the callback. items may be null.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {

    public Activity activity;
    /**
     * Starts empty; getItemCount also reads a null list as zero rows.
     */
    public ArrayList<SuggestionItem> items = new ArrayList<>();
    public Callback listener;

    public SuggestionAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public SuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new SuggestionViewHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestionViewHolder holder, int position) {
        holder.textView.setText(items.get(position).text);
    }

    public interface Callback {
        void onItemClick(SuggestionItem item);
    }

    public class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public SuggestionViewHolder(View view) {
            super(view);
            textView = view.findViewById(android.R.id.text1);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time, so a recycled holder passes the item
                        // it is bound to now.
                        listener.onItemClick(items.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
