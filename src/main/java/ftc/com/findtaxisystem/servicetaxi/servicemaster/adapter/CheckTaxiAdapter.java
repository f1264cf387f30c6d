/*
 * Shows a list of CheckTaxi services in a RecyclerView, one card per item with its name and
 * formatted price, and reports a tapped card to a SelectItemBase listener with the item and its
 * position. The highlighted flag is read only when a view holder is built, where it picks the
 * action label and card color. So setHighlighted must run before the RecyclerView creates holders,
 * and holders already made keep their old look. The list is held by reference, not copied, so the
 * caller's later edits to it show up here.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter;

import app.helpers.PriceFormatter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;

import java.util.ArrayList;

public class CheckTaxiAdapter extends RecyclerView.Adapter {

	/**
	 * Null is allowed here; getItemCount then reports zero rows.
	 */
	private final ArrayList<CheckTaxi> taxis;
	private final Context context;

	private SelectItemBase selectListener;

	public CheckTaxiAdapter(Context context, ArrayList<CheckTaxi> taxis) {
		this.taxis = taxis;
		this.context = context;
	}

	public class TaxiViewHolder extends RecyclerView.ViewHolder {
		public AppCompatTextView nameText, priceText, actionText;
		public CardView cardView;

		public TaxiViewHolder(View itemView) {
			super(itemView);
			this.actionText = itemView.findViewById(R.id.actionText);
			this.nameText = itemView.findViewById(R.id.nameText);
			this.priceText = itemView.findViewById(R.id.priceText);
			this.cardView = itemView.findViewById(R.id.cardView);

			nameText.setSelected(true);
			priceText.setSelected(true);

			actionText.setText(highlighted ? R.string.rebuild_champion : R.string.champion);
			cardView.setCardBackgroundColor(highlighted ? context.getResources().getColor(R.color.app_color_title) :
					context.getResources().getColor(android.R.color.black));

			cardView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Position is looked up at tap time rather than stored at bind time, so it
					// follows items moved since binding; setSelectListener must have been called
					// before the first tap.
					int position = getAbsoluteAdapterPosition();
					selectListener.onSelect(taxis.get(position), position);
				}
			});
		}
	}

	/**
	 * Read in each TaxiViewHolder constructor, not in bindTaxi, so rebinding an existing holder
	 * does not change its label or color.
	 */
	private boolean highlighted;

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	@NonNull
	@Override
	public TaxiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the item view itself.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taxi, parent, false);
		return new TaxiViewHolder(itemView);
	}

	public void bindTaxi(TaxiViewHolder holder, int position) {
		CheckTaxi taxi = this.taxis.get(position);
		holder.nameText.setText(taxi.getNameF());
		holder.priceText.setText(PriceFormatter.format(taxi.getServicePrice()));
	}

	@Override
	public int getItemCount() {
		return (this.taxis != null ? this.taxis.size() : 0);
	}

	public void setSelectListener(SelectItemBase listener) {
		this.selectListener = listener;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		bindTaxi((TaxiViewHolder) holder, position);
	}
}
