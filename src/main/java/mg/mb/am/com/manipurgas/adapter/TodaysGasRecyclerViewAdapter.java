/*
 * Shows a list of GasAgencyModel records as rows of a RecyclerView. The adapter keeps the caller's
 * list and reads it again on every count and bind. onCreateViewHolder inflates one row layout, and
 * ViewHolder looks up all of that row's child views once. onBindViewHolder then copies one
 * record's values into those views. Date values go through
 * ApplicationUtils.mobileDisplayDateFormat. Fields that are always shown get empty text when there
 * is no value, while optional fields hide both their label and their value.
 */
package mg.mb.am.com.manipurgas.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mg.mb.am.com.manipurgas.R;
import mg.mb.am.com.manipurgas.database.DatabaseHelper;
import mg.mb.am.com.manipurgas.models.GasAgencyModel;
import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

public class TodaysGasRecyclerViewAdapter extends RecyclerView.Adapter<TodaysGasRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy. Sizes and items are read from it on demand, so a
     * caller that changes the list must also notify the adapter before the next layout pass.
     */
    private final List<GasAgencyModel> mValues;
    /**
     * Replaced by a new helper built from the parent's context each time a holder is created, so
     * only the helper from the latest creation is held.
     */
    DatabaseHelper databaseHelper;


    /**
     * The list must not be null, because getItemCount calls size on it directly.
     */
    public TodaysGasRecyclerViewAdapter(List<GasAgencyModel> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row root's layout
        // parameters apply, while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_todays_gas_agencies_row_item, parent, false);
        databaseHelper = new DatabaseHelper(parent.getContext());
        // All child lookups happen once, in the holder's constructor, so binding can reuse them
        // without searching the view tree again.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item is recorded on the holder before any view is filled, so it matches the position
        // even if a later step throws.
        holder.mItem = mValues.get(position);
        // Each field is read again with mValues.get(position) rather than cached, so all values
        // come from the list element at the moment of binding.
        try {
            // These views are never hidden. An empty value clears the text, so a recycled holder
            // shows nothing of an earlier item.
            if (!TextUtils.isEmpty(mValues.get(position).getGasUpdatedOn())) {
                // The stored date string is reformatted for display. Which input formats it
                // accepts is decided entirely by mobileDisplayDateFormat.
                holder.mGasUpdatedOnTv.setText(ApplicationUtils.mobileDisplayDateFormat(mValues.get(position).getGasUpdatedOn()));
            } else {
                holder.mGasUpdatedOnTv.setText("");
            }

            if (!TextUtils.isEmpty(mValues.get(position).getGasAgencyName())) {
                holder.mGasAgencyNameTv.setText(mValues.get(position).getGasAgencyName());
            } else {
                holder.mGasAgencyNameTv.setText("");
            }

            if (!TextUtils.isEmpty(mValues.get(position).getAgencyDistrict())) {
                holder.mGasDistrictTv.setText(mValues.get(position).getAgencyDistrict());
            } else {
                holder.mGasDistrictTv.setText("");
            }

            // The booking window is shown as a from-date and an upto-date, each formatted the same
            // way and each cleared independently when empty.
            if (!TextUtils.isEmpty(mValues.get(position).getGasBookingFromDate())) {
                holder.mGasBookingFromDateValueTv.setText(ApplicationUtils.mobileDisplayDateFormat(mValues.get(position).getGasBookingFromDate()));
            } else {
                holder.mGasBookingFromDateValueTv.setText("");
            }

            if (!TextUtils.isEmpty(mValues.get(position).getGasBookingUptoDate())) {
                holder.mGasBookingUptoDateValueTv.setText(ApplicationUtils.mobileDisplayDateFormat(mValues.get(position).getGasBookingUptoDate()));
            } else {
                holder.mGasBookingUptoDateValueTv.setText("");
            }

            // Only the distribution date value is set here. Its label view, looked up in the
            // holder, is never touched during binding.
            if (!TextUtils.isEmpty(mValues.get(position).getGasDistributionDate())) {
                holder.mGasDistributionDateValueTv.setText(ApplicationUtils.mobileDisplayDateFormat(mValues.get(position).getGasDistributionDate()));
            } else {
                holder.mGasDistributionDateValueTv.setText("");
            }

            // Recycled holders may have had these rows hidden, so show them again when there is a value
            if (!TextUtils.isEmpty(mValues.get(position).getDistributionTime())) {
                holder.mGasDistributionTimeValueTv.setText(mValues.get(position).getDistributionTime());
                holder.mGasDistributionTimeLabelTv.setVisibility(View.VISIBLE);
                holder.mGasDistributionTimeValueTv.setVisibility(View.VISIBLE);
            } else {
                holder.mGasDistributionTimeLabelTv.setVisibility(View.GONE);
                holder.mGasDistributionTimeValueTv.setVisibility(View.GONE);
            }

            // The same show-or-hide pattern as the distribution time. Both label and value take
            // the same visibility, so a label never appears without its value.
            if (!TextUtils.isEmpty(mValues.get(position).getUptoSerialNumber())) {
                holder.mGasUptoSerialNumberTv.setText(mValues.get(position).getUptoSerialNumber());
                holder.mGasUptoSerialNumberLabelTv.setVisibility(View.VISIBLE);
                holder.mGasUptoSerialNumberTv.setVisibility(View.VISIBLE);
            } else {
                holder.mGasUptoSerialNumberLabelTv.setVisibility(View.GONE);
                holder.mGasUptoSerialNumberTv.setVisibility(View.GONE);
            }

            // Stock, rate and commercial values are shown as the raw strings from the model, with
            // no formatting applied.
            if (!TextUtils.isEmpty(mValues.get(position).getGasStock())) {
                holder.mGasStockValueTv.setText(mValues.get(position).getGasStock());
                holder.mGasStockLabelTv.setVisibility(View.VISIBLE);
                holder.mGasStockValueTv.setVisibility(View.VISIBLE);
            } else {
                holder.mGasStockLabelTv.setVisibility(View.GONE);
                holder.mGasStockValueTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mValues.get(position).getRate())) {
                holder.mGasRateTv.setText(mValues.get(position).getRate());
                holder.mGasRateLabelTv.setVisibility(View.VISIBLE);
                holder.mGasRateTv.setVisibility(View.VISIBLE);
            } else {
                holder.mGasRateLabelTv.setVisibility(View.GONE);
                holder.mGasRateTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mValues.get(position).getCommercial())) {
                holder.mCommercialTv.setText(mValues.get(position).getCommercial());
                holder.mCommercialLabelTv.setVisibility(View.VISIBLE);
                holder.mCommercialTv.setVisibility(View.VISIBLE);
            } else {
                holder.mCommercialLabelTv.setVisibility(View.GONE);
                holder.mCommercialTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mValues.get(position).getMoreInformation())) {
                holder.mGasMoreInformationTv.setText(mValues.get(position).getMoreInformation());
                holder.mGasMoreInformationLabelTv.setVisibility(View.VISIBLE);
                holder.mGasMoreInformationTv.setVisibility(View.VISIBLE);
            } else {
                holder.mGasMoreInformationLabelTv.setVisibility(View.GONE);
                holder.mGasMoreInformationTv.setVisibility(View.GONE);
            }

            // For example, a record with an empty contact hides both contact views. If the holder
            // is later rebound to a record that has a contact, both views are made visible again
            // above.
            if (!TextUtils.isEmpty(mValues.get(position).getAgencyContact())) {
                holder.mGasContactNumberValueTv.setText(mValues.get(position).getAgencyContact());
                holder.mGasContactNumberLabelTv.setVisibility(View.VISIBLE);
                holder.mGasContactNumberValueTv.setVisibility(View.VISIBLE);
            } else {
                holder.mGasContactNumberLabelTv.setVisibility(View.GONE);
                holder.mGasContactNumberValueTv.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Any exception while filling the row is printed, and binding stops at that step.
            // Views after the failing step keep whatever they showed for the previous item bound
            // to this holder.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The size of the shared list at call time, so an empty list gives zero rows.
        return mValues.size();
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. All view fields are public,
     * so binding code in the adapter writes to them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The inflated row root. Each child view below is looked up inside it.
         */
        public final View mView;
        public ImageView mFavoImageView;
        public TextView mGasAgencyNameTv;
        public TextView mGasDistrictTv;
        public TextView mGasUpdatedOnTv;
        public TextView mGasBookingUptoDateValueTv;
        public TextView mGasBookingFromDateValueTv;
        public TextView mGasDistributionDateLabelTv;
        public TextView mGasDistributionDateValueTv;
        public TextView mGasDistributionTimeLabelTv;
        public TextView mGasDistributionTimeValueTv;
        public TextView mGasStockLabelTv;
        public TextView mGasStockValueTv;
        public TextView mGasContactNumberLabelTv;
        public TextView mGasContactNumberValueTv;
        public TextView mGasUptoSerialNumberLabelTv;
        public TextView mGasUptoSerialNumberTv;
        public TextView mGasRateLabelTv;
        public TextView mGasRateTv;
        public TextView mCommercialLabelTv;
        public TextView mCommercialTv;
        public TextView mGasMoreInformationLabelTv;
        public TextView mGasMoreInformationTv;
        /**
         * The record last bound to this holder. It is set in onBindViewHolder and stays null until
         * the holder is first bound.
         */
        public GasAgencyModel mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // findViewById returns null for an id missing from the row layout. A null text view
            // would make the matching setText in binding throw, which the catch there stops at
            // that step.
            mFavoImageView = mView.findViewById(R.id.favorite_agency_mark);
            mGasAgencyNameTv = mView.findViewById(R.id.myGasAgencyName);
            mGasDistrictTv = mView.findViewById(R.id.district_value);
            mGasUpdatedOnTv = mView.findViewById(R.id.all_updated_on_value);
            mGasBookingUptoDateValueTv = mView.findViewById(R.id.allGasBookingUptoDateValue);
            mGasBookingFromDateValueTv = mView.findViewById(R.id.allGasBookingFromDateValue);
            mGasDistributionDateLabelTv = mView.findViewById(R.id.allGasDistributionDateLabel);
            mGasDistributionDateValueTv = mView.findViewById(R.id.allGasDistributionDateValue);
            mGasDistributionTimeLabelTv = mView.findViewById(R.id.allGasTimeLabel);
            mGasDistributionTimeValueTv = mView.findViewById(R.id.allGasTimeValue);
            mGasStockLabelTv = mView.findViewById(R.id.allGasStockLabel);
            mGasStockValueTv = mView.findViewById(R.id.allGasStockValue);
            mGasContactNumberLabelTv = mView.findViewById(R.id.allGasContactPersonNumberLabel);
            mGasContactNumberValueTv = mView.findViewById(R.id.allGasContactPersonNumberValue);
            mGasUptoSerialNumberLabelTv = mView.findViewById(R.id.allGasUptoSerialNumberLabel);
            mGasUptoSerialNumberTv = mView.findViewById(R.id.allGasUptoSerialNumberValue);
            mGasRateLabelTv = mView.findViewById(R.id.allGasRateLabel);
            mGasRateTv = mView.findViewById(R.id.allGasRateValue);
            mCommercialLabelTv = mView.findViewById(R.id.allCommercialLabel);
            mCommercialTv = mView.findViewById(R.id.allCommercialValue);
            mGasMoreInformationLabelTv = mView.findViewById(R.id.allGasMoreInformationLabel);
            mGasMoreInformationTv = mView.findViewById(R.id.allGasMoreInformationValue);
        }

        @Override
        public String toString() {
            // Appends a fixed suffix to RecyclerView.ViewHolder's own description of the holder.
            return super.toString() + "Gas";
        }
    }
}
