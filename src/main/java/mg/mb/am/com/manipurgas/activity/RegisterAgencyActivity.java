/*
 * Reads six agency fields from a ButterKnife-injected form, checks them locally, and posts them as
 * one JSON string through the Retrofit API client. The signup button is the state the steps share.
 * registerNewGasAgency disables it before the request, and onSignupSuccess or onSignupFailed
 * enable it again from the asynchronous callback. validate must pass before any request is built,
 * so a rejected form never opens the progress dialog. The login link only finishes the screen and
 * sets no result.
 */
package mg.mb.am.com.manipurgas.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;

import mg.mb.am.com.manipurgas.R;
import mg.mb.am.com.manipurgas.services.ManipurGasApiClient;
import mg.mb.am.com.manipurgas.services.ManipurGasApiInterface;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration screen for a gas agency. Signup validates every field, sends the agency to the
 * server's registerAgent, and closes with RESULT_OK when the server accepts it.
 */
public class RegisterAgencyActivity extends AppCompatActivity {
    /**
     * Log tag for the signup trace written at the start of registerNewGasAgency.
     */
    private static final String TAG = "RegisterAgencyActivity";

    @InjectView(R.id.text_agency_name)
    EditText _agencyNameText;

    @InjectView(R.id.text_agency_address)
    EditText _agencyAddressText;

    @InjectView(R.id.text_contact_person_name)
    EditText _agencyContactPersonNameText;

    @InjectView(R.id.text_contact_person_number)
    EditText _agencyContactPersonPhoneText;

    @InjectView(R.id.text_agency_userid)
    EditText _agencyLoginText;

    @InjectView(R.id.text_agency_password)
    EditText _passwordText;

    @InjectView(R.id.btn_agency_signup)
    Button _signupButton;

    @InjectView(R.id.register_agency_link_login)
    TextView _loginLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_agency);
        // Must come after setContentView, because injection looks the ids up in the inflated
        // layout, and the listeners below need the bound button and link.
        ButterKnife.inject(this);

        _signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerNewGasAgency();
            }
        });

        _loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish the registration screen
                finish();
            }
        });
    }

    public void registerNewGasAgency() {
        Log.d(TAG, "Signup");

        // validate has already set an error on each bad field, and this returns before the button
        // is disabled or a dialog shown, so nothing has to be undone.
        if (!validate()) {
            onSignupFailed();
            return;
        }

        // Stays disabled while the request is pending, so repeated taps cannot send more of them.
        // onSignupSuccess and onSignupFailed re-enable it.
        _signupButton.setEnabled(false);

        // Held in a final local so that both callbacks below can dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyMaterialTheme);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Creating Account...");
        progressDialog.show();

        // The text is read again here rather than taken from validate, and it is sent exactly as
        // typed, with no trimming.
        String name = _agencyNameText.getText().toString();
        String address = _agencyAddressText.getText().toString();
        String contactPersonName = _agencyContactPersonNameText.getText().toString();
        String contactPersonPhone = _agencyContactPersonPhoneText.getText().toString();
        String agencyId = _agencyLoginText.getText().toString();
        String password = _passwordText.getText().toString();

        try {
            // These keys are the field names the server receives. The object goes out as a plain
            // String body through toString, and only the reply's status code is read.
            JSONObject agencyObject = new JSONObject();
            agencyObject.put("agencyName", name);
            agencyObject.put("agencyAddress", address);
            agencyObject.put("agencyContactPerson", contactPersonName);
            agencyObject.put("agencyContact", contactPersonPhone);
            agencyObject.put("username", agencyId);
            agencyObject.put("password", password);

            // A new service proxy is created from the shared client on every signup attempt.
            ManipurGasApiInterface apiService = ManipurGasApiClient.getClient().create(ManipurGasApiInterface.class);
            // On Android, Retrofit's enqueue runs the call off the main thread and delivers
            // onResponse or onFailure on the main thread, so the dialog and button calls inside
            // are allowed.
            apiService.registerAgency(agencyObject.toString()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Only status 200 counts as a registration; the dialog goes either way.
                    progressDialog.dismiss();
                    // Any other status, such as 400 or 500, takes the same path as a network
                    // failure.
                    if (response.code() == 200) {
                        onSignupSuccess();
                    } else {
                        onSignupFailed();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Reached when no HTTP response arrived at all, for example with no
                    // connectivity or after a timeout.
                    progressDialog.dismiss();
                    onSignupFailed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables the button again, returns RESULT_OK with no data Intent to the calling screen, and
     * closes this one.
     */
    public void onSignupSuccess() {
        _signupButton.setEnabled(true);
        setResult(RESULT_OK, null);
        finish();
    }

    /**
     * Called both for local validation failures and for server or network failures. It leaves the
     * form contents in place so the user can correct them and tap again.
     */
    public void onSignupFailed() {
        Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();
        _signupButton.setEnabled(true);
    }

    /**
     * Checks all six fields instead of stopping at the first bad one, so every invalid field shows
     * its error at once. Each valid field gets setError(null), which clears a message left over
     * from an earlier attempt.
     */
    public boolean validate() {
        boolean valid = true;

        String agencyName = _agencyNameText.getText().toString();
        String agencyAddress = _agencyAddressText.getText().toString();
        String contactPersonName = _agencyContactPersonNameText.getText().toString();
        String contactPersonNumber = _agencyContactPersonPhoneText.getText().toString();
        String agencyId = _agencyLoginText.getText().toString();
        String password = _passwordText.getText().toString();

        // Example: "AB" (2 characters) fails and "ABC" (3) passes.
        if (agencyName.isEmpty() || agencyName.length() < 3) {
            _agencyNameText.setError("at least 3 characters");
            valid = false;
        } else {
            _agencyNameText.setError(null);
        }

        if (agencyAddress.isEmpty()) {
            _agencyAddressText.setError("enter a valid address");
            valid = false;
        } else {
            _agencyAddressText.setError(null);
        }

        if (contactPersonName.isEmpty()) {
            _agencyContactPersonNameText.setError("enter a valid name");
            valid = false;
        } else {
            _agencyContactPersonNameText.setError(null);
        }

        if (contactPersonNumber.isEmpty()) {
            _agencyContactPersonPhoneText.setError("enter a valid phone");
            valid = false;
        } else {
            _agencyContactPersonPhoneText.setError(null);
        }

        if (agencyId.isEmpty()) {
            _agencyLoginText.setError("enter a valid login name");
            valid = false;
        } else {
            _agencyLoginText.setError(null);
        }

        // The length must be between 4 and 10 inclusive. For example, "abc" (3) and an
        // 11-character value fail, while "abcd" (4) and a 10-character value pass.
        if (password.isEmpty() || password.length() < 4 || password.length() > 10) {
            _passwordText.setError("between 4 and 10 alphanumeric characters");
            valid = false;
        } else {
            _passwordText.setError(null);
        }

        // True only when all six checks passed.
        return valid;
    }
}
