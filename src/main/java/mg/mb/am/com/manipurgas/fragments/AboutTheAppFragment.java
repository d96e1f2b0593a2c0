/*
 * Builds the about text in code: app name, description and version, separated by blank lines, in a
 * single TextView.
 */
package mg.mb.am.com.manipurgas.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import mg.mb.am.com.manipurgas.R;
import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

/**
 * About screen: the app's name, what it does and its version.
 */
public class AboutTheAppFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must itself be a TextView, or this cast throws.
        TextView view = (TextView) inflater.inflate(R.layout.fragment_about_app, container, false);
        view.setText(getString(R.string.app_name) + "\n\n" + getString(R.string.about_app)
                + "\n\nVersion " + ApplicationUtils.getApplicationVersion(getContext()));
        return view;
    }
}
