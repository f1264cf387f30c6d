/*
 * Shows a list of strings as radio buttons with one checked at a time. selectedPosition holds the
 * checked row; a click moves it, rebinds every row so the old button clears, then reports the
 * string and its position to the listener.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;

import java.util.ArrayList;

public class RadioStringAdapter extends RecyclerView.Adapter<RadioStringAdapter.RadioStringViewHolder> {
    private ArrayList items;
    private final SelectItemBase listener;
    /**
     * Starts at 0, so the first row shows checked before any click; setItems does not reset it.
     */
    private int selectedPosition = 0;

    /**
     * Holds the caller's list as given, whereas setItems copies.
     */
    public RadioStringAdapter(ArrayList items, SelectItemBase listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Copies into a new list, so later changes to the argument don't reach the adapter; a null
     * argument makes addAll throw and leaves an empty list. The finally block notifies in both
     * cases.
     */
    public void setItems(ArrayList items) {
        try {
            this.items = new ArrayList();
            this.items.addAll(items);
        } catch (Exception e) {
            this.items = new ArrayList();
        } finally {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RadioStringViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(RadioStringViewHolder holder, int position) {
        String item = (String) items.get(position);

        holder.radioButton.setText(item);
        // Set on every bind because a recycled button keeps its old checked state.
        holder.radioButton.setChecked(selectedPosition == position);
    }


    @Override
    public RadioStringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_radio, parent, false);
        return new RadioStringViewHolder(view);
    }

    public class RadioStringViewHolder extends RecyclerView.ViewHolder {

        public AppCompatRadioButton radioButton;

        public RadioStringViewHolder(View itemView) {
            super(itemView);

            radioButton = itemView.findViewById(R.id.radioButton);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // If this is NO_POSITION (-1), no row shows checked after the rebind,
                        // items.get throws and the listener is skipped.
                        selectedPosition = getAbsoluteAdapterPosition();
                        notifyDataSetChanged();

                        listener.onSelect((String) items.get(selectedPosition), selectedPosition);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
