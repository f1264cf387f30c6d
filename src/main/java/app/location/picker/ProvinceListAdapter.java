/*
 * Binds Province objects to rows of the same item layout the city list uses. Each row shows the
 * Persian name and the upper-cased first letter of the English name, with a check icon on the
 * province that holds the city saved in AppDataRepository. A tap passes the province at the row's
 * current position to the listener set through setOnItemSelectListener.
 */
package app.location.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicesearchengine.base.model.Cities;
import ftc.com.findtaxisystem.servicesearchengine.base.model.Province;

import java.util.ArrayList;

import repository.AppDataRepository;

public class ProvinceListAdapter extends RecyclerView.Adapter {
  
  private final Context context;
  private ArrayList items;
  private SelectItemBase itemSelectListener;
  private final String selectedId;
  

  public ProvinceListAdapter(Context context){
    this.context = context;
    items = new ArrayList();
    Cities city = new AppDataRepository(context).getSelectedCity();
    // The check is matched on the saved city's province ID, not on a saved province, so it follows
    // whichever city was last chosen. The ID is read only once, when the adapter is built.
    selectedId = city != null ? city.getProvinceId() : "";
  }

  /**
   * Builds a fresh list from data. A null data makes addAll throw, the exception is swallowed, and
   * the list stays empty.
   */
  public void setItems(ArrayList data){
    try {
      items = new ArrayList();
      items.addAll(data);
      notifyDataSetChanged();
    }catch (Exception e){

    }
  }

  /**
   * Both visibility branches are needed because recycled holders keep the icon state of the row
   * they last showed.
   */
  public void bindProvince(ProvinceViewHolder holder, int position){
    Province province = (Province)items.get(position);
    // mark the province of the currently saved city
    if (selectedId.contentEquals(province.getProvinceId()))
      holder.checkIcon.setVisibility(View.VISIBLE);
    else
      holder.checkIcon.setVisibility(View.INVISIBLE);
    holder.nameText.setText(province.getProvincePersian());
    String englishName = province.getProvinceEng();
    // Needs a non-empty English name; for example "fars" gives "F".
    holder.initialText.setText(englishName.substring(0,1).toUpperCase());
  }

  @NonNull
  @Override
  public ProvinceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_province, parent, false);
    return new ProvinceViewHolder(view);
  }

  public void setOnItemSelectListener(SelectItemBase selectItemBase) {
    itemSelectListener = selectItemBase;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    bindProvince((ProvinceViewHolder) holder, position);
  }

  public class ProvinceViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public ImageView checkIcon;
    public TextView initialText;

    public ProvinceViewHolder(View itemView) {
      super(itemView);
      nameText = itemView.findViewById(R.id.text_city_name);
      checkIcon = itemView.findViewById(R.id.image_view_selected);
      initialText = itemView.findViewById(R.id.text_first_letter);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Reads the live position at tap time and ignores taps while the holder has no position.
          int position = ProvinceViewHolder.this.getAbsoluteAdapterPosition();
          if (position == RecyclerView.NO_POSITION) return;
          itemSelectListener.onSelect((Province) items.get(position), position);
        }
      });
    }
  }
  
}
