/*
 * Groups helpers for an Android gas-agency app: a network check, conversions between dd-MM-yyyy
 * and yyyy-MM-dd dates, turning agency lists into name collections, loading bundled fonts, and
 * launching chat, email, SMS and store intents. Support contact details are read from the private
 * SharedPreferences file named by MANIPUR_GAS_APPLICATION_PREFERENCE, with built-in defaults when
 * the keys are unset. The chat and email helpers are instance methods, so callers need an object,
 * while the rest are static. Most helpers catch exceptions, print the stack trace and return null,
 * false or 0 instead of throwing.
 */
package mg.mb.am.com.manipurgas.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mg.mb.am.com.manipurgas.models.GasAgencyModel;

public class ApplicationUtils {

    /**
     * Name of the private SharedPreferences file that openWhatsApp and sendSupportEmail read the
     * support contact from.
     */
    public static final String MANIPUR_GAS_APPLICATION_PREFERENCE = "MANIPUR_GAS_APPLICATION_PREFERENCE";
    public static final String URL_REGISTER_NEW_AGENCY = "http://localhost/manipurcalendar/services/manipur_gas/registerAgent";
    public static final String URL_GET_ALL_GAS_AGENCIES = "http://localhost/manipurcalendar/services/manipur_gas/getAllGasAgencies";
    public static final String URL_UPDATE_GAS_BOOKING_INFORMATION = "http://localhost/manipurcalendar/services/manipur_gas/updateBookingInformation";
    public static final String URL_LOGIN = "http://api.example/manipurcalendar/services/manipur_gas/login";
    public static final String URL_SAVE_DEVICE_ID = "http://api.example/manipurcalendar/services/manipur_gas/saveDeviceId";

    public static final String AGENT_ACCOUNT_STATUS_ACTIVE = "ACTIVE";
    public static final String AGENT_ACCOUNT_STATUS_DISABLED = "DISABLED";

    public static final String USER_TYPE_SUPER_ADMIN = "SUPER";

    //Pref key
    public static final String PREFERENCE_AGENCY_ID = "PREFERENCE_AGENCY_ID";
    public static final String PREFERENCE_AGENCY_NAME = "PREFERENCE_AGENCY_NAME";
    public static final String PREFERENCE_USER_TYPE = "PREFERENCE_USER_TYPE";
    public static final String PREFERENCE_ONBOARDING_STATUS = "PREFERENCE_ONBOARDING_STATUS";
    public static final String PREFERENCE_LATEST_VERSION = "PREFERENCE_LATEST_VERSION";
    public static final String PREFERENCE_SUPPORT_NUMBER = "PREFERENCE_SUPPORT_NUMBER";
    public static final String PREFERENCE_SUPPORT_EMAIL = "PREFERENCE_SUPPORT_EMAIL";

    public static final String NOTIFICATION_ENABLE_KEY = "NOTIFICATION_ENABLE_KEY";

    /**
     * Fallback used by openWhatsApp when PREFERENCE_SUPPORT_NUMBER has not been stored.
     */
    public static final String DEFAULT_SUPPORT_NUMBER = "910000000000";
    /**
     * Fallback used by sendSupportEmail when PREFERENCE_SUPPORT_EMAIL has not been stored.
     */
    public static final String DEFAULT_SUPPORT_EMAIL= "support@helpdesk.example";


    //FIREBASE
    public static final String FIREBASE_GENERAL_TOPIC = "FIREBASE_GENERAL_TOPIC";
    public static final String FIREBASE_MANIPUR_GAS_APPENDER = "MG_AGENCY_";

