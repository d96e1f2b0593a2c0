/*
 * Shows an agency's booking dates, distribution date and times, serial number, stock, commercial
 * count, rate and notes in editable fields, loads them from the server and sends edits back. The
 * agency comes from mAgencyId, which getAgencyName fills from shared preferences during
 * onCreateView; for a super-admin user it is then replaced by the first stored agency or by
 * whichever agency the searchable spinner picks. Each change of agency calls
 * getStockUpdateForAgency, which posts the code and copies the reply into the fields. Sending goes
 * from the update button to showConfirmationDialog, then updateStockInformation, then validate, a
 * JSON post, and finally showSuccessDialog or showFailedDialog.
 */
package mg.mb.am.com.manipurgas.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mg.mb.am.com.manipurgas.R;
import mg.mb.am.com.manipurgas.controls.SearchableSpinner;
import mg.mb.am.com.manipurgas.models.GasAgencyModel;
import mg.mb.am.com.manipurgas.services.ManipurGasApiClient;
import mg.mb.am.com.manipurgas.services.ManipurGasApiInterface;
import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BookingInfoUpdateFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BookingInfoUpdateFragment extends Fragment {

    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Form fields that the server reply fills and updateStockInformation reads back; the date and
     * time fields are filled by picker dialogs when tapped.
     */
    private EditText mEditTextBookingUpto, mEditTextBookingFrom, mEditTextSerialNumberUpto, mEditTextStock, mEditTextDistributionDate,
            mEditTextDistributionStartTime, mEditTextDistributionEndTime, mEditTextCommercial, mEditTextRate, mEditTextMoreInformation;

    /**
     * Set from the booking fields' text each time updateStockInformation runs.
     */
    private String bookingFromDate, bookingUptoDate;
    private String mParam1;
    private String mParam2;

    /**
     * Shared by the fetch and the update request: shown before a call is queued and dismissed in
     * its callbacks.
     */
    private ProgressDialog progressDialog;

    /**
     * Code of the agency being shown and updated. It is set from preferences by getAgencyName,
     * from the first stored agency for a super admin, and from the spinner listener; it may stay
     * null if the preference is missing.
     */
    private String mAgencyId;

    private SearchableSpinner materialDesignSpinner;
    private TextView mTvGasAgencyName;
    /**
     * Value views inside the confirmation dialog, bound again from a newly inflated layout each
     * time showConfirmationDialog runs.
     */
    private TextView mTextViewBookingUpto, mTextViewBookingFrom, mTextViewDistributionDate, mTextViewDistributionTime, mTextViewMoreInformation,
            mTextViewSerialNumberUpto, mTextViewGasStock, mTextViewCommercialStock, mTextViewGasRate;
    private int mSelectedDateFieldIndex;
    private int mSelectedTimeFieldIndex;

    public BookingInfoUpdateFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BookingInfoUpdateFragment.
     */
    public static BookingInfoUpdateFragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle so the fragment can be rebuilt with them after the system
        // recreates it; onCreate reads them back.
        BookingInfoUpdateFragment fragment = new BookingInfoUpdateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the no-argument constructor has no arguments, so both params stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Agency names come from AllGasAgenciesFragment's stored list, so the spinner has entries
        // only after that list has been filled elsewhere in the app.
        SPINNERLIST = ApplicationUtils.getStringArrayOfAgencyNames(AllGasAgenciesFragment.getAllStoredGasAgencies());
        allGasAgenciesList = ApplicationUtils.getListOfAgencyNames(AllGasAgenciesFragment.getAllStoredGasAgencies());
    }

    /**
     * The initial array is replaced in onCreate and again in onCreateView before the spinner
     * receives it.
     */
    String[] SPINNERLIST = {"Alpha Supplier", "Beta Supplier", "Gamma Supplier", "Delta Supplier"};
    /**
     * Filled in onCreate from the same stored agency list as SPINNERLIST.
     */
    ArrayList<String> allGasAgenciesList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_booking_info_update, container, false);

        // Cancelable, so the user can close the progress dialog with back while a request is still
        // running; the callbacks then dismiss an already closed dialog.
        progressDialog = new ProgressDialog(getContext(), R.style.TransparentDialog);
        progressDialog.setCancelable(true);

        materialDesignSpinner = view.findViewById(R.id.android_material_design_spinner);
        // The listener is attached before the list is set further down, so spinner changes during
        // setup also reach it.
        materialDesignSpinner.setOnSelectionChangeListener(onSelectionChangeListener);

        mTvGasAgencyName = view.findViewById(R.id.tv_gas_agency_name);
        // getAgencyName also sets mAgencyId from preferences, and this must run before the
        // user-type branch below, which fetches data for that code when the user is not a super
        // admin.
        mTvGasAgencyName.setText(getAgencyName());


        SharedPreferences login_pref = getContext().getSharedPreferences(ApplicationUtils.MANIPUR_GAS_APPLICATION_PREFERENCE, Context.MODE_PRIVATE);
        // A missing user type falls back to an empty string, which takes the non-super-admin
        // branch.
        final String userType = login_pref.getString(ApplicationUtils.PREFERENCE_USER_TYPE, "");

        // Reloaded here so agencies stored after onCreate still reach the spinner.
        SPINNERLIST = ApplicationUtils.getStringArrayOfAgencyNames(AllGasAgenciesFragment.getAllStoredGasAgencies());
        mEditTextBookingUpto = view.findViewById(R.id.input_gas_agency_booking_upto);
        mEditTextBookingFrom = view.findViewById(R.id.input_gas_agency_booking_from);
        mEditTextDistributionDate = view.findViewById(R.id.input_gas_agency_distribution_date);
        mEditTextSerialNumberUpto = view.findViewById(R.id.input_gas_agency_upto_serial_number);
        mEditTextStock = view.findViewById(R.id.input_gas_agency_stock);
        mEditTextRate = view.findViewById(R.id.input_gas_agency_rate);
        mEditTextCommercial = view.findViewById(R.id.input_gas_agency_commercial);
        mEditTextDistributionStartTime = view.findViewById(R.id.input_gas_agency_distribution_start_time);
        mEditTextDistributionEndTime = view.findViewById(R.id.input_gas_agency_distribution_end_time);
        mEditTextMoreInformation = view.findViewById(R.id.input_gas_agency_more_info);
        Button btnUpdateInformation = view.findViewById(R.id.btn_update_information);
        // The button opens a confirmation dialog first; the actual send happens only from that
        // dialog's positive button.
        btnUpdateInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmationDialog();
            }
        });

        final Calendar calendar = Calendar.getInstance();

        view.findViewById(R.id.input_gas_agency_booking_from).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedDateFieldIndex = 0;
                // The field is cleared before the picker opens, so dismissing the picker without
                // choosing leaves it empty and validate will then flag it.
                mEditTextBookingFrom.setText("");
                Calendar now = Calendar.getInstance();
                int year = now.get(Calendar.YEAR);
                int month = now.get(Calendar.MONTH); // Note: zero based!
                int day = now.get(Calendar.DAY_OF_MONTH);

                // The picker opens on today's date. Its month is zero-based, so picking day 5 in
                // month index 2 writes "5-3-" followed by the year, with no zero padding.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String date = day + "-" + (month + 1) + "-" + year;
                        mEditTextBookingFrom.setText(date);
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });

        view.findViewById(R.id.input_gas_agency_booking_upto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedDateFieldIndex = 1;
                // Same flow as the FROM field: clear, open on today, write day-month-year with the
                // month shifted by one.
                mEditTextBookingUpto.setText("");
                Calendar now = Calendar.getInstance();
                int year = now.get(Calendar.YEAR);
                int month = now.get(Calendar.MONTH); // Note: zero based!
                int day = now.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String date = day + "-" + (month + 1) + "-" + year;
                        mEditTextBookingUpto.setText(date);
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });

        view.findViewById(R.id.input_gas_agency_distribution_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedDateFieldIndex = 2;
                // Distribution date uses the same clear-then-pick flow but is not checked by
                // validate, so it may be sent empty.
                mEditTextDistributionDate.setText("");
                Calendar now = Calendar.getInstance();
                int year = now.get(Calendar.YEAR);
                int month = now.get(Calendar.MONTH); // Note: zero based!
                int day = now.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String date = day + "-" + (month + 1) + "-" + year;
                        mEditTextDistributionDate.setText(date);
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });

        view.findViewById(R.id.input_gas_agency_distribution_start_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedTimeFieldIndex = 0;
                mEditTextDistributionStartTime.setText("");
                Calendar now = Calendar.getInstance();
                int hour = now.get(Calendar.HOUR_OF_DAY); // Get hour in 24 hour format
                int minute = now.get(Calendar.MINUTE);

                // false asks for a 12-hour picker; the result still arrives as hourOfDay from 0 to
                // 23 and getTimeToShow turns it into text such as "2:05 PM".
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mEditTextDistributionStartTime.setText(getTimeToShow(hourOfDay, minute));
                    }
                }, hour, minute, false);
                timePickerDialog.show();
            }
        });

        view.findViewById(R.id.input_gas_agency_distribution_end_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedTimeFieldIndex = 1;
                // Cleared first like the start time; the end time is independent and may be left
                // empty.
                mEditTextDistributionEndTime.setText("");
                Calendar now = Calendar.getInstance();
                int hour = now.get(Calendar.HOUR_OF_DAY); // Get hour in 24 hour format
                int minute = now.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mEditTextDistributionEndTime.setText(getTimeToShow(hourOfDay, minute));

                    }
                }, hour, minute, false);
                timePickerDialog.show();
            }
        });

        // A super admin chooses among all stored agencies with the spinner, while other users see
        // only their own agency name as fixed text.
        if (userType.equalsIgnoreCase(ApplicationUtils.USER_TYPE_SUPER_ADMIN)) {
            materialDesignSpinner.setList(SPINNERLIST);
            materialDesignSpinner.setVisibility(View.VISIBLE);
            mTvGasAgencyName.setVisibility(View.GONE);
            // With no stored agencies no fetch is made, and mAgencyId keeps the preference value
            // that getAgencyName set.
            if (AllGasAgenciesFragment.getAllStoredGasAgencies() != null && AllGasAgenciesFragment.getAllStoredGasAgencies().size() > 0) {
                // The first stored agency is loaded by default until the spinner selection changes
                // it.
                mAgencyId = AllGasAgenciesFragment.getAllStoredGasAgencies().get(0).getGasAgencyCode();
                getStockUpdateForAgency();
            } else {
                Toast.makeText(getContext(), "Please go to ALL AGENCY LIST first!", Toast.LENGTH_LONG).show();
            }
        } else {
            // Removing the click listener makes the name text inert for users who cannot switch
            // agencies.
            mTvGasAgencyName.setOnClickListener(null);
            materialDesignSpinner.setVisibility(View.GONE);
            mTvGasAgencyName.setVisibility(View.VISIBLE);
            // Fetches for the code read from preferences by getAgencyName; that code may be null.
            getStockUpdateForAgency();
        }
        return view;
    }

    /**
     * Maps the chosen name back to an agency code by comparing names without regard to case
     * against the stored list. Every matching agency triggers a fetch, so with duplicate names
     * mAgencyId ends at the last match.
     */
    private SearchableSpinner.OnSelectionChangeListener onSelectionChangeListener = new SearchableSpinner.OnSelectionChangeListener() {
        @Override
        public void onSelectionChanged(String selectedText, int position) {
            List<GasAgencyModel> allStoredGasAgencies = AllGasAgenciesFragment.getAllStoredGasAgencies();
            // Without a stored list there is nothing to match, so the selection is ignored and
            // mAgencyId is unchanged.
            if (allStoredGasAgencies == null) {
                return;
            }
            for (int i = 0; i < allStoredGasAgencies.size(); i++) {
                GasAgencyModel model = allStoredGasAgencies.get(i);
                if (selectedText.equalsIgnoreCase(model.getGasAgencyName())) {
                    mAgencyId = model.getGasAgencyCode();
                    Log.d("Agent ID", mAgencyId);
                    Log.d("Agent ID gas Model", model.getGasAgencyCode());
                    getStockUpdateForAgency();
                }
            }

        }
    };


    /**
     * Besides returning the name, this sets mAgencyId from preferences, or null when no code is
     * stored; the name falls back to fixed placeholder text.
     */
    private String getAgencyName() {
        SharedPreferences agency_pref = getContext().getSharedPreferences(ApplicationUtils.MANIPUR_GAS_APPLICATION_PREFERENCE, Context.MODE_PRIVATE);
        mAgencyId = agency_pref.getString(ApplicationUtils.PREFERENCE_AGENCY_ID, null);
        return agency_pref.getString(ApplicationUtils.PREFERENCE_AGENCY_NAME, "No Agency Name Specified");
    }

    /**
     * Queues an asynchronous request for the current mAgencyId and fills the form from the reply
     * on the main thread.
     */
    private void getStockUpdateForAgency() {

        try {
            progressDialog.show();
            JSONObject agencyObject = new JSONObject();
            // When mAgencyId is null, org.json's put removes the key, so the request body is an
            // empty object.
            agencyObject.put("agencyCode", mAgencyId);

            ManipurGasApiInterface service = ManipurGasApiClient.getClient().create(ManipurGasApiInterface.class);

            Call<GasAgencyModel> call = service.getStockUpdateForAgency(agencyObject.toString());

            call.enqueue(new Callback<GasAgencyModel>() {
                @Override
                public void onResponse(@NonNull Call<GasAgencyModel> call, @NonNull Response<GasAgencyModel> response) {
                    // Retrofit gives a null body for unsuccessful status codes or an empty reply;
                    // the form is then left as it was.
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        return;
                    }

                    GasAgencyModel responseFromServer = response.body();
                    // Server dates pass through mobileDisplayDateFormat before display; the time
                    // and number fields are shown as received.
                    mEditTextBookingUpto.setText(ApplicationUtils.mobileDisplayDateFormat(responseFromServer.getGasBookingUptoDate()));
                    mEditTextBookingFrom.setText(ApplicationUtils.mobileDisplayDateFormat(responseFromServer.getGasBookingFromDate()));
                    mEditTextDistributionDate.setText(ApplicationUtils.mobileDisplayDateFormat(responseFromServer.getGasDistributionDate()));
                    mEditTextSerialNumberUpto.setText(responseFromServer.getUptoSerialNumber());
                    mEditTextStock.setText(responseFromServer.getGasStock());
                    mEditTextRate.setText(responseFromServer.getRate());
                    mEditTextCommercial.setText(responseFromServer.getCommercial());
                    mEditTextDistributionStartTime.setText(responseFromServer.getStartTime());
                    mEditTextDistributionEndTime.setText(responseFromServer.getEndTime());
                    mEditTextMoreInformation.setText(responseFromServer.getMoreInformation());

                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<GasAgencyModel> call, @NonNull Throwable t) {
                    String message = "Failed";
                    Log.d("AGENCY_DAYA", message);
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks run in order: required fields first, then the agency code, and only then is the
     * progress dialog shown, so a rejected send never leaves it open.
     */
    private void updateStockInformation() {
        if (!validate()) {
            onLoginFailed();
            return;
        }
        // A null code means neither preferences nor the stored list supplied an agency, so there
        // is nothing to update.
        if (mAgencyId == null) {
            Toast.makeText(getContext(), "Please go to ALL AGENCY LIST first!", Toast.LENGTH_LONG).show();
            return;
        }
        progressDialog.show();
        // Values are read in full before the request is built, so edits made while it runs are not
        // sent.
        bookingUptoDate = mEditTextBookingUpto.getText().toString();
        bookingFromDate = mEditTextBookingFrom.getText().toString();
        String distributionDate = mEditTextDistributionDate.getText().toString();
        String serialNumber = mEditTextSerialNumberUpto.getText().toString();
        String stock = mEditTextStock.getText().toString();
        String rate = mEditTextRate.getText().toString();
        String commercial = mEditTextCommercial.getText().toString();
        String distributionStartTime = mEditTextDistributionStartTime.getText().toString();
        String distributionEndTime = mEditTextDistributionEndTime.getText().toString();
        String moreInformation = mEditTextMoreInformation.getText().toString();

        try {
            JSONObject agencyObject = new JSONObject();

            agencyObject.put("agencyCode", mAgencyId);
            // The update is stamped with the date from ApplicationUtils.getTodaysDate at send
            // time.
            agencyObject.put("updatedOn", ApplicationUtils.getTodaysDate());
            // The agency name is taken from the spinner's current selection, for both user types.
            agencyObject.put("agencyName", materialDesignSpinner.getSelectedItem().toString());
            // Dates are sent through convertDateFormat, whether they came from a picker as
            // day-month-year text or from the server's display format.
            agencyObject.put("bookingFromDate", ApplicationUtils.convertDateFormat(bookingFromDate));
            agencyObject.put("bookingUptoDate", ApplicationUtils.convertDateFormat(bookingUptoDate));
            agencyObject.put("distributionDate", ApplicationUtils.convertDateFormat(distributionDate));
            // Times are sent as shown, in the 12-hour text that getTimeToShow or the server
            // produced.
            agencyObject.put("distributionStartTime", distributionStartTime);
            agencyObject.put("distributionEndTime", distributionEndTime);
            agencyObject.put("serialNumber", serialNumber);
            agencyObject.put("stock", stock);
            agencyObject.put("rate", rate);
            agencyObject.put("commercial", commercial);
            agencyObject.put("moreInformation", moreInformation);

            ManipurGasApiInterface service = ManipurGasApiClient.getClient().create(ManipurGasApiInterface.class);

            // The reply is read as a plain String; only its status code decides the outcome below.
            Call<String> call = service.updateStockInformation(agencyObject.toString());

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    // A screen left before the answer came has no context for the result dialog.
                    if (getContext() == null) return;
                    progressDialog.dismiss();
                    // Only exactly 200 counts as success, so any other status, 201 included, shows
                    // the failure dialog.
                    if (response.code() != 200) {
                        showFailedDialog();
                        return;
                    }
                    showSuccessDialog();
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    if (getContext() == null) return;
                    showFailedDialog();
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when validate rejects the form; the toast is in addition to the error marks validate
     * puts on the fields.
     */
    public void onLoginFailed() {
        Toast.makeText(getContext(), "Please enter the mandatory fields", Toast.LENGTH_LONG).show();
    }

    /**
     * Only the two booking date fields are required. Both are checked even after the first fails,
     * so each empty one gets its own error mark, and setError(null) clears a mark left from an
     * earlier attempt.
     */
    public boolean validate() {
        boolean valid = true;

        String bookingUpto = mEditTextBookingUpto.getText().toString();
        String bookingFrom = mEditTextBookingFrom.getText().toString();


        if (bookingUpto.isEmpty()) {
            mEditTextBookingUpto.setError("enter booking UPTO date");
            valid = false;
        } else {
            mEditTextBookingUpto.setError(null);
        }

        if (bookingFrom.isEmpty()) {
            mEditTextBookingFrom.setError("enter valid FROM date");
            valid = false;
        } else {
            mEditTextBookingFrom.setError(null);
        }



        return valid;
    }

    /**
     * Converts a 24-hour picker result to 12-hour text, e.g. 14 and 5 become "14:5", parsed with
     * H:mm and formatted as "2:05 PM". h runs 1 to 12, so midnight shows as "12:00 AM" and noon as
     * "12:00 PM". The AM/PM text follows the default locale, and null is returned if parsing fails.
     */
    private String getTimeToShow(int hourOfDay, int minute) {
        // Time format should be in 12-hour format.
        String timeToShow = null;
        String time = hourOfDay + ":" + minute;
        try {
            SimpleDateFormat f24Hours = new SimpleDateFormat("H:mm");
            Date date = f24Hours.parse(time);
            timeToShow = new SimpleDateFormat("h:mm aa").format(date);
        } catch (Exception pException) {
            pException.printStackTrace();
        }
        return timeToShow;
    }

    /**
     * Copies the current field values into a summary dialog so the user can review them before
     * sending.
     */
    private void showConfirmationDialog() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View dialogBox = inflater.inflate(R.layout.custom_data_confirm_dialog, null);

        mTextViewBookingUpto = dialogBox.findViewById(R.id.confirm_bookingUptoValue);
        mTextViewBookingFrom = dialogBox.findViewById(R.id.confirm_bookingFromValue);
        mTextViewDistributionDate = dialogBox.findViewById(R.id.confirm_distributionDateValue);
        mTextViewSerialNumberUpto = dialogBox.findViewById(R.id.confirm_serialNumberUpto);
        mTextViewGasStock = dialogBox.findViewById(R.id.confirm_stockValue);
        mTextViewCommercialStock = dialogBox.findViewById(R.id.confirm_commercialValue);
        mTextViewGasRate = dialogBox.findViewById(R.id.confirm_rateValue);
        mTextViewDistributionTime = dialogBox.findViewById(R.id.confirm_distributionTimeValue);
        mTextViewMoreInformation = dialogBox.findViewById(R.id.confirm_moreInformationValue);

        String positiveButtonName = "Send update";

        TextView errorTextView = dialogBox.findViewById(R.id.confirm_errorTextView);


        // The check gets the UPTO text first and the FROM text second; when it fails, the error
        // text appears and the positive button reads MODIFY instead of Send update.
        if (!ApplicationUtils.isValidFromDateLessThanBookingDate(mEditTextBookingUpto.getText().toString(), mEditTextBookingFrom.getText().toString())) {
            errorTextView.setVisibility(View.VISIBLE);
            positiveButtonName = "MODIFY";
        } else {
            errorTextView.setVisibility(View.GONE);
        }
        mTextViewBookingUpto.setText(mEditTextBookingUpto.getText().toString());
        mTextViewBookingFrom.setText(mEditTextBookingFrom.getText().toString());
        mTextViewDistributionDate.setText(mEditTextDistributionDate.getText().toString());
        mTextViewSerialNumberUpto.setText(mEditTextSerialNumberUpto.getText().toString());
        mTextViewGasStock.setText(mEditTextStock.getText().toString());
        mTextViewCommercialStock.setText(mEditTextCommercial.getText().toString());
        mTextViewGasRate.setText(mEditTextRate.getText().toString());
        // The time line is filled only when a start time exists; an empty end time still produces
        // text ending in " To ".
        if (!TextUtils.isEmpty(mEditTextDistributionStartTime.getText().toString())) {
            mTextViewDistributionTime.setText(mEditTextDistributionStartTime.getText().toString() + " To " + mEditTextDistributionEndTime.getText().toString());
        }
        mTextViewMoreInformation.setText(mEditTextMoreInformation.getText().toString());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setView(dialogBox);

        // Not cancelable, so back and outside taps do nothing and the dialog closes only through
        // its buttons.
        builder.setCancelable(false)
                .setPositiveButton(positiveButtonName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The date check runs again when the button is pressed, so a failing pair
                        // shows a toast and nothing is sent, whatever the button says.
                        if (ApplicationUtils.isValidFromDateLessThanBookingDate(mEditTextBookingUpto.getText().toString(), mEditTextBookingFrom.getText().toString())) {
                            updateStockInformation();
                        } else {
                            Toast.makeText(getContext(), "Valid from date must be before Booking date!", Toast.LENGTH_LONG).show();
                        }

                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling only closes the dialog; the form keeps its values for further
                        // edits.
                        dialog.cancel();
                    }
                });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shown after a 200 reply. OK just closes it, while VERIFY DATA swaps the content area for the
     * agency list screen.
     */
    private void showSuccessDialog() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View dialogBox = inflater.inflate(R.layout.custom_ok_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setView(dialogBox);

        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("VERIFY DATA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // The replace targets the activity's flContent container, removing
                            // this form; any exception from the transaction is printed and the
                            // dialog still closes.
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.flContent, new MyAgencyListFragment())
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shown for a non-200 status or a network failure; the user can only close it with OK.
     */
    private void showFailedDialog() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View dialogBox = inflater.inflate(R.layout.custom_failed_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setView(dialogBox);

        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private boolean isCloseOnSingleTapDay() {
        return false;
    }

    private boolean isCloseOnSingleTapMinute() {
        return false;
    }

    private boolean isVibrate() {
        return false;
    }


}
