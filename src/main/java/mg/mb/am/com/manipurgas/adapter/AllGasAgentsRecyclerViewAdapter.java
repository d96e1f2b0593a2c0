/*
 * Binds a list of gas agency records to RecyclerView rows and lets the user flip each agency's
 * favorite star. onCreateViewHolder inflates a row and opens a DatabaseHelper, and the ViewHolder
 * looks up the row's views once. onBindViewHolder reads the favorite agency codes from that helper
 * to pick the star, fills the text fields from the record, and hides optional fields that are
 * empty. A star tap only swaps the image and tag and reports the new state to the listener, which
 * is left to store it. All rows share the helper field, which is set again each time a holder is
 * created.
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
import mg.mb.am.com.manipurgas.database.DatabaseHelper;
import mg.mb.am.com.manipurgas.fragments.AllGasAgenciesFragment;
import mg.mb.am.com.manipurgas.models.GasAgencyModel;
import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

/**
 * Rows are bound by position from mValues, so the list must stay in step with the size
 * RecyclerView was last told about.
 */
public class AllGasAgentsRecyclerViewAdapter extends RecyclerView.Adapter<AllGasAgentsRecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference, not copied: each row shows whatever the caller's list contains when that
     * row is bound.
     */
    private final List<GasAgencyModel> mValues;
    /**
     * May be null; every call to it is guarded, so taps then change only the star on screen.
     */
    private final AllGasAgenciesFragment.OnListFragmentInteractionListener mListener;
    /**
     * Package-private and replaced on each onCreateViewHolder; RecyclerView creates a holder
     * before binding it, so this is set by the time onBindViewHolder reads it.
     */
    DatabaseHelper databaseHelper;
    /**
     * Both arguments are stored as given; nothing is read until RecyclerView asks for rows.
     */
    public AllGasAgentsRecyclerViewAdapter(List<GasAgencyModel> gasAgencyModels, AllGasAgenciesFragment.OnListFragmentInteractionListener listener) {
        mValues = gasAgencyModels;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached (false), because
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_all_gas_agencies_row_item, parent, false);
        // Each new holder makes a fresh helper and overwrites the shared field, so later binds
        // read favorites through whichever helper was made last.
        databaseHelper = new DatabaseHelper(parent.getContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The click handler below reads holder.mItem when tapped, not the position, so a tap acts
        // on the record most recently bound to this row.
        holder.mItem = mValues.get(position);
        // A new listener replaces the old one on every bind, so a recycled row never reports for
        // its previous agency.
        holder.mFavoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("Favorite ", " Changed");
                try{
                    // The star's tag tracks whether the agency is currently marked as favorite
                    if (holder.mFavoImageView.getTag() != null) {
                        // "blackStar" means not a favorite: the tap turns the star red and reports
                        // true. A tag other than these two strings is ignored and nothing is
                        // reported.
                        if(holder.mFavoImageView.getTag().toString().equalsIgnoreCase("blackStar")) {
                            holder.mFavoImageView.setImageResource(R.drawable.ic_star2);
                            holder.mFavoImageView.setTag("redStar");
                            // Nothing is written to the database here; saving the change is left
                            // to the listener, and the next bind reads the database again to set
                            // the star.
                            if (null != mListener) {
                                mListener.onListFragmentInteraction(holder.mItem, true);
                            }
                        } else if( holder.mFavoImageView.getTag().toString().equalsIgnoreCase("redStar")) {

                            // "redStar" means favorite: the tap greys the star and reports false.
                            holder.mFavoImageView.setImageResource(R.drawable.ic_star_grey);

                            holder.mFavoImageView.setTag("blackStar");
                            if (null != mListener) {
                                mListener.onListFragmentInteraction(holder.mItem, false);
                            }
                        }
                    }

                }
                catch (Exception e) {
                    // Failures are only printed; if the listener throws, the star has already
                    // changed on screen although the change was not handled.
                    e.printStackTrace();
                }
            }
        });
        try {
            // The whole favorites list is fetched from the helper on every bind, once per row
            // bound.
            List<String> favoriteAgencies = databaseHelper.getAllFavoriteAgency();
            boolean favoFlag = false;
            // Linear, case-insensitive search for this agency's code. For example, favorites
            // ["ab1", "cd2"] and code "AB1" match at index 0, the loop stops and the star turns
            // red; an empty list leaves favoFlag false and the star grey.
            for (int i = 0; i < favoriteAgencies.size(); i++) {
                if (favoriteAgencies.get(i).equalsIgnoreCase(mValues.get(position).getGasAgencyCode())) {
                    favoFlag = true;
                    break;
                }
            }
            // Image and tag are both set on each bind, so the click handler's tag check starts
            // from the database state and not from what a recycled row showed.
            if( favoFlag ){
                holder.mFavoImageView.setImageResource(R.drawable.ic_star2);
                holder.mFavoImageView.setTag("redStar");
            }
            else {
                holder.mFavoImageView.setImageResource(R.drawable.ic_star_grey);
                holder.mFavoImageView.setTag("blackStar");
            }
            // Dates are shown through ApplicationUtils.mobileDisplayDateFormat. When a checked
            // value is empty the view is cleared, so a recycled row keeps no earlier agency's text.
            if( !TextUtils.isEmpty(mValues.get(position).getGasUpdatedOn())){
                holder.mGasUpdatedOnTv.setText(ApplicationUtils.mobileDisplayDateFormat(mValues.get(position).getGasUpdatedOn()));
            } else {
                holder.mGasUpdatedOnTv.setText("");
            }
            if( !TextUtils.isEmpty(mValues.get(position).getGasAgencyName())){
                holder.mGasAgencyNameTv.setText(mValues.get(position).getGasAgencyName());
            } else {
                holder.mGasAgencyNameTv.setText("");
            }
            if( !TextUtils.isEmpty(mValues.get(position).getAgencyDistrict())){
                holder.mGasDistrictTv.setText(mValues.get(position).getAgencyDistrict());
            } else {
                holder.mGasDistrictTv.setText("");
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

            // For each optional field below, an empty value hides both the label and the value
            // view, and a non-empty value shows both again (a recycled row may have hidden them).
            if (!TextUtils.isEmpty(mValues.get(position).getDistributionTime())) {
                holder.mGasDistributionTimeValueTv.setText(mValues.get(position).getDistributionTime());
                holder.mGasDistributionTimeLabelTv.setVisibility(View.VISIBLE);
                holder.mGasDistributionTimeValueTv.setVisibility(View.VISIBLE);
            } else {
                holder.mGasDistributionTimeLabelTv.setVisibility(View.GONE);
                holder.mGasDistributionTimeValueTv.setVisibility(View.GONE);
            }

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

            if (!TextUtils.isEmpty(mValues.get(position).getAgencyContact())) {
                holder.mGasContactNumberValueTv.setText(mValues.get(position).getAgencyContact());
                holder.mGasContactNumberLabelTv.setVisibility(View.VISIBLE);
                holder.mGasContactNumberValueTv.setVisibility(View.VISIBLE);
            } else {
                holder.mGasContactNumberLabelTv.setVisibility(View.GONE);
                holder.mGasContactNumberValueTv.setVisibility(View.GONE);
            }

        }
        catch (Exception e){
            // An exception at any step stops the remaining fields of this row from being set, so
            // those views keep what they showed before; the error is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One row per list entry; an empty list shows no rows.
        return mValues.size();
    }

    /**
     * Caches every view of a row once, at creation, so binding does no lookups; as a non-static
     * inner class each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        /**
         * Record last bound to this row; set first in onBindViewHolder and read by the star's
         * click handler.
         */
        public GasAgencyModel mItem;
        /**
         * Its tag, "blackStar" or "redStar", carries the favorite state from bind to click.
         */
        public  ImageView mFavoImageView;
        public   TextView mGasAgencyNameTv;
        public   TextView mGasDistrictTv;
        public   TextView mGasUpdatedOnTv;

        public   TextView mGasBookingUptoDateValueTv ;
        public   TextView mGasBookingFromDateValueTv;
        public   TextView mGasDistributionDateLabelTv;
        public   TextView mGasDistributionDateValueTv ;
        public   TextView mGasDistributionTimeLabelTv ;
        public   TextView mGasDistributionTimeValueTv ;
        public   TextView mGasStockLabelTv ;
        public   TextView mGasStockValueTv ;
        public   TextView mGasContactNumberLabelTv ;
        public   TextView mGasContactNumberValueTv ;
        public   TextView mGasUptoSerialNumberLabelTv ;
        public   TextView mGasUptoSerialNumberTv ;
        public   TextView mGasRateLabelTv;
        public   TextView mGasRateTv;
        public   TextView mCommercialLabelTv;
        public   TextView mCommercialTv;
        public   TextView mGasMoreInformationLabelTv;
        public   TextView mGasMoreInformationTv;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // Ids come from fragment_all_gas_agencies_row_item; findViewById returns null for an
            // id the layout lacks, and the resulting exception then surfaces inside the bind try
            // block.
            mFavoImageView = view.findViewById(R.id.favorite_agency_mark);
            mGasAgencyNameTv = view.findViewById(R.id.myGasAgencyName);
            mGasDistrictTv =   view.findViewById(R.id.district_value);
            mGasUpdatedOnTv = view.findViewById(R.id.all_updated_on_value);

            mGasBookingUptoDateValueTv =  view.findViewById(R.id.allGasBookingUptoDateValue);
            mGasBookingFromDateValueTv =  view.findViewById(R.id.allGasBookingFromDateValue);
            mGasDistributionDateLabelTv = view.findViewById(R.id.allGasDistributionDateLabel);
            mGasDistributionDateValueTv = view.findViewById(R.id.allGasDistributionDateValue);
            mGasDistributionTimeLabelTv = view.findViewById(R.id.allGasTimeLabel);
            mGasDistributionTimeValueTv = view.findViewById(R.id.allGasTimeValue);
            mGasStockLabelTv = view.findViewById(R.id.allGasStockLabel);
            mGasStockValueTv = view.findViewById(R.id.allGasStockValue);
            mGasContactNumberLabelTv = view.findViewById(R.id.allGasContactPersonNumberLabel);
            mGasContactNumberValueTv = view.findViewById(R.id.allGasContactPersonNumberValue);
            mGasUptoSerialNumberLabelTv = view.findViewById(R.id.allGasUptoSerialNumberLabel);
            mGasUptoSerialNumberTv = view.findViewById(R.id.allGasUptoSerialNumberValue);
            mGasRateLabelTv = view.findViewById(R.id.allGasRateLabel);
            mGasRateTv = view.findViewById(R.id.allGasRateValue);
            mCommercialLabelTv = view.findViewById(R.id.allCommercialLabel);
            mCommercialTv = view.findViewById(R.id.allCommercialValue);
            mGasMoreInformationLabelTv = view.findViewById(R.id.allGasMoreInformationLabel);
            mGasMoreInformationTv = view.findViewById(R.id.allGasMoreInformationValue);


        }

        @Override
        public String toString() {
            // Appends "Gas" to RecyclerView.ViewHolder's own description; no row data is included.
            return super.toString() + "Gas";
        }
    }
}
