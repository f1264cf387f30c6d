/*
 * Shows the result of one direct train search. newInstance puts the request into the arguments
 * bundle, and onCreateView reads it back, finds the message view and the list, and starts the
 * search. Every TrainDataLoader callback posts its view change through the activity's
 * runOnUiThread, so the views are touched on the main thread whatever thread makes the call.
 * onStart shows the loading text, success clears the message and installs a TrainsAdapter, and
 * every failure writes its text into the same message view. A new search runs each time the view
 * is created.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetrain.controller.TrainDataLoader;
import ftc.com.findtaxisystem.servicetrain.model.direct.TrainSearchData;
import ftc.com.findtaxisystem.servicetrain.model.direct.TrainSearchRequest;

/**
 * The trains of a direct search: searches once for the TrainSearchRequest in its arguments and
 * lists the trains (number and name, times, wagon and price), or shows why there are none.
 */
public class TrainFragmentFactory extends Fragment {

    /**
     * Null until onCreateView reads it from the arguments, and search needs it set before it runs.
     */
    private TrainSearchRequest trainSearchRequest;
    private AppCompatTextView tvMessage;
    private RecyclerView rvResult;

    /**
     * onCreateView reads the request back with the same class-name key, so the two keys must
     * change together.
     */
    public static TrainFragmentFactory newInstance(TrainSearchRequest trainSearchRequest) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(TrainSearchRequest.class.getName(), trainSearchRequest);
        TrainFragmentFactory fragment = new TrainFragmentFactory();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.train_direct_list, container, false);
        // Assumes the fragment has arguments, as newInstance gives it; without them this line
        // throws.
        trainSearchRequest = getArguments().getParcelable(TrainSearchRequest.class.getName());
        tvMessage = view.findViewById(R.id.tvMessage);
        rvResult = view.findViewById(R.id.rvResult);
        rvResult.setLayoutManager(new LinearLayoutManager(getContext()));
        search();
        return view;
    }

    private void search() {
        // The activity is captured once, and every callback uses it for runOnUiThread and for
        // string lookups.
        final FragmentActivity activity = getActivity();
        new TrainDataLoader(activity).searchDirect(trainSearchRequest, new BaseResponseNetwork<ArrayList<TrainSearchData>>() {
            @Override
            public void onStart() {
                activity.runOnUiThread(() -> tvMessage.setText(R.string.loading));
            }

            @Override
            public void onSuccess(ArrayList<TrainSearchData> data) {
                activity.runOnUiThread(() -> {
                    // Clears the loading text before the list shows. An empty result gives an
                    // empty list and no message.
                    tvMessage.setText("");
                    rvResult.setAdapter(new TrainsAdapter(data));
                });
            }

            @Override
            public void onNoData(String message) {
                // No data, server errors, a missing connection and an expired token all end in the
                // message view. The list keeps whatever adapter it already had.
                showMessage(message);
            }

            @Override
            public void onError(String message) {
                showMessage(message);
            }

            @Override
            public void onErrorInternetConnection() {
                showMessage(activity.getString(R.string.error_search));
            }

            @Override
            public void onExpireToken() {
                showMessage(activity.getString(R.string.msgErrorExpireTimeTrainDesc));
            }

            // Shared by all the failure callbacks, so each message is written on the main thread.
            private void showMessage(String message) {
                activity.runOnUiThread(() -> tvMessage.setText(message));
            }
        });
    }

    /**
     * Binds search results to rows of R.layout.row_search_place and reuses that layout's three
     * text views.
     */
    private static class TrainsAdapter extends RecyclerView.Adapter<TrainsAdapter.Holder> {
        private final ArrayList<TrainSearchData> items;

        TrainsAdapter(ArrayList<TrainSearchData> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_place, null));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            TrainSearchData item = items.get(position);
            // First line is the number and the name; second is the exit and arrival times, e.g.
            // "08:30 - 14:10"; third is the wagon class title and the cost. A null field prints as
            // "null".
            holder.txtCountry.setText(String.format("%s %s", item.getTrainNumber(), item.getName()));
            holder.txtDetail.setText(String.format("%s - %s", item.getExitTime(), item.getTimeOfArrival()));
            holder.txtMoreDetail.setText(String.format("%s %s", item.getWagonTypeClassTitle(), item.getCost()));
        }

        /**
         * Finds the three text views once per inflated row, so binding does no lookups.
         */
        static class Holder extends RecyclerView.ViewHolder {
            final AppCompatTextView txtCountry;
            final AppCompatTextView txtDetail;
            final AppCompatTextView txtMoreDetail;

            Holder(@NonNull View itemView) {
                super(itemView);
                txtCountry = itemView.findViewById(R.id.txtCountry);
                txtDetail = itemView.findViewById(R.id.txtDetail);
                txtMoreDetail = itemView.findViewById(R.id.txtMoreDetail);
            }
        }
    }
}