    /**
     * Returns true only when an active network exists and reports connected; a null NetworkInfo
     * gives false. getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Turns dd-MM-yyyy into yyyy-MM-dd, e.g. 05-03-2021 becomes 2021-03-05; a null or unparseable
     * input is caught and yields null. The parser is lenient, so 31-02-2021 rolls over to
     * 2021-03-03.
     */
    public static String convertDateFormat(String date) {
        Date dateFormate = null;
        String convertedDate = null;
        try {
            // SimpleDateFormat keeps mutable state, so a new one is built per call rather than
            // shared between threads.
            dateFormate = new SimpleDateFormat("dd-MM-yyyy").parse(date);
            convertedDate = new SimpleDateFormat("yyyy-MM-dd").format(dateFormate).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    // Returns true when the booking FROM date lies before the booking UPTO date
    public static boolean isValidFromDateLessThanBookingDate(String bookingUptoDate, String bookingFromDate) {
        // Arguments come upto first, from second; swapping them inverts the result.
        boolean isValid = false;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

            Date uptoDate = dateFormat.parse(bookingUptoDate);
            Date fromDate = dateFormat.parse(bookingFromDate);

            // before() is strict, so equal dates give false: from 10-01-2021 with upto 10-01-2021
            // is invalid, while from 09-01-2021 is valid. A parse failure also leaves false.
            isValid = fromDate.before(uptoDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * Turns yyyy-MM-dd into dd-MM-yyyy for display. The sentinel 0000-00-00 is answered with "--"
     * before any parsing, and a null date throws inside the try, so null is returned.
     */
    public static String mobileDisplayDateFormat(String date) {
        Date dateFormate = null;
        String convertedDate = null;
        try {
            if(date.equalsIgnoreCase("0000-00-00")){
                return "--";
            }
            dateFormate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            convertedDate = new SimpleDateFormat("dd-MM-yyyy").format(dateFormate).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertedDate;
    }

    /**
     * Returns null, not an empty array, for a null list; an empty list gives a zero-length array,
     * and names keep the list's order.
     */
    public static String[] getStringArrayOfAgencyNames(List<GasAgencyModel> agencyList) {
        String[] agencyText = null;
        if (agencyList != null) {
            agencyText = new String[agencyList.size()];
            for (int i = 0; i < agencyList.size(); i++) {
                agencyText[i] = agencyList.get(i).getGasAgencyName();
            }
        }
        return agencyText;
    }


    /**
     * Same mapping as the array version, returning null for a null list and a new ArrayList
     * otherwise.
     */
    public static ArrayList<String> getListOfAgencyNames(List<GasAgencyModel> agencyList) {
        ArrayList<String> agencyText = null;
        if (agencyList != null) {
            agencyText = new ArrayList<>();
            for (int i = 0; i < agencyList.size(); i++) {
                agencyText.add(agencyList.get(i).getGasAgencyName());
            }
        }
        return agencyText;
    }

    private final static String font_roboto_thin = "fonts/Roboto-Thin.ttf";
    private final static String font_roboto_light = "fonts/Roboto-Light.ttf";

    /**
     * Reads the font from the app's assets on every call; nothing here caches the Typeface.
     */
    public final static Typeface getRobotoThinFontFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), font_roboto_thin);
    }

    public final static Typeface getRobotoLightFontFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), font_roboto_light);
    }

    /**
     * Formats the current date in the device's default time zone as yyyy-MM-dd, the same form
     * convertDateFormat produces.
     */
    public static String getTodaysDate() {
        Date calDate = null;
        String convertedDate = null;
        try {
            calDate = new Date();
            convertedDate = new SimpleDateFormat("yyyy-MM-dd").format(calDate).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    /**
     * Opens a share chooser restricted to the com.whatsapp package with a fixed text. When that
     * package is absent, getPackageInfo throws NameNotFoundException before the intent is started,
     * and only the toast is shown.
     */
    public void onClickWhatsApp(Context context) {


        PackageManager pm = context.getPackageManager();
        try {


            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");


            PackageInfo info = pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code
            //in catch block will be called
            waIntent.setPackage("com.whatsapp");

            waIntent.putExtra(Intent.EXTRA_TEXT, "YOUR TEXT HERE");
            context.startActivity(Intent.createChooser(waIntent, "Share with"));

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens a chat with the stored support number, or the default one. When the package is
     * missing, it shows a toast and then opens the store page instead. Any other failure, such as
     * the Conversation activity not resolving, is caught and only printed.
     */
    public void openWhatsApp(Context context){
        try {

            SharedPreferences mPref = context.getSharedPreferences(MANIPUR_GAS_APPLICATION_PREFERENCE, context.MODE_PRIVATE);
            String supportNumber = mPref.getString(ApplicationUtils.PREFERENCE_SUPPORT_NUMBER, ApplicationUtils.DEFAULT_SUPPORT_NUMBER);
            if (whatsappInstalledOrNot("com.whatsapp",context)) {

                Intent intent = new Intent(Intent.ACTION_MAIN);

                intent.setComponent(new ComponentName( "com.whatsapp", "com.whatsapp.Conversation"));
                // stripSeparators drops spaces, dashes and brackets, e.g. "12 34-56" becomes
                // "123456", before the suffix is appended to form the jid.
                intent.putExtra("jid", PhoneNumberUtils.stripSeparators(supportNumber)+"@s.whatsapp.net"); //phone number without "+" prefix

                context.startActivity(intent);
            }else {
                // The market: URI needs a store app to handle it; if none can, startActivity
                // throws and the outer catch swallows it.
                Uri uri = Uri.parse("market://details?id=com.whatsapp");
                Intent goToMarket  = new Intent(Intent.ACTION_VIEW,uri);

                Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                context.startActivity(goToMarket);
            }
        } catch(Exception e)
        {
            e.printStackTrace();
        }



    }


    /**
     * getPackageInfo serves only as an existence probe: a return means installed, and
     * NameNotFoundException means not. The uri parameter is a package name.
     */
    private boolean whatsappInstalledOrNot(String uri, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Opens a chooser for an email to the stored support address (the default if none is saved),
     * with a fixed subject and body; any failure is caught and printed.
     */
    public void sendSupportEmail(Context context){

        Intent sendEmailIntent;

        try {
            sendEmailIntent = new Intent(android.content.Intent.ACTION_SEND);
            SharedPreferences mPref = context.getSharedPreferences(ApplicationUtils.MANIPUR_GAS_APPLICATION_PREFERENCE, context.MODE_PRIVATE);
            String supportEmail = mPref.getString(ApplicationUtils.PREFERENCE_SUPPORT_EMAIL, ApplicationUtils.DEFAULT_SUPPORT_EMAIL);
            sendEmailIntent.setType("plain/text");
            // EXTRA_EMAIL expects a String array, so the single address is wrapped in one.
            sendEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{supportEmail});
            sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, "Support Email");
            sendEmailIntent.putExtra(Intent.EXTRA_TEXT, "Please add your queries here below:");
            sendEmailIntent.setType("text/html");
            context.startActivity(Intent.createChooser(sendEmailIntent, "Send support mail..."));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds versionName + "." + versionCode, e.g. name 1.2 and code 7 give "1.2.7"; if the
     * package lookup throws NameNotFoundException, null is returned.
     */
    public static String getApplicationVersion(Context context) {
        String version = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName + "." + pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Sends through the default SmsManager with no sent or delivery intents, so the "Message Sent"
     * toast only means the call returned, not that the message arrived. It needs the SEND_SMS
     * permission, and a failure shows the exception message in a toast.
     */
    public static void sendSMS(Context context,String phoneNumber, String message) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(phoneNumber, null, message, null, null);
            Toast.makeText(context, "Message Sent",
                    Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage().toString(),
                    Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    /**
     * Returns the versionCode alone, or 0 when the lookup fails, so callers can treat 0 as
     * unknown.
     */
    public static int getApplicationVersionCode(Context context) {
        int v = 0;
        try {
            v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }
}
