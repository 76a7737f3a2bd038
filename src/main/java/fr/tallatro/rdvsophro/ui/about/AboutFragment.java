/*
 * Shows a static page by inflating the about layout into the container without attaching it,
 * leaving attachment to the fragment framework.
 */
package fr.tallatro.rdvsophro.ui.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import fr.tallatro.rdvsophro.R;

public class AboutFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
