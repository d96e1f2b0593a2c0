/*
 * Shows the support screen, with a phone/WhatsApp number and an email address read from the app's
 * private preferences. Tapping either the text or the icon of a channel calls the same
 * ApplicationUtils action: openWhatsApp for the number, sendSupportEmail for the email. Each
 * resume marks the fifth item of the host MainActivity's navigation menu as checked.
 */
package mg.mb.am.com.manipurgas.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import mg.mb.am.com.manipurgas.MainActivity;
import mg.mb.am.com.manipurgas.R;
import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

public class HelpSupportFragment extends Fragment {

private ImageView mWhatsAppImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.help_support_fragment, container,false);

        // Opened by the preference file name held in ApplicationUtils. Both lookups below fall
        // back to a default when their key has never been stored.
        final SharedPreferences sharedPreferences =    getContext().getSharedPreferences(ApplicationUtils.MANIPUR_GAS_APPLICATION_PREFERENCE,Context.MODE_PRIVATE);

        mWhatsAppImageView = view.findViewById(R.id.whatsappImage);
        final TextView whatsAppNumber = view.findViewById(R.id.whatsappTv);
        // The text puts a "+" before the stored or default number, so a value saved with its own
        // plus sign would show two.
        whatsAppNumber.setText("Call us Or WatsApp us\n+"+sharedPreferences.getString(ApplicationUtils.PREFERENCE_SUPPORT_NUMBER,ApplicationUtils.DEFAULT_SUPPORT_NUMBER));
        whatsAppNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ApplicationUtils().openWhatsApp(getContext());
            }
        });
        // The icon repeats the text's listener, so either view opens WhatsApp through a fresh
        // ApplicationUtils instance.
        mWhatsAppImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ApplicationUtils().openWhatsApp(getContext());
            }
        });

        final TextView emailId = view.findViewById(R.id.emailTv);
        // A literal default address is shown when no support email is stored.
        emailId.setText(sharedPreferences.getString(ApplicationUtils.PREFERENCE_SUPPORT_EMAIL,"support@mail.example"));
        emailId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ApplicationUtils().sendSupportEmail(getContext());
            }
        });

        ImageView mailImgView = view.findViewById(R.id.emailImageView);
        mailImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ApplicationUtils().sendSupportEmail(getContext());
            }
        });
        return view;
    }

    /**
     * Runs on every resume, so coming back to this screen highlights its menu entry again. The
     * cast means the host activity must be MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).navigationView.getMenu().getItem(4).setChecked(true);
    }
}
