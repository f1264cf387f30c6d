/*
 * Shows the user's saved train passengers as a list where tapping a row flips its check flag, and
 * the result of isSelectPassenger is reported through the OnFinishResult given to
 * configSelectItem. The edit button passes the row's passenger and position to the SelectItemBase
 * callback. The remove button asks for confirmation before deleting the passenger from DataSaver
 * storage and from the list. The two validation methods record the first failing row in errorIndex
 * and redraw the list, and onBindViewHolder then shakes that row if it is checked.
 * configSelectItem must be called before any row is tapped, because the row click uses
 * onFinishResult without a null check.
 */
package ftc.com.findtaxisystem.servicetrain.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResult;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.tools.DataSaver;
import ftc.com.findtaxisystem.servicetrain.model.TrainPassengerInfo;
import ftc.com.findtaxisystem.util.ToastUtil;

import java.util.ArrayList;

public class PassengersTrainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SelectItemBase<TrainPassengerInfo> domesticPassengerInfoSelectItemBase;
    private OnFinishResult onFinishResult;
    /**
     * Position of the first passenger that failed validation, or -1 before any failure. Only the
     * validation methods set it and nothing resets it, so it keeps pointing at that row on later
     * rebinds.
     */
    private int errorIndex = -1;

    private Context context;
    /**
     * The caller's list is stored as is, so getListItem and the caller see the same check flags
     * and edits.
     */
    private ArrayList<TrainPassengerInfo> listItem;

    public PassengersTrainAdapter(Context context, ArrayList<TrainPassengerInfo> listItem,
                                  SelectItemBase<TrainPassengerInfo> domesticPassengerInfoSelectItemBase) {
        this.context = context;
        this.listItem = listItem;
        this.domesticPassengerInfoSelectItemBase = domesticPassengerInfoSelectItemBase;
    }

    /**
     * Builds a Yes/No dialog whose message is the passenger's first and last name followed by the
     * RemovePassenger text. Yes uses the neutral button slot. Any exception while building or
     * showing the dialog is swallowed, and then no dialog appears.
     */
    private void confirmDeleteDialog(final int position) {
        try {
            androidx.appcompat.app.AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setMessage(String.format("%s %s", String.format("%s %s", listItem.get(position).getFirstName(),
                    listItem.get(position).getLastName()), context.getString(R.string.RemovePassenger)));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.Yes),
                    new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The stored record is looked up by meli code and that result is
                            // removed. Storage is therefore matched by meli code, not by the list
                            // object, before the in-memory row is dropped and the list redrawn.
                            new DataSaver(context).removePassenger(new DataSaver(context).getPassenger(listItem.get(position).getMeliCode()));
                            listItem.remove(position);
                            notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.No),
                    new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Creates the list on first use if it is null, appends the passenger and redraws every row.
     */
    public void addPassenger(TrainPassengerInfo domesticPassengerInfo) {
        if (listItem == null)
            listItem = new ArrayList<>();

        listItem.add(domesticPassengerInfo);
        notifyDataSetChanged();
    }

    public void configSelectItem(OnFinishResult onFinishResult) {
        this.onFinishResult = onFinishResult;
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public ArrayList<TrainPassengerInfo> getListItem() {
        return listItem;
    }

    /**
     * Counts rows whose check flag is set; for example, three passengers with two checked gives 2.
     * An exception ends the loop and returns the count reached so far.
     */
    public int getSelectItemCount() {
        int countReturn = 0;
        try {
            for (int i = 0; i < listItem.size(); i++) {
                if (listItem.get(i).isCheck())
                    countReturn++;
            }
        } catch (Exception e) {
        }
        return countReturn;

    }

    /**
     * True when at least one passenger is checked. This is the value the row click reports to
     * onFinishResult.
     */
    public boolean isSelectPassenger() {
        boolean isReturn = false;
        try {
            if (getSelectItemCount() > 0)
                isReturn = true;
        } catch (Exception e) {
        }
        return isReturn;
    }

    /**
     * Checks every passenger, checked or not, for an empty meli code, birthday, Persian birthday,
     * first name or last name. For example, if the second passenger has an empty last name,
     * errorIndex becomes 1, the list redraws and false is returned. An empty list returns false. A
     * null field throws, which is caught, so false is returned without setting errorIndex.
     */
    public boolean isValidatePassengers() {
        boolean isReturn = false;
        try {
            if (listItem.isEmpty())
                return isReturn;

            for (int i = 0; i < listItem.size(); i++) {
                TrainPassengerInfo passengerInfo = listItem.get(i);
                if (passengerInfo.getMeliCode().isEmpty() ||
                        passengerInfo.getBirthday().isEmpty() ||
                        passengerInfo.getBirthdayPersian().isEmpty() ||
                        passengerInfo.getFirstName().isEmpty() ||
                        passengerInfo.getLastName().isEmpty()) {
                    errorIndex = i;
                    refresh();
                    return isReturn;
                }
            }

            isReturn = true;

        } catch (Exception e) {

        }
        return isReturn;
    }

    /**
     * Checks only checked passengers, treating null like empty, in this order: meli code, first
     * name, last name, birthday. The first missing field marks the row, redraws the list and shows
     * that field's own toast. The Persian birthday is not checked here.
     */
    public boolean isValidatePassengersMessage() {
        boolean isReturn = false;
        try {
            if (listItem.isEmpty())
                return isReturn;

            for (int i = 0; i < listItem.size(); i++) {
                TrainPassengerInfo passengerInfo = listItem.get(i);
                // Because unchecked rows are skipped, a non-empty list with no checked passenger
                // passes and returns true.
                if (!passengerInfo.isCheck()) {
                    continue;
                }

                if (passengerInfo.getMeliCode() == null || passengerInfo.getMeliCode().isEmpty()) {
                    errorIndex = i;
                    refresh();
                    ToastUtil.showToast(context, context.getString(R.string.msg_enter_meli_code));
                    return isReturn;
                }

                if (passengerInfo.getFirstName() == null || passengerInfo.getFirstName().isEmpty()) {
                    errorIndex = i;
                    refresh();
                    ToastUtil.showToast(context, context.getString(R.string.msg_enter_name_Passenger));
                    return isReturn;
                }

                if (passengerInfo.getLastName() == null || passengerInfo.getLastName().isEmpty()) {
                    errorIndex = i;
                    refresh();
                    ToastUtil.showToast(context, context.getString(R.string.msg_enter_family_Passenger));
                    return isReturn;
                }

                if (passengerInfo.getBirthday() == null || passengerInfo.getBirthday().isEmpty()) {
                    errorIndex = i;
                    refresh();
                    ToastUtil.showToast(context, context.getString(R.string.msg_enter_BirthDay));
                    return isReturn;
                }
            }


            isReturn = true;

        } catch (Exception e) {

        }
        return isReturn;
    }

    /**
     * Fills in the name and Persian birthday, clears txtDetail2, and shows either the meli code or
     * the passport number. Checked rows get the accent tint, a check icon and a white card.
     * Unchecked rows get the remove tint, a remove icon and the disabled background color.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TrainPassengerInfo info = listItem.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.txtBirthDay.setText(String.format("%s", info.getBirthdayPersian()));
        myViewHolder.txtDetail2.setText("");
        myViewHolder.txtFullName.setText(String.format("%s %s", info.getFirstName(), info.getLastName()));

        // A nationality value of 1 shows the meli code under the MeliCode title; any other value
        // shows the passport number under PassNumber.
        if (info.getNationality() == 1) {
            myViewHolder.txtTitleDetail.setText(R.string.MeliCode);
            myViewHolder.txtDetail.setText(info.getMeliCode());
        } else {
            myViewHolder.txtDetail.setText(info.getPassNumber());
            myViewHolder.txtTitleDetail.setText(R.string.PassNumber);
        }

        if (info.isCheck()) {
            myViewHolder.imgCheck.setSupportBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorAccent));
            myViewHolder.imgCheck.setSupportImageTintList(ContextCompat.getColorStateList(context, R.color.colorAccent));
            myViewHolder.imgCheck.setImageResource(R.drawable.ic_check);
            myViewHolder.cvItem.setCardBackgroundColor(Color.WHITE);

            // The toast, shake and focus request run on every rebind of this row while errorIndex
            // points at it, and refresh rebinds every row. If isValidatePassengers marked an
            // unchecked row, that row gets no shake.
            if (position == errorIndex) {
                ToastUtil.showToast(context, context.getString(R.string.msg_Enter_All_Time));
                Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                myViewHolder.itemView.startAnimation(shake);
                myViewHolder.itemView.requestFocus();
            }
        } else {
            myViewHolder.imgCheck.setSupportBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorRemove));
            myViewHolder.imgCheck.setSupportImageTintList(ContextCompat.getColorStateList(context, R.color.colorRemove));
            myViewHolder.imgCheck.setImageResource(R.drawable.ic_remove);
            myViewHolder.cvItem.setCardBackgroundColor(context.getResources().getColor(R.color.colorDisable));
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's layout_ attributes are not resolved against
        // the RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_passenger_train, null);
        return new MyViewHolder(v);
    }

    /**
     * Does nothing while the list is null; otherwise redraws every row.
     */
    public void refresh() {
        if (listItem == null)
            return;

        notifyDataSetChanged();
    }

    /**
     * Replaces the passenger at the given position. A negative position such as -1 is ignored, and
     * a position at or beyond the list size throws from ArrayList.set.
     */
    public void updatePassenger(int position, TrainPassengerInfo domesticPassengerInfo) {
        if (listItem == null)
            return;

        if (position >= 0) {
            listItem.set(position, domesticPassengerInfo);
            notifyItemChanged(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row views once and wires three click listeners. Each listener reads
     * getAbsoluteAdapterPosition at click time, so it acts on whichever passenger the holder shows
     * at that moment.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CardView cvItem;
        public AppCompatImageView imgCheck;
        public TextView txtFullName;
        public TextView txtBirthDay;
        public TextView txtTitleDetail;
        public TextView txtDetail;
        public TextView btnTextRemove;
        public TextView btnTextEdit;
        public TextView txtDetail2;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cvItem = itemView.findViewById(R.id.cvItem);
            imgCheck = itemView.findViewById(R.id.imgCheck);
            txtFullName = itemView.findViewById(R.id.txtFullName);
            txtBirthDay = itemView.findViewById(R.id.txtBirthDay);
            txtTitleDetail = itemView.findViewById(R.id.txtTitleDetail);
            txtDetail = itemView.findViewById(R.id.txtDetail);
            btnTextRemove = itemView.findViewById(R.id.btnTextRemove);
            btnTextEdit = itemView.findViewById(R.id.btnTextEdit);
            txtDetail2 = itemView.findViewById(R.id.txtDetail2);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, if exactly one passenger is checked and the user taps that row,
                    // the row becomes unchecked, all rows redraw and false is reported to
                    // onFinishResult.
                    int position = getAbsoluteAdapterPosition();
                    TrainPassengerInfo info = listItem.get(position);
                    info.setCheck(!info.isCheck());
                    listItem.set(position, info);
                    notifyItemChanged(position);
                    notifyDataSetChanged();
                    onFinishResult.onDialogResult(isSelectPassenger());
                }
            });

            btnTextRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAbsoluteAdapterPosition();
                    confirmDeleteDialog(position);
                }
            });

            btnTextEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit callback receives the current passenger object and its position,
                    // which updatePassenger can later use to replace it.
                    domesticPassengerInfoSelectItemBase.onSelect(listItem.get(getAbsoluteAdapterPosition()), getAbsoluteAdapterPosition());
                }
            });
        }
    }
}
