/*
 * Signs an agency user in. The form is checked locally first. A JSON body with the username and
 * password is then posted through the Retrofit API client. An answer whose status matches the
 * active-account constant stores the agency name, id and user type in private preferences, then
 * tells the host activity through OnLoginActionFragmentInteractionListener; any other answer, a
 * null body or a network failure shows the same error toast and error text. A non-cancelable
 * progress dialog covers the request from login() until a callback or onDestroy dismisses it, and
 * a banner ad follows the fragment's resume, pause and destroy.
 */
package mg.mb.am.com.manipurgas.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import mg.mb.am.com.manipurgas.R;
import mg.mb.am.com.manipurgas.activity.RegisterAgencyActivity;
import mg.mb.am.com.manipurgas.models.LoginResponse;
import mg.mb.am.com.manipurgas.services.ManipurGasApiClient;
import mg.mb.am.com.manipurgas.services.ManipurGasApiInterface;
import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment  {
    private static final String TAG = "LoginActivity";
    /**
     * Request code passed when the registration activity is started from the sign-up link.
     */
    private static final int REQUEST_SIGNUP = 0;

    private EditText _usernameText;
    private EditText _passwordText;
    private Button _loginButton;
    private TextView errorTextView;
    private TextView _signupLink;
    private ProgressDialog progressDialog;
    /**
     * Host activity, set in onAttach. onSuccessfullLogin calls it only after the agency details
     * are saved.
     */
    private OnLoginActionFragmentInteractionListener mListener;
   private AdView mAdView;
   private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        // The ads SDK is started with an empty completion callback, and the banner below is
        // requested right away without waiting for it.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        _usernameText = view.findViewById(R.id.input_username);
        _passwordText = view.findViewById(R.id.input_password);
        _loginButton =  view.findViewById(R.id.btn_login);
        errorTextView = view.findViewById(R.id.login_errorTextView);
        _signupLink = view.findViewById(R.id.link_signup);
        _signupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), RegisterAgencyActivity.class), REQUEST_SIGNUP);
            }
        });

        // One dialog is built per view and reused by every login attempt in that view.
        progressDialog = new ProgressDialog(getContext(),
                R.style.TransparentDialog);

        // Non-cancelable, so the user cannot dismiss it while the request is in flight. The
        // response and failure callbacks dismiss it, or onDestroy if the screen goes first.
        progressDialog.setCancelable(false);

        mAdView = view.findViewById(R.id.adUnitLognScreen);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // saveLoggedInDetails writes into this private preference file after a successful login.
        mSharedPreferences = getContext().getSharedPreferences(ApplicationUtils.MANIPUR_GAS_APPLICATION_PREFERENCE,Context.MODE_PRIVATE);

        _loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener. Otherwise attaching fails at once with a
        // RuntimeException naming the context, rather than failing later when a login succeeds.
        if(context instanceof OnLoginActionFragmentInteractionListener){
            mListener = (OnLoginActionFragmentInteractionListener) context;
        }else {
            throw new RuntimeException(context.toString()
                    + " must implement OnLoginActionFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * The banner is paused before super.onPause, resumed in onResume and destroyed in onDestroy,
     * which keeps its work tied to the fragment being on screen.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // A login still under way is dropped (its callbacks return), so its dialog goes here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Runs from the login button. If validation fails, the user only gets a toast plus the field
     * errors set by validate(), and no request is sent.
     */
    public void login() {
        Log.d(TAG, "Login");

        if (!validate()) {
            onLoginFailed();
            return;
        }

        // The dialog is shown and any earlier error text is hidden before the request, so a retry
        // starts without the old message.
        progressDialog.show();
        errorTextView.setVisibility(View.GONE);

        String username = _usernameText.getText().toString();
        String password = _passwordText.getText().toString();

        ManipurGasApiInterface apiService =
                ManipurGasApiClient.getClient().create(ManipurGasApiInterface.class);

        // JSONObject.put throws the checked JSONException, hence the try; an exception here is
        // only printed.
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("username", username);
            jsonObject.put("password", password);

            // The body goes as a JSON string, e.g. {"username":"agent1","password":"pass1"} for
            // those two field values.
            Call<LoginResponse> callLogin = apiService.login(jsonObject.toString());

            callLogin.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    // A screen left before the answer came has no context for the toast any more.
                    if (getContext() == null) return;
                    // Retrofit gives a null body for non-2xx replies, so a server error falls to
                    // the else branch with the same message as bad credentials.
                    if(response.body()!=null) {
                        LoginResponse loginResponse = response.body();
                        String status = response.body().getStatus();
                        // Compared to the active-account constant without regard to case. A null
                        // or empty status, or any other value, is treated as a failed login.
                        if(!TextUtils.isEmpty(status) && status.equalsIgnoreCase(ApplicationUtils.AGENT_ACCOUNT_STATUS_ACTIVE)){
                            // Saved first. commit() writes synchronously, so the preferences
                            // already hold the agency details when the listener runs.
                            saveLoggedInDetails(loginResponse.getAgencyName(),loginResponse.getAgencyId(),loginResponse.getUserType());
                            onSuccessfullLogin();
                        }else{
                            Toast.makeText(
                                    getContext(),
                                    "Username or Password is incorrect, please contact Examplesoft if you need assistance!",
                                    Toast.LENGTH_LONG
                            ).show();
                            errorTextView.setVisibility(View.VISIBLE);
                        }

                    }else {
                        Toast.makeText(
                                getContext(),
                                "Username or Password is incorrect, please contact Examplesoft if you need assistance!",
                                Toast.LENGTH_LONG
                        ).show();

                        errorTextView.setVisibility(View.VISIBLE);
                    }
                    // Reached after either branch of the body check, so the dialog closes whether
                    // the login succeeded or not.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    if (getContext() == null) return;
                    Toast.makeText(
                            getContext(),
                            "Username or Password is incorrect, please contact Examplesoft if you need assistance!",
                            Toast.LENGTH_LONG
                    ).show();
                    // A network failure ends like a rejected login: toast, visible error text,
                    // dialog dismissed.
                    errorTextView.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onSuccessfullLogin() {
        // Only this method enables the button; nothing in login() disables it.
        _loginButton.setEnabled(true);
        mListener.onLoginInteraction();
    }

    public void onLoginFailed() {
        Toast.makeText(getContext(), "Login failed", Toast.LENGTH_LONG).show();
    }

    /**
     * Both fields are always checked, with no early return, so both errors can show together. A
     * field that passes has any earlier error cleared with setError(null).
     */
    public boolean validate() {
        boolean valid = true;

        String username = _usernameText.getText().toString();
        String password = _passwordText.getText().toString();

        // Only emptiness is tested, so a username made of spaces passes.
        if (username.isEmpty() ) {
            _usernameText.setError("enter a valid username");
            valid = false;
        } else {
            _usernameText.setError(null);
        }

        // Only length is tested, 4 to 10 characters inclusive: "abc" (3) and "abcdefghijk" (11)
        // fail, "abcd" (4) passes.
        if (password.isEmpty() || password.length() < 4 || password.length() > 10) {
            _passwordText.setError("between 4 and 10 alphanumeric characters");
            valid = false;
        } else {
            _passwordText.setError(null);
        }

        return valid;
    }

    /**
     * Implemented by the host activity, as onAttach enforces. onLoginInteraction is called once
     * per successful login.
     */
    public interface OnLoginActionFragmentInteractionListener {
        void onLoginInteraction();
    }

    /**
     * Stores the three values from the login response under ApplicationUtils keys in the
     * preference file opened in onCreateView.
     */
    private void saveLoggedInDetails(String agencyName, String agencyId,String userType){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(ApplicationUtils.PREFERENCE_AGENCY_NAME,agencyName);
        editor.putString(ApplicationUtils.PREFERENCE_AGENCY_ID,agencyId);
        editor.putString(ApplicationUtils.PREFERENCE_USER_TYPE,userType);

        editor.commit();
    }
}
