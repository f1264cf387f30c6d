/*
 * Builds a fixed five-entry navigation menu from string and icon resources in the constructor and
 * shows each entry as a row with an icon and text. All five entries come from
 * newInstanceSubHeader, so none of them is a header. Taps on non-header rows pass the MenuModel
 * and its position to the SelectItemListener.
 */
package ftc.com.findtaxisystem;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ftc.com.findtaxisystem.Adapter.MenuModel;
import ftc.com.findtaxisystem.Adapter.SelectItemListener;
import ftc.com.findtaxisystem.util.UtilFonts;

import java.util.ArrayList;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MyViewHolder> {

    private ArrayList<MenuModel> listItem;
    private Context context;
    private SelectItemListener<MenuModel> selectItem;

    /**
     * context must be assigned before createMenu runs, because createMenu reads string resources
     * through it.
     */
    public MainMenuAdapter(Context context, SelectItemListener<MenuModel> selectItem) {
        this.context = context;
        this.selectItem = selectItem;
        createMenu();
    }

    /**
     * The order of the adds is the display order: HOME, SHARING, REQUEST_REGISTER, ABOUT_US,
     * SUPPORT.
     */
    private void createMenu() {
        listItem = new ArrayList<>();
        listItem.add(MenuModel.newInstanceSubHeader(MenuModel.HOME, R.mipmap.ic_action_home, context.getString(R.string.menuHomePage)));
        listItem.add(MenuModel.newInstanceSubHeader(MenuModel.SHARING, R.mipmap.ic_share, context.getString(R.string.menuShare)));
        listItem.add(MenuModel.newInstanceSubHeader(MenuModel.REQUEST_REGISTER, R.mipmap.ic_taxi_snap, context.getString(R.string.requestTaxiServiceApp)));
        listItem.add(MenuModel.newInstanceSubHeader(MenuModel.ABOUT_US, R.mipmap.ic_action_import_contacts, context.getString(R.string.menuAboutUs)));
        listItem.add(MenuModel.newInstanceSubHeader(MenuModel.SUPPORT, R.mipmap.ic_action_supervisor_account, context.getString(R.string.menuSupport)));
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks headers and type 1 everything else. onCreateViewHolder inflates the same
        // row layout for both, so the type only separates the recycling pools.
        return listItem.get(position).hasHeader() ? 0 : 1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView;
        itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_layout, null);
        MyViewHolder myViewHolder = new MyViewHolder(itemLayoutView);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, int position) {
        MenuModel model = listItem.get(position);

        // Visibility is set on every bind, so a recycled row always shows its icon.
        viewHolder.imgMenu.setVisibility(View.VISIBLE);
        viewHolder.imgMenu.setImageResource(model.getImageMenu());
        viewHolder.txtMenu.setText(model.getTextMenu());
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtMenu;
        public ImageView imgMenu;

        public MyViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // Fonts are applied once per inflated row here, not on each bind.
            UtilFonts.overrideFonts(context, itemLayoutView, "iran_sans_web.ttf");
            txtMenu = itemLayoutView.findViewById(R.id.txtMenu);
            imgMenu = itemLayoutView.findViewById(R.id.imgMenu);

            // getAdapterPosition is read when the tap happens, so it reflects the row's current
            // position.
            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // header rows are not selectable
                    if (!listItem.get(getAdapterPosition()).hasHeader())
                        selectItem.onSelectItem(listItem.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }
    }
}
