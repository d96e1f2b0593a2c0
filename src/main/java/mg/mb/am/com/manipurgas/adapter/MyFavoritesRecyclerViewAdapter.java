/*
 * Binds the user's favorite gas agency records into RecyclerView rows and passes star taps to a
 * listener. onCreateViewHolder inflates fragment_my_gas_agencies_row_item and the ViewHolder
 * caches its views once. onBindViewHolder fills name, district and dates from the record and hides
 * each optional field, with its label, when it is empty. A tap changes nothing on screen: it only
 * hands the row's record to the listener, and any change to the list is up to that listener. The
 * adapter itself never touches a database.
 */
package mg.mb.am.com.manipurgas.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mg.mb.am.com.manipurgas.R;
import mg.mb.am.com.manipurgas.interfaces.IMyAgencyListFragmentInteractionListener;
import mg.mb.am.com.manipurgas.models.GasAgencyModel;
import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

/**
 * {@link RecyclerView.Adapter} that displays the user's favorite gas agencies.
 */
public class MyFavoritesRecyclerViewAdapter extends RecyclerView.Adapter<MyFavoritesRecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference; each row shows whatever the caller's list holds when it is bound.
     */
    private final List<GasAgencyModel> mValues;
    /**
     * May be null; taps are then ignored.
     */
    private final IMyAgencyListFragmentInteractionListener mListener;

    /**
     * Both arguments are stored as given; nothing is read until RecyclerView asks for rows.
     */
    public MyFavoritesRecyclerViewAdapter(List<GasAgencyModel> items, IMyAgencyListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached (false), because
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_my_gas_agencies_row_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Set before the click listener, so a tap reports the record most recently bound to this
        // row and not one from an earlier position.
        holder.mItem = mValues.get(position);
        // Replaced on each bind. The star's image and tag are never set here, so the star keeps
        // the image the row was inflated with.
        holder.mFavoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("Favorite ", " Changed");
                try{
                    if (null != mListener) {
                        // Only the record is passed, with no on/off flag; this adapter keeps no
                        // favorite state of its own.
                        mListener.onListFragmentInteraction(holder.mItem);
                    }
                }
                catch (Exception e) {
                    // Exceptions from the listener are printed and dropped.
                    e.printStackTrace();
                }

            }
        });
        try {
            // Name and district are set as given, without the emptiness check the other fields
            // use, so an empty value just clears the text.
            holder.mGasAgencyNameTv.setText(mValues.get(position).getGasAgencyName());
            holder.mGasDisctrictTv.setText(mValues.get(position).getAgencyDistrict());
            // Dates are shown through ApplicationUtils.mobileDisplayDateFormat. An empty checked
            // value clears the view, so a recycled row keeps no earlier agency's date.
            if( !TextUtils.isEmpty(mValues.get(position).getGasUpdatedOn())){
                holder.mGasUpdatedOnTv.setText(ApplicationUtils.mobileDisplayDateFormat(mValues.get(position).getGasUpdatedOn()));
            } else {
                holder.mGasUpdatedOnTv.setText("");
            }
            if( !TextUtils.isEmpty(mValues.get(position).getGasBookingFromDate())){
                holder.mGasBookingFromDateValueTv.setText(ApplicationUtils.mobileDisplayDateFormat(mValues.get(position).getGasBookingFromDate()));
            } else {
                holder.mGasBookingFromDateValueTv.setText("");
            }
            if( !TextUtils.isEmpty(mValues.get(position).getGasBookingUptoDate())){
                holder.mGasBookingUptoDateValueTv.setText(ApplicationUtils.mobileDisplayDateFormat(mValues.get(position).getGasBookingUptoDate()));
            } else {
                holder.mGasBookingUptoDateValueTv.setText("");
            }
            if( !TextUtils.isEmpty(mValues.get(position).getGasDistributionDate())){
                holder.mGasDistributionDateValueTv.setText(ApplicationUtils.mobileDisplayDateFormat(mValues.get(position).getGasDistributionDate()));
            } else {
                holder.mGasDistributionDateValueTv.setText("");
            }

            // Each optional field below hides its label and value when empty, and a non-empty
            // value shows both again (a recycled row may have hidden them).
            if (!TextUtils.isEmpty(mValues.get(position).getDistributionTime())) {
                holder.mGasDistributionTimeValueTv.setText(mValues.get(position).getDistributionTime());
                holder.mGasDistributionTimeLabelTv.setVisibility(View.VISIBLE);
                holder.mGasDistributionTimeValueTv.setVisibility(View.VISIBLE);
            } else {
                holder.mGasDistributionTimeLabelTv.setVisibility(View.GONE);
                holder.mGasDistributionTimeValueTv.setVisibility(View.GONE);
            }

            // The serial number follows the same show/hide rule as the time above.
            if (!TextUtils.isEmpty(mValues.get(position).getUptoSerialNumber())) {
                holder.mGasUptoSerialNumberTv.setText(mValues.get(position).getUptoSerialNumber());
                holder.mGasUptoSerialNumberLabelTv.setVisibility(View.VISIBLE);
                holder.mGasUptoSerialNumberTv.setVisibility(View.VISIBLE);
            } else {
                holder.mGasUptoSerialNumberLabelTv.setVisibility(View.GONE);
                holder.mGasUptoSerialNumberTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mValues.get(position).getGasStock())) {
                holder.mGasStockValueTv.setText(mValues.get(position).getGasStock());
                holder.mGasStockLabelTv.setVisibility(View.VISIBLE);
                holder.mGasStockValueTv.setVisibility(View.VISIBLE);
            } else {
                holder.mGasStockLabelTv.setVisibility(View.GONE);
                holder.mGasStockValueTv.setVisibility(View.GONE);

            }
            // Rate, commercial and more-information follow the same rule: a value shows both label
            // and value, an empty one hides both.
            if( !TextUtils.isEmpty(mValues.get(position).getRate())){
                holder.mGasRateTv.setText(mValues.get(position).getRate());
                holder.mGasRateLabelTv.setVisibility(View.VISIBLE);
                holder.mGasRateTv.setVisibility(View.VISIBLE);
            }
            else {
                holder.mGasRateLabelTv.setVisibility(View.GONE);
                holder.mGasRateTv.setVisibility(View.GONE);
            }
            if( !TextUtils.isEmpty(mValues.get(position).getCommercial())){
                holder.mCommercialTv.setText(mValues.get(position).getCommercial());
                holder.mCommercialLabelTv.setVisibility(View.VISIBLE);
                holder.mCommercialTv.setVisibility(View.VISIBLE);
            }
            else {
                holder.mCommercialLabelTv.setVisibility(View.GONE);
                holder.mCommercialTv.setVisibility(View.GONE);
            }
            if( !TextUtils.isEmpty(mValues.get(position).getMoreInformation())){
                holder.mGasMoreInformationTv.setText(mValues.get(position).getMoreInformation());
                holder.mGasMoreInformationLabelTv.setVisibility(View.VISIBLE);
                holder.mGasMoreInformationTv.setVisibility(View.VISIBLE);
            }
            else {
                holder.mGasMoreInformationLabelTv.setVisibility(View.GONE);
                holder.mGasMoreInformationTv.setVisibility(View.GONE);
            }

            // For example, a record whose contact is "" hides both the contact label and the
            // number, and the next record bound into this row with a number shows both again.
            if (!TextUtils.isEmpty(mValues.get(position).getAgencyContact())) {
                holder.mGasContactNumberValueTv.setText(mValues.get(position).getAgencyContact());
                holder.mGasContactNumberLabelTv.setVisibility(View.VISIBLE);
                holder.mGasContactNumberValueTv.setVisibility(View.VISIBLE);
            } else {
                holder.mGasContactNumberLabelTv.setVisibility(View.GONE);
                holder.mGasContactNumberValueTv.setVisibility(View.GONE);
            }

        }
        catch (Exception e) {
            // An exception at any step leaves the later fields of this row as the previous bind
            // set them; the error is only printed.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // One row per favorite; an empty list shows no rows.
        return mValues.size();
    }

    /**
     * Caches each view of a row once, at creation, so binding only sets values; as a non-static
     * inner class it keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        /**
         * Last record bound to this row; read by the star's click handler.
         */
        public GasAgencyModel mItem;
        /**
         * Tapping it reports mItem to the listener; binding never changes its image or tag.
         */
        public   ImageView mFavoImageView;
        public   TextView mGasAgencyNameTv;
        public   TextView mGasDisctrictTv;
        public   TextView mGasUpdatedOnTv;
        public   TextView mGasBookingUptoDateLabelTv;
        public   TextView mGasBookingUptoDateValueTv ;
        public   TextView mGasBookingFromDateLabelTv;
        public   TextView mGasBookingFromDateValueTv;
        public   TextView mGasDistributionDateLabelTv;
        public   TextView mGasDistributionDateValueTv ;
        public   TextView mGasStockLabelTv ;
        public   TextView mGasStockValueTv ;
        public   TextView mGasContactNumberLabelTv ;
        public   TextView mGasContactNumberValueTv ;
        public   TextView mGasUptoSerialNumberLabelTv ;
        public   TextView mGasUptoSerialNumberTv ;
        public   TextView mGasDistributionTimeLabelTv ;
        public   TextView mGasDistributionTimeValueTv ;
        public   TextView mGasRateLabelTv;
        public   TextView mGasRateTv;
        public   TextView mCommercialLabelTv;
        public   TextView mCommercialTv;
        public   TextView mGasMoreInformationLabelTv;
        public   TextView mGasMoreInformationTv;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            // Ids come from fragment_my_gas_agencies_row_item; findViewById returns null for an id
            // the layout lacks, and the resulting exception then surfaces inside the bind try
            // block.
            mFavoImageView = view.findViewById(R.id.favorite_agency_mark);
            mGasAgencyNameTv = view.findViewById(R.id.myGasAgencyName);
            mGasDisctrictTv =   view.findViewById(R.id.district_value);
            mGasUpdatedOnTv =   view.findViewById(R.id.updated_on_value);
            mGasBookingUptoDateLabelTv =   view.findViewById(R.id.myGasBookingUptoDateLabel);
            mGasBookingUptoDateValueTv =   view.findViewById(R.id.myGasBookingUptoDateValue);
            mGasBookingFromDateLabelTv =   view.findViewById(R.id.myGasBookingFromDateLabel);
            mGasBookingFromDateValueTv =   view.findViewById(R.id.myGasBookingFromDateValue);
            mGasDistributionDateLabelTv =   view.findViewById(R.id.myGasDistributionDateLabel);
            mGasDistributionDateValueTv =   view.findViewById(R.id.myGasDistributionDateValue);
            mGasStockLabelTv =  view.findViewById(R.id.myGasStockLabel);
            mGasStockValueTv =  view.findViewById(R.id.myGasStockValue);
            mGasContactNumberLabelTv =  view.findViewById(R.id.myGasContactPersonNumberLabel);
            mGasContactNumberValueTv =  view.findViewById(R.id.myGasContactPersonNumberValue);
            mGasUptoSerialNumberLabelTv =  view.findViewById(R.id.myGasUptoSerialNumberLabel);

            mGasUptoSerialNumberTv =  view.findViewById(R.id.myGasUptoSerialNumberValue);
            // Time, rate, commercial and more-information views are among the optional fields that
            // bind may hide with View.GONE.
            mGasDistributionTimeLabelTv = view.findViewById(R.id.myGasTimeLabel);
            mGasDistributionTimeValueTv = view.findViewById(R.id.myGasTimeValue);
            mGasRateLabelTv = view.findViewById(R.id.myGasRateLabel);
            mGasRateTv = view.findViewById(R.id.myGasRateValue);
            mCommercialLabelTv = view.findViewById(R.id.myCommercialLabel);
            mCommercialTv = view.findViewById(R.id.myCommercialValue);
            mGasMoreInformationLabelTv = view.findViewById(R.id.myGasMoreInformationLabel);
            mGasMoreInformationTv = view.findViewById(R.id.myGasMoreInformationValue);

        }

        @Override
        public String toString() {
            // Appends "Gas" to RecyclerView.ViewHolder's own description; no row data is included.
            return super.toString() + "Gas";
        }
    }
}
