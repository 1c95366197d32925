/*
 * Shows each ItemState's label as a row of the search history list. Each holder wires two click
 * handlers when it is created, and both pass the item at the holder's current position to the
 * ItemListener. A row tap goes to onItemClick and the delete button goes to onItemDelete.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmera.music.R;

import java.util.ArrayList;

/**
 * Stored searches, newest first; a tap or the row's delete button goes to the listener.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryViewHolder> {

    public Activity activity;
    public ArrayList<ItemState> items = new ArrayList<>();
    /**
     * Must be assigned before any row is tapped, because both click handlers call it without a
     * null check.
     */
    public ItemListener listener;

    public SearchHistoryAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Has no null check, unlike the playlist adapters, so items must stay non-null.
        return items.size();
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).label);
    }

    public interface ItemListener {
        void onItemClick(ItemState item);

        void onItemDelete(ItemState item);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public HistoryViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.txt_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the item matches what the
                    // recycled row currently shows.
                    listener.onItemClick(items.get(getAdapterPosition()));
                }
            });
            view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemDelete(items.get(getAdapterPosition()));
                }
            });
        }
    }
}
